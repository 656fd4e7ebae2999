/*
 * Forwards a set-as-background click to TusPostalesFragment.onButtonClick, which copies the
 * current file into tempFile and passes it to openImageWith.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesFondoClickListener implements View.OnClickListener {

    final TusPostalesFragment fragment;

    TusPostalesFondoClickListener(TusPostalesFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        fragment.onButtonClick(v);

    }

}
