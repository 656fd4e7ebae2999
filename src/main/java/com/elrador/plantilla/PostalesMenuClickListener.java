/*
 * Forwards a menu-button click to PostalesFragment.onButtonClick, which toggles between the arrow
 * and action button bars.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesMenuClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesMenuClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
