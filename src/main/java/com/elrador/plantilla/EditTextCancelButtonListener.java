/*
 * Negative button of the edit-text dialog; it returns without touching the fragment, so the text
 * already on the card stays as it was.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * This button has no action of its own.
 */
class EditTextCancelButtonListener implements DialogInterface.OnClickListener {
    final PostcardEditorFragment fragment;
    EditTextCancelButtonListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
