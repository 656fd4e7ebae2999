package com.elrador.plantilla;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final PostcardEditorFragment fragment;
    SearchFocusListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on focus gain and on focus loss. The keyboard request runs later, through post.
        fragment.textEditor.post(new ShowKeyboardRunnable(this));
    }
}
