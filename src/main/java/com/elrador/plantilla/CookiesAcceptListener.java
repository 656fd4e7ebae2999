/*
 * Positive button of the cookie consent dialog: it records acceptance on the activity and stores
 * it, so later starts skip the dialog.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

class CookiesAcceptListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    CookiesAcceptListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the flag first so that savePreferences persists it.
        activity.cookiesAccepted = true;
        activity.savePreferences();
    }
}
