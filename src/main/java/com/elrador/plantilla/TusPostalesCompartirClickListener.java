/*
 * Forwards a share-button click to TusPostalesFragment.onButtonClick, which branches on the
 * clicked view's id to copy and share the file.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesCompartirClickListener implements View.OnClickListener {

    final TusPostalesFragment fragment;

    TusPostalesCompartirClickListener(TusPostalesFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        fragment.onButtonClick(v);

    }

}
