/*
 * Forwards clicks to PoemPostcardFragment.onButtonClick; the left-arrow id steps back, wrapping
 * from the first text to the last.
 */
package com.elrador.plantilla;

import android.view.View;

class PrevArrowClickListener implements View.OnClickListener {
    final PoemPostcardFragment f;

    PrevArrowClickListener(PoemPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
