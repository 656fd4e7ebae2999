/*
 * Editor click listener; the fragment's single handleClick gets the clicked view and tells the
 * buttons apart by it.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class EditorFontClickListener implements View.OnClickListener {
    final PostcardEditorFragment f;

    EditorFontClickListener(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
