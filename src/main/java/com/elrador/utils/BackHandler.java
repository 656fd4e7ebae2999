/*
 * Abstract Fragment base whose subclasses each define what the back key does.
 */
package com.elrador.utils;

import android.app.Fragment;

/**
 * Base of the app's screens. The activity hands the back key to the fragment on top.
 */
public abstract class BackHandler extends Fragment {

  public abstract void onBackPressed();
}
