/*
 * Forwards a right-arrow click to TusPostalesFragment.onButtonClick, where the matching view id
 * calls showNext and wraps at the list end.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesFlechaDerClickListener implements View.OnClickListener {

    final TusPostalesFragment fragment;

    TusPostalesFlechaDerClickListener(TusPostalesFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        fragment.onButtonClick(v);

    }

}
