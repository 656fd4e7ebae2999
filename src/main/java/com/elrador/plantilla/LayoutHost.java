package com.elrador.plantilla;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Host operations for sizing, editor opening and attaching or removing panels.
 */
public interface LayoutHost {
    void setSize(int x, int y);
    void openEditor(int page, Bundle temp, boolean dontUseTemp);
    void addPanel(RelativeLayout panel);
    void hide();
    void removePanel(RelativeLayout panel);
    void refresh();
}
