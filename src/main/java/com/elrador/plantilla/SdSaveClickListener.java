/*
 * Forwards clicks to PoemPostcardFragment.onButtonClick; the botonSD id writes the captured card
 * as JPEG, then copies that file.
 */
package com.elrador.plantilla;

import android.view.View;

class SdSaveClickListener implements View.OnClickListener {
    final PoemPostcardFragment f;

    SdSaveClickListener(PoemPostcardFragment f) {
        this.f = f;
    }

    @Override public void onClick(View v) {
        f.onButtonClick(v);
    }
}
