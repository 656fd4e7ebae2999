/*
 * Forwards a menu-button click to TusPostalesFragment.onButtonClick, which swaps the visible bar
 * between arrows and action buttons and changes the icon.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesMenuClickListener implements View.OnClickListener {

    final TusPostalesFragment fragment;

    TusPostalesMenuClickListener(TusPostalesFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        fragment.onButtonClick(v);

    }

}
