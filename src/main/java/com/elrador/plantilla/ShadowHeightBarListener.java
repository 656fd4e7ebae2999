/*
 * Turns the shadow height seek bar's progress into a height on the editor fragment. Progress is
 * scaled by shadowHeightMax over shadowHeightSteps and never goes below shadowHeightMin.
 */
package com.elrador.plantilla;

import android.widget.SeekBar;

class ShadowHeightBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ShadowHeightBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code have fromUser false and are skipped, so setting the bar's
        // position does not change the height.
        if (fromUser) {
            // Linear step-to-height mapping. Example: progress 50 with shadowHeightMax 6 over 100
            // steps gives 3. Any result below shadowHeightMin is raised to it.
            float valor = progress * fragment.shadowHeightMax / fragment.shadowHeightSteps;
            if (valor < fragment.shadowHeightMin) valor = fragment.shadowHeightMin;
            // valor is passed as a float with no cast to int, so fractional heights such as 1.5
            // are kept.
            fragment.setShadowHeight(valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
