package com.elrador.plantilla;

import android.widget.SeekBar;

class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ScaleSeekBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Linear step-to-scale mapping. Example: progress 50 with scaleMax 2 over 100 steps
            // gives 1. Any result below scaleMin is raised to it.
            float valor = progress * fragment.shadowDepth / fragment.shadowBlurMax;
            if (valor < fragment.shadowOffset) valor = fragment.shadowOffset;
            fragment.setShadowHeight(valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
