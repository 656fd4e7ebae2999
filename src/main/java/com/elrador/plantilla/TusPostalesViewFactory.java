/*
 * Creates the ImageView each ImageSwitcher slot needs for TusPostalesFragment: built on the
 * application context, with FIT_XY scaling to fill a MATCH_PARENT frame, and adjustViewBounds on
 * unless the fragment sets ajusteBloqueado.
 */
package com.elrador.plantilla;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class TusPostalesViewFactory implements ViewSwitcher.ViewFactory {

    final TusPostalesFragment fragment;

    TusPostalesViewFactory(TusPostalesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        ImageView iView = new ImageView(fragment.getActivity()
                .getApplicationContext());
        iView.setScaleType(ImageView.ScaleType.FIT_XY);
        // ajusteBloqueado is read as each view is built, so a later change leaves existing views
        // unchanged.
        if (!fragment.ajusteBloqueado)
            iView.setAdjustViewBounds(true);
        iView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return iView;
    }

}
