/*
 * Forwards a right-arrow click to PostalesFragment.onButtonClick, where the matching view id calls
 * showNext.
 */
package com.elrador.plantilla;

import android.view.View;

class PostalesFlechaDerClickListener implements View.OnClickListener {
	final PostalesFragment fragment;

	PostalesFlechaDerClickListener(PostalesFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View v) {

		fragment.onButtonClick(v);

	}

}
