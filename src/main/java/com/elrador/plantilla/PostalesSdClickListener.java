/*
 * Forwards a save-button click to PostalesFragment.onButtonClick, which picks the save branch by
 * view id.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesSdClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesSdClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
