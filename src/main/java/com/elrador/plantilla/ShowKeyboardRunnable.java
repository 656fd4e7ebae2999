package com.elrador.plantilla;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final NewTextFocusListener listener;
    ShowKeyboardRunnable(NewTextFocusListener listener) { this.listener = listener; }
    @Override
    public void run() {
        // getActivity() returns null if the fragment detaches before this posted task runs, and
        // then there is no keyboard to show.
        if (listener.fragment.getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) listener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With SHOW_IMPLICIT, the system may decline to show the keyboard.
        imm.showSoftInput(listener.fragment.textEditor, InputMethodManager.SHOW_IMPLICIT);
    }
}
