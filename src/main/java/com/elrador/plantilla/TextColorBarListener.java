/*
 * Primary text color picker: each time the user moves the bar, an opaque color is passed to
 * setTextColor. ShadowColorBarListener repeats the same table for the shadow, so the two match
 * only while they are edited together.
 */
package com.elrador.plantilla;

import android.graphics.Color;
import android.widget.SeekBar;

/**
 * Turns bar positions into the primary color. There are seven bands of 256 steps each, and any
 * position from 1792 up gives black. Only changes made by the user apply a color.
 */
class TextColorBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    TextColorBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            // Convierte la posición de la barra en un color del espectro
            int a = 255;
            int r = 0;
            int g = 0;
            int b = 0;
            // Example: progress 100 gives (0,0,100), a dark blue. Blue rises from black to full
            // blue across the first band.
            if(progress < 256){
                b = progress % 256;
            }else if(progress < 512){
                // Example: progress 300 gives g = 44 and b = 211, so green rises while blue falls
                // across this band.
                g = progress % 256;
                b = 255 - g;
            }else if(progress < 768){
                // Example: progress 600 gives g 255 and b 88, which moves from green toward cyan.
                // The band starts at (0,255,0), equal to where the previous band ended.
                g = 255;
                b = progress % 256;
            }else if(progress < 1024){
                // At 768 this gives cyan (0,255,255), the same as 767 in the band before, so the
                // colors meet without a jump.
                r = progress % 256;
                g = 255 - r;
                b = 255 - r;
            }else if(progress < 1280){
                r = 255;
                b = progress % 256;
            }else if(progress < 1536){
                // Example: progress 1400 gives r 255, g 120 and b 135.
                r = 255;
                g = progress % 256;
                b = 255 - g;
            }else if(progress < 1792){
                // Example: 1791 gives white, and the next step, 1792, drops to the black branch
                // below.
                r = 255;
                g = 255;
                b = progress % 256;
            }else{
                r = 0;
                g = 0;
                b = 0;
            }
            fragment.setTextColor(Color.argb(a,r,g,b));
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
