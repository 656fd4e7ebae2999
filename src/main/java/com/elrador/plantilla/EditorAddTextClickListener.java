/*
 * Editor click listener; the shared handleClick in PostcardEditorFragment tells this button apart
 * only by the view it receives.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class EditorAddTextClickListener implements View.OnClickListener {
    final PostcardEditorFragment f;

    EditorAddTextClickListener(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
