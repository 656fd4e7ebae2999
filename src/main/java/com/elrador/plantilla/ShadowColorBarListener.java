/*
 * Shadow color picker: each time the user moves the bar, an opaque RGB color is rebuilt from
 * progress and passed to setShadowColor. Nothing is kept between calls.
 */
package com.elrador.plantilla;

import android.graphics.Color;
import android.widget.SeekBar;

/**
 * Uses the same seven-band mapping as TextColorBarListener, but the resulting color is applied as the
 * secondary color. Only changes made by the user count.
 */
class ShadowColorBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ShadowColorBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            // Convierte la posición de la barra en un color del espectro
            int a = 255;
            int r = 0;
            int g = 0;
            int b = 0;
            // Within a band, progress % 256 is the offset from the band's start. The band edges
            // join without a jump: 255 and 256 both give pure blue, and 511 and 512 both give
            // (0,255,0).
            if(progress < 256){
                b = progress % 256;
            }else if(progress < 512){
                g = progress % 256;
                b = 255 - g;
            }else if(progress < 768){
                g = 255;
                b = progress % 256;
            }else if(progress < 1024){
                // Example: progress 900 gives r = 132 and g = b = 123, so red rises while green
                // and blue fall together.
                r = progress % 256;
                g = 255 - r;
                b = 255 - r;
            }else if(progress < 1280){
                r = 255;
                b = progress % 256;
            }else if(progress < 1536){
                r = 255;
                g = progress % 256;
                b = 255 - g;
            }else if(progress < 1792){
                r = 255;
                g = 255;
                b = progress % 256;
            }else{
                r = 0;
                g = 0;
                b = 0;
            }
            // Alpha is fixed at 255, so the shadow color is always fully opaque.
            fragment.setShadowColor(Color.argb(a,r,g,b));
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
