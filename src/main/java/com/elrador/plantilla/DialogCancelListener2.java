package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, the entered text is not applied.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final EditorFragment fragment;
    DialogCancelListener2(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
