/*
 * Relays an edit-button click to PostalesFragment.onButtonClick; the fragment, not this listener,
 * picks the action by view id.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesEditarClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesEditarClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
