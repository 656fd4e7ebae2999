package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, nothing is applied and no sticker is created.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final EditorFragment fragment;
    DialogCancelListener(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
