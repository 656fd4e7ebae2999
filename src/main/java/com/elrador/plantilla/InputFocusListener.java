package com.elrador.plantilla;

import android.view.View;

/**
 * On any focus change, gained or lost, posts a request to show the keyboard.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final EditorFragment fragment;
    InputFocusListener(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Muestra el teclado virtual
        fragment.textInput.post(new ShowInputRunnable(this));
    }
}
