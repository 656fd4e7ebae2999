package com.elrador.plantilla;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The host activity must implement this; onAttach casts the activity to it.
 */
public  interface PoemPostcardListener {
	void openEditor(int category,Bundle extras,boolean specialButtons);
	//Acción del botón de retorno
	void hide();
	//Refrescar
	void refresh();
	//Añadir panel
	void addPanel(RelativeLayout bannerLayout);
	//Poner tamaño
	void setSize(int position,int category);
	//Borrar panel
	void removePanel(RelativeLayout bannerLayout);
}
