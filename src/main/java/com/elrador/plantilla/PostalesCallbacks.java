package com.elrador.plantilla;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Esta clase es una interfaz para pasar los datos de progreso desde este Fragment
 * a la actividad principal  
 *
 */
public interface PostalesCallbacks {

	/**
	 * Implemented by the host activity, which onAttach casts to this type. posicion receives the
	 * current image index.
	 */
	public void setSize(int posicion, int categoria);
	public void openEditor(int category, Bundle extras, boolean specialButtons);
	public void addPanel(RelativeLayout lpanel);
	public void hide();
	public void removePanel(RelativeLayout lpanel);
	public void refresh();

	

	
}
