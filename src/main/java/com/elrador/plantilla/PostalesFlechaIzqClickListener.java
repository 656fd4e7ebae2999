/*
 * Forwards a left-arrow click to PostalesFragment.onButtonClick, where the matching view id calls
 * showPrevious.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesFlechaIzqClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesFlechaIzqClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
