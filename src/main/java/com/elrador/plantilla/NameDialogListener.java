package com.elrador.plantilla;

import android.content.DialogInterface;

class NameDialogListener implements DialogInterface.OnClickListener {
    final EditorFragment fragment;
    NameDialogListener(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input leaves the current text unchanged. Otherwise the text panel is shown before
        // the text is applied.
        if (!fragment.textInput.getText().toString().isEmpty()) {
            fragment.showTextPanel();
            fragment.applyText(fragment.textInput.getText().toString());
        }
    }
}
