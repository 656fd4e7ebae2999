package com.elrador.plantilla;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Loads the font file named by the clicked row's tag from the activity's assets, then applies it
 * to the fragment.
 */
class FontPickListener implements AdapterView.OnItemClickListener {
    final PostcardEditorFragment fragment;
    FontPickListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Obtener el tag de la vista seleccionada (nombre del archivo de fuente)
        final String fontName = (String) view.getTag();

        // Crear el Typeface
        final Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontName);

        // Aplicar el Typeface
        fragment.applyFont(tf);
    }
}
