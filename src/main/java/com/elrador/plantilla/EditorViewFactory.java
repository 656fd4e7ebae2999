/*
 * Supplies the ImageView children that an ImageSwitcher in PostcardEditorFragment flips between.
 * Each call builds a fresh view that uses FIT_XY scaling and fills its frame.
 */
package com.elrador.plantilla;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Builds each ImageSwitcher child stretched to fill its parent; keepAspectRatio is read at every
 * makeView call.
 */
class EditorViewFactory implements ViewSwitcher.ViewFactory {
    final PostcardEditorFragment f;

    EditorViewFactory(PostcardEditorFragment f) {
        this.f = f;
    }

    @Override
    public View makeView() {
        // Built on the application context, not the activity; getActivity must be non-null, so
        // this works only while the fragment is attached.
        ImageView imageView = new ImageView(f.getActivity().getApplicationContext());
        //Ajustamos la imagen a todo el espacio disponible
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //Recorto la imagen si  es diferente 
		if (f.keepAspectRatio == false) imageView.setAdjustViewBounds(true);	
        // MATCH_PARENT in both directions lets FIT_XY stretch the image across the whole switcher
        // frame.
        imageView.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
