/*
 * Click listener for the shadow menu button; the shared handleClick in the editor fragment tells
 * it apart from other buttons by the view.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class EditorShadowMenuClickListener implements View.OnClickListener {
    final PostcardEditorFragment f;

    EditorShadowMenuClickListener(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
