/*
 * Confirms discarding the card being edited: it leaves the editor screen, reopens the menu with
 * true, then asks the runtime for a garbage collection.
 */
package com.elrador.plantilla;

import android.content.DialogInterface;

class DiscardCardConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    DiscardCardConfirmListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Pops the back stack first, then shows the content again.
        activity.popBackStack();
        activity.openMenu(true);
        System.gc();
    }
}
