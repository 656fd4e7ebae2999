package com.elrador.plantilla;

import android.view.View;

/**
 * On any focus change, gained or lost, posts a request to show the keyboard.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final PostcardEditorFragment fragment;
    InputFocusListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Muestra el teclado virtual
        fragment.textEditor.post(new ShowInputRunnable(this));
    }
}
