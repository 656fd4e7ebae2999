/*
 * Builds each image view the gallery's ImageSwitcher asks for, on the application context,
 * stretched with FIT_XY to fill a MATCH_PARENT frame.
 */
package com.elrador.plantilla;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class PostalesViewFactory implements ViewSwitcher.ViewFactory {
	final PostalesFragment fragment;
	PostalesViewFactory(PostalesFragment fragment) {
	this.fragment=fragment;
	}
	@Override
	public View makeView() {
		ImageView iView = new ImageView(fragment.getActivity()
				.getApplicationContext());
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		// ajusteBloqueado is read as each view is built, so changing it later leaves existing
		// views as they are.
		if (!fragment.ajusteBloqueado)
			iView.setAdjustViewBounds(true);
		iView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return iView;
	}

}
