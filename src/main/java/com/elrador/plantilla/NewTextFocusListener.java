/*
 * Focus listener for the new-text editor. The posted ShowKeyboardRunnable gets this listener as
 * its constructor argument, and the fragment can be reached through it.
 */
package com.elrador.plantilla;

import android.view.View;

class NewTextFocusListener implements View.OnFocusChangeListener {
    final PostcardEditorFragment fragment;
    NewTextFocusListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a focus gain asks for the keyboard. The request runs later, through post.
        if (hasFocus) {
            fragment.textEditor.post(new ShowKeyboardRunnable(this));
        }
    }
}
