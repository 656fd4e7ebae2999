/*
 * Positive button of the exit dialog: it tears down the ad manager and then closes the app, and
 * CoverTest checks that the activity finishes.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    ExitConfirmListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ads are released before the app closes.
        activity.adManager.destroy();
        activity.closeApp();
    }
}
