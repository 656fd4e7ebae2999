/*
 * Lets the cover fragment ask its host activity to hide it.
 */
package com.elrador.plantilla;

public interface PortadaCallbacks {
    void hide();
}
