/*
 * Negative button of the new-text dialog; it returns without touching the fragment, so no text
 * sticker is added.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * This button has no action of its own.
 */
class NewTextCancelButtonListener implements DialogInterface.OnClickListener {
    final PostcardEditorFragment fragment;
    NewTextCancelButtonListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
