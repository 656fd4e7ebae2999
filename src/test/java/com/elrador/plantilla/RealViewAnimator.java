package com.elrador.plantilla;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;

/**
 * Lets ViewAnimator run its own code. Robolectric's default shadow keeps the displayed child apart
 * from the field that ViewSwitcher.getNextView reads, so an ImageSwitcher set twice shows an empty
 * child; a phone shows the image.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends org.robolectric.shadows.ShadowViewGroup {
}
