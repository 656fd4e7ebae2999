/*
 * Dialog click handler that flips the shared AdManager's adsEnabled flag on each click, whichever
 * button was pressed. Switching off only shows a toast. Switching on re-applies the stored banner
 * and interstitial unit IDs, calls onCreate and then loadInterstitial, and shows a toast.
 */
package com.elrador.utils;

import android.content.DialogInterface;
import android.widget.Toast;

class AdToggleListener implements DialogInterface.OnClickListener {

    final AdManager settings;

    AdToggleListener(AdManager adSettings) {
        settings = adSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (settings.adsEnabled) {
            settings.adsEnabled = false;
            Toast.makeText(settings.activity, "Publicidad desactivada", Toast.LENGTH_SHORT).show();
        } else if (!settings.adsEnabled){
            settings.adsEnabled = true;
            settings.setAdUnits(settings.bannerAdUnitId, settings.interAdUnitId );
            settings.onCreate();
            settings.loadInterstitial();
            Toast.makeText(settings.activity, "Publicidad Activada", Toast.LENGTH_SHORT).show();
        }
    }
}
