/*
 * Declares callbacks that implementers supply to add or remove panels in a RelativeLayout, set a
 * size, refresh, hide and open a menu.
 */
package com.elrador.plantilla;

import android.widget.RelativeLayout;

public interface TusPostalesCallbacks {
    void addPanel(RelativeLayout container);

    void removePanel(RelativeLayout container);

    void setSize(int width, int height);

    void refresh();

    void hide();

    void openMenu(boolean skipAnimation);
}
