/*
 * Category click listener for MenuFragment; every category shares handleClick, which identifies
 * the category from the clicked view.
 */
package com.elrador.plantilla;

import android.view.View;

/**
 * Passes the clicked view unchanged to the fragment's handleClick.
 */
class MenuCategoryClickListener implements View.OnClickListener {
    final MenuFragment f;

    MenuCategoryClickListener(MenuFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.handleClick(v);
    }
}
