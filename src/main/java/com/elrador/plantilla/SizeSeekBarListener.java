package com.elrador.plantilla;

import android.widget.SeekBar;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EditorFragment fragment;
    SizeSeekBarListener(EditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: progress 30 with sizeMax 60 over 60 steps gives 30. Any result below
            // sizeMin is raised to it.
            float valor = progress * fragment.sizeMax / fragment.sizeSteps;
            if (valor < fragment.sizeMin) valor = fragment.sizeMin;
            fragment.applySize(valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
