/*
 * Negative button of the cookie consent dialog: declining consent ends the session by closing the
 * whole app through the activity.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

class CookiesExitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    CookiesExitListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the app with no further confirmation.
        activity.closeApp();
    }
}
