/*
 * Editor click listener; handleClick is shared by many buttons and tells them apart only by the
 * view passed in.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class EditorDelete3ClickListener implements View.OnClickListener {
    final PostcardEditorFragment f;

    EditorDelete3ClickListener(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
