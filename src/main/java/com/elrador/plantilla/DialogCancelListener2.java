package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, the entered text is not applied.
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final PostcardEditorFragment fragment;
    DialogCancelListener2(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
