/*
 * Supplies the ImageView children for an ImageSwitcher in PoemPostcardFragment. It is built the
 * same way as EditorViewFactory, but reads the poem fragment's keepAspectRatio flag.
 */
package com.elrador.plantilla;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * ImageSwitcher asks for its child views through makeView; each one is stretched to fill the
 * switcher, and keepAspectRatio is read at every call.
 */
class PoemViewFactory implements ViewSwitcher.ViewFactory {
    final PoemPostcardFragment f;

    PoemViewFactory(PoemPostcardFragment f) {
        this.f = f;
    }

    @Override
    public View makeView() {
        // Built on the application context; getActivity must be non-null, so views can be made
        // only while the fragment is attached.
        ImageView imageView = new ImageView(f.getActivity().getApplicationContext());

        //Ajustamos la imagen a todo el espacio disponible

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //Recorto la imagen si  es diferente
        if (f.keepAspectRatio == false)
            imageView.setAdjustViewBounds(true);
        // Full-size layout params in both directions let the FIT_XY scaling stretch the image
        // across the whole switcher.
        imageView.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
