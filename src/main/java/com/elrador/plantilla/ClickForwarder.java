package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class ClickForwarder implements View.OnClickListener {
    final MenuFragment f;

    ClickForwarder(MenuFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
