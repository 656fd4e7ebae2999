/*
 * Forwards clicks to PoemPostcardFragment.onButtonClick; the right-arrow id shows the next text,
 * wrapping to the first after the last.
 */
package com.elrador.plantilla;

import android.view.View;

class NextArrowClickListener implements View.OnClickListener {
    final PoemPostcardFragment f;

    NextArrowClickListener(PoemPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
