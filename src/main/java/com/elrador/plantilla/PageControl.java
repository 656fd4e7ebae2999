package com.elrador.plantilla;

import android.os.Bundle;

/**
 * Per-page operations; openEditor takes a page number, a bundle and a flag.
 */
public interface PageControl {
    int resolveThemeAttribute(int page);
    void stopMusic();
    void openEditor(int page, Bundle temp, boolean dontUseTemp);
    void hide();
}
