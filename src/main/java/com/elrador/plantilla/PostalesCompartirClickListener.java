/*
 * Passes a share-button click on to PostalesFragment.onButtonClick, which picks the action from
 * the clicked view's id.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesCompartirClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesCompartirClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
