/*
 * Flips the owner's bannerDebug flag each time its dialog button is pressed and confirms the new
 * state with a toast shown on the owner's activity.
 */
package com.elrador.utils;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Implements banner debugging toggle
 */
class BannerDebugToggleListener implements DialogInterface.OnClickListener {
  final AdManager owner;

  BannerDebugToggleListener(AdManager owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (owner.bannerDebug) {
      owner.bannerDebug = false;
      Toast.makeText(this.owner.activity, "Chivato banner desactivado", Toast.LENGTH_SHORT).show();
    } else if (owner.bannerDebug == false) {
      owner.bannerDebug = true;
      Toast.makeText(this.owner.activity, "Chivato banner activado", Toast.LENGTH_SHORT).show();
    }
  }
}
