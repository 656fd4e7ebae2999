/*
 * Item click handler for the sticker grid: the tapped position picks an entry of
 * PostcardEditorFragment.stickerIds. The grid's item order must match that list, because a
 * position past its end throws.
 */
package com.elrador.plantilla;

import android.view.View;
import android.widget.AdapterView;

class StickerGridClickListener implements AdapterView.OnItemClickListener {
    final PostcardEditorFragment fragment;
    StickerGridClickListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes the static stickerIds list. Each entry must parse as an
        // integer, or parseInt throws.
        fragment.addStickerById(Integer.parseInt(PostcardEditorFragment.stickerIds.get(position)));
    }
}
