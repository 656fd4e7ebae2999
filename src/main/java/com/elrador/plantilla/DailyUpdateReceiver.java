/*
 * Handles a broadcast by storing today's day of year in the "MisPreferencias" preferences,
 * emptying the activity's publinterna folder and refilling it from the icons zip when that zip
 * exists, then rebuilding the cover fragment's view so it reads the new files.
 */
package com.elrador.plantilla;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Calendar;

class DailyUpdateReceiver extends BroadcastReceiver {
    final MainActivity activity;
    DailyUpdateReceiver(MainActivity activity) { this.activity = activity; }
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar c = Calendar.getInstance();
        SharedPreferences preferences = activity.getSharedPreferences("MisPreferencias", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the day of year (1 to 366) is stored, not the year.
        editor.putInt("fechaActualizacion", c.get(Calendar.DAY_OF_YEAR));
        // commit() writes before returning, so the date is saved before the file work below
        // starts.
        editor.commit();
        activity.firstRun = false;
        File directorio = new File(activity.externalFilesDir + "/publinterna");
        File zipFile = new File(activity.externalDir, activity.iconsZipName);
        // Emptied before unzipping so files missing from the zip do not remain; with no zip the
        // folder is left empty.
        activity.clearDirectory(directorio);
        if (zipFile.exists())
            activity.unzipFile(zipFile, directorio);
        Fragment frP = activity.getFragmentManager().findFragmentByTag("FragmentPortada");
        FragmentTransaction ftP = activity.getFragmentManager().beginTransaction();
        // Detaching and attaching in one transaction makes the fragment run onCreateView again,
        // which reloads its photos; a hidden or absent cover is left alone and the transaction is
        // not committed.
        if (frP != null && frP.isVisible()) {
            ftP.detach(frP);
            ftP.attach(frP);
            ftP.commit();
        }
    }
}
