/*
 * Turns the shadow alpha seek bar's progress into an alpha value on the editor fragment. Progress
 * is scaled by shadowAlphaMax over shadowAlphaSteps and never goes below shadowAlphaMin.
 */
package com.elrador.plantilla;

import android.widget.SeekBar;

class ShadowAlphaBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ShadowAlphaBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code arrive with fromUser false and are ignored, so setting
        // the bar's position never overwrites the alpha.
        if(fromUser)
        {
            // Example: progress 50 with shadowAlphaMax 250 over 100 steps gives 125. Any result
            // below shadowAlphaMin is raised to it.
            float valor = progress * fragment.shadowAlphaMax / fragment.shadowAlphaSteps;
            if(valor < fragment.shadowAlphaMin){
                valor= fragment.shadowAlphaMin;
            }
            // The cast drops the fraction, so 12.9 becomes 12.
            fragment.setShadowAlpha((int)valor);
        }
    }
    /**
     * Touch start and touch stop need no work; only changes in progress apply an alpha.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
