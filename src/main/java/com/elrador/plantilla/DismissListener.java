package com.elrador.plantilla;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DismissListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the app with no further confirmation.
        activity.closeApp();
    }
}
