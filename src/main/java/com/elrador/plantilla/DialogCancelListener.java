package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, nothing is applied and no sticker is created.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PostcardEditorFragment fragment;
    DialogCancelListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
