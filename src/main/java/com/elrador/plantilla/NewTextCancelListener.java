/*
 * Cancel handler of the new-text dialog; a back press or an outside tap leaves the card with no
 * new sticker.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, nothing is applied and no sticker is created.
 */
class NewTextCancelListener implements DialogInterface.OnCancelListener {
    final PostcardEditorFragment fragment;
    NewTextCancelListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
