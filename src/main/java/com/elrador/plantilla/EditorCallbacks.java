/*
 * Contract between PostcardEditorFragment and its host activity: the fragment drives the host's
 * layout, panels and navigation through these calls and never uses the activity class directly.
 */
package com.elrador.plantilla;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The activity hosting PostcardEditorFragment implements this; onAttach casts the activity to it.
 */
public interface EditorCallbacks {
    void setSize(int position, int category);
    void openEditor(int category, Bundle arguments, boolean specialButtons);
    void addPanel(RelativeLayout panel);
    void hide();
    void removePanel(RelativeLayout panel);
    void refresh();
}
