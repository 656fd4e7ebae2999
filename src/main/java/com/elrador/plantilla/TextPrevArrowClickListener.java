/*
 * Forwards clicks to TextPostcardFragment.onButtonClick; the left-arrow id steps back, wrapping to
 * the last text, and calls refresh every 20 steps.
 */
package com.elrador.plantilla;

import android.view.View;

class TextPrevArrowClickListener implements View.OnClickListener {
    final TextPostcardFragment f;

    TextPrevArrowClickListener(TextPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
