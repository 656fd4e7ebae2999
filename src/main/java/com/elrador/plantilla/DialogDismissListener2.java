package com.elrador.plantilla;

import android.content.DialogInterface;

/**
 * This button has no action of its own.
 */
class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final PostcardEditorFragment fragment;
    DialogDismissListener2(PostcardEditorFragment fragment) { this.fragment = fragment; }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
