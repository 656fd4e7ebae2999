/*
 * Turns the shadow spread seek bar's progress into a spread on the editor fragment, scaled by
 * shadowSpreadMax over shadowSpreadSteps and never below shadowSpreadMin.
 */
package com.elrador.plantilla;

import android.widget.SeekBar;

class ShadowSpreadBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ShadowSpreadBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code arrive with fromUser false and are skipped, so setting
        // the bar's position leaves the spread alone.
        if (fromUser) {
            // Example: progress 40 with shadowSpreadMax 7.5 over 100 steps gives 3. Any result
            // below shadowSpreadMin is raised to it.
            float valor = progress * fragment.shadowSpreadMax / fragment.shadowSpreadSteps;
            if (valor < fragment.shadowSpreadMin) valor = fragment.shadowSpreadMin;
            // valor stays a float, so the 3.0 from the example above, or a value such as 0.75,
            // reaches setShadowSpread unrounded.
            fragment.setShadowSpread(valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
