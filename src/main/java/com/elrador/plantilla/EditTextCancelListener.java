/*
 * Cancel handler of the edit-text dialog; a back press or a tap outside the dialog keeps the
 * earlier text unchanged.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * On cancel, the entered text is not applied.
 */
class EditTextCancelListener implements DialogInterface.OnCancelListener {
    final PostcardEditorFragment fragment;
    EditTextCancelListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onCancel(DialogInterface dialog) {}
}
