package com.elrador.plantilla;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PostcardEditorFragment fragment;
    ProgressSeekBarListener(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser)
        {
            // Example: progress 25 with progressMax 100 over 50 steps gives 50. Any result below
            // progressMin is raised to it.
            float valor = progress * fragment.shadowMaxOffset / fragment.transparencyMax;
            if(valor < fragment.shadowSpreadDefault){
                valor= fragment.shadowSpreadDefault;
            }
            // The cast drops the fraction, so 12.9 becomes 12.
            fragment.setShadowAlpha((int)valor);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
