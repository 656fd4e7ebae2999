/*
 * Forwards clicks to TextPostcardFragment.onButtonClick; the right-arrow id advances the text,
 * wrapping to 0, and calls refresh every 20 steps.
 */
package com.elrador.plantilla;

import android.view.View;

class TextNextArrowClickListener implements View.OnClickListener {
    final TextPostcardFragment f;

    TextNextArrowClickListener(TextPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
