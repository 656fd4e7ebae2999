package com.elrador.plantilla;

import android.widget.SeekBar;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    SizeSeekBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: progress 30 with sizeMax 60 over 60 steps gives 30. Any result below
            // sizeMin is raised to it.
            float valor = progress * fragment.shadowBlurDefault / fragment.blurMax;
            if (valor < fragment.shadowAlphaDefault) valor = fragment.shadowAlphaDefault;
            fragment.setShadowSpread(valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
