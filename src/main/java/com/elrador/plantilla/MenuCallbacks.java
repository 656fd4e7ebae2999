/*
 * Host contract for MenuFragment: the menu asks its activity for theme values, music control,
 * opening an editor and hiding.
 */
package com.elrador.plantilla;

import android.os.Bundle;

/**
 * The activity hosting MenuFragment implements this; onAttach casts the activity to it.
 */
public interface MenuCallbacks {
    int resolveThemeAttribute(int attr);
    void stopMusic();
    void openEditor(int category, Bundle arguments, boolean specialButtons);
    void hide();
}
