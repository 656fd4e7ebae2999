package com.elrador.plantilla;

import android.view.View;
import android.widget.AdapterView;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final EditorFragment fragment;
    PageItemClickListener(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes the static pageNumbers list. Each entry must parse as an
        // integer, or parseInt throws.
        fragment.showPage(Integer.parseInt(EditorFragment.pageNumbers.get(position)));
    }
}
