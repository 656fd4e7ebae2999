/*
 * Forwards a left-arrow click to TusPostalesFragment.onButtonClick, where the matching view id
 * calls showPrevious and wraps at the list start.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesFlechaIzqClickListener implements View.OnClickListener {

    final TusPostalesFragment fragment;

    TusPostalesFlechaIzqClickListener(TusPostalesFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        fragment.onButtonClick(v);

    }

}
