/*
 * Focus listener for the fragment's text editor; posting ShowInputRunnable to the editor's own
 * queue delays the keyboard request until the focus change has finished.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * When the field gains focus, posts a request to show the keyboard.
 */
class EditTextFocusListener implements View.OnFocusChangeListener {
    final PostcardEditorFragment fragment;
    EditTextFocusListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Muestra el teclado virtual
        if (hasFocus) {
            fragment.textEditor.post(new ShowInputRunnable(this));
        }
    }
}
