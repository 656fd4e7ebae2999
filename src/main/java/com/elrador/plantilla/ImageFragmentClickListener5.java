package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class ImageFragmentClickListener5 implements View.OnClickListener {
    final PostcardEditorFragment f;

    ImageFragmentClickListener5(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
