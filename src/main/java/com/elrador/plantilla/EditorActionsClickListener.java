/*
 * Click listener for the editor's action buttons; the fragment's shared handleClick has to tell
 * buttons apart by the view argument.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Forwards every click to the fragment's handleClick with the clicked view.
 */
class EditorActionsClickListener implements View.OnClickListener {
    final PostcardEditorFragment fragment;
    EditorActionsClickListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(View v) {
        fragment.handleClick(v);
    }
}
