/*
 * Dialog click handler that flips the shared AdManager's interDebug flag on each click, whichever
 * button was pressed, and reports the new state in a short toast on the manager's activity;
 * nothing is reloaded.
 */
package com.elrador.utils;

import android.content.DialogInterface;
import android.widget.Toast;

class InterToggleListener implements DialogInterface.OnClickListener {

    final AdManager settings;

    InterToggleListener(AdManager adSettings) {
        settings = adSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (settings.interDebug) {
            settings.interDebug = false;
            Toast.makeText(settings.activity, "Chivato inter desactivado", Toast.LENGTH_SHORT).show();
        } else if (!settings.interDebug){
            settings.interDebug = true;
            Toast.makeText(settings.activity, "Chivato inter activado", Toast.LENGTH_SHORT).show();
        }
    }
}
