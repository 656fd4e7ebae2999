/*
 * Forwards each click on the view it is attached to to TusPostalesFragment.onButtonClick, passing
 * the clicked view.
 */
package com.elrador.plantilla;

import android.view.View;

class TusPostalesBorrarClickListener implements View.OnClickListener {
  final TusPostalesFragment target;

  TusPostalesBorrarClickListener(TusPostalesFragment target) {
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    target.onButtonClick(view);
  }
}
