/*
 * Forwards clicks to PoemPostcardFragment.onButtonClick; the botonCompartir id captures the card
 * into a file and shares its path.
 */
package com.elrador.plantilla;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final PoemPostcardFragment f;

    ShareClickListener(PoemPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
