package com.elrador.plantilla;

import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * The host activity must implement this; onAttach casts the activity to it.
 */
public  interface TextPostcardListener {
	void openEditor(int category,Bundle extras,boolean specialButtons);
	//Acción del botón de retorno
	void hide();
	//Refrescar
	void refresh();
	//Poner tamaño de la vista
	void setSize(int position,int category);
	//Añadir
	void addPanel(RelativeLayout bannerLayout);
	//Borrar
	void removePanel(RelativeLayout bannerLayout);
}
