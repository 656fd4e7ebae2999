/*
 * Hands a set-as-background click to PostalesFragment.onButtonClick, which branches on the clicked
 * view's id.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesFondoClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesFondoClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
