/*
 * Confirm button of the edit-text dialog: it reads the fragment's textEditor field and passes its
 * contents to the fragment's setText, so the dialog's input becomes the card text.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

class EditTextConfirmListener implements DialogInterface.OnClickListener {
    final PostcardEditorFragment fragment;
    EditTextConfirmListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input leaves the current text unchanged. Otherwise the text panel is shown before
        // the text is applied.
        if (!fragment.textEditor.getText().toString().isEmpty()) {
            fragment.showTextPanel();
            fragment.setText(fragment.textEditor.getText().toString());
        }
    }
}
