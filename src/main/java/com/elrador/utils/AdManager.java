/*
 * Wraps MoPub banner and interstitial ads behind an adsEnabled switch, which the constructor sets
 * to false so every ad call does nothing until setAdsEnabled(true) is called. Callers set the ad
 * unit ids with setAdUnits, then load a banner from a MoPubView found in a layout and request
 * interstitials. BannerAdCallback and InterstitialAdCallback read and write this instance's
 * package-private fields (attempt counters, debug flags, lastAdTimeMillis) to retry failed loads
 * and to restart the interstitial cooldown. showInterstitial shows an ad only once
 * protectionSeconds have passed since lastAdTimeMillis, then requests the next one. showHiddenMenu
 * offers a dialog that toggles the two debug flags and ads.
 */
package com.elrador.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;

public class AdManager  {
  MoPubView bannerView;
  private MoPubInterstitial interstitial;
	boolean interDebug    = false;
	boolean bannerDebug   = false;
  boolean adsEnabled    = false;
	
  /**
   * Minimum gap in seconds between interstitials; the constructor always replaces this default of
   * 30.
   */
  long protectionSeconds = 30;
	/**
	 * Start of the interstitial cooldown, set by setAdUnits while ads are enabled and by
	 * InterstitialAdCallback when an ad is dismissed; while it is still 0 the cooldown counts as
	 * already elapsed.
	 */
	long lastAdTimeMillis;
  
  String bannerAdUnitId;
  String interAdUnitId;
	
  /**
   * Retry counters bumped by the ad callbacks on failure and reset to 0 on a successful load.
   */
  int interAttempts = 0;
  int bannerAttempts = 0;
  public int bannerViewId;

  RelativeLayout bannerContainer;
  Activity activity;
	Context context;
	
  public AdManager(Context c, Activity activity, long _protectionSeconds) {
    this.activity          = activity;
    this.context           = c;
    this.protectionSeconds = _protectionSeconds;
    adsEnabled = false;
  }
  
  public void onCreate() {
    if (adsEnabled) {
    }
  }

  public void onResume() {
    if (adsEnabled) {
    }
  }
	
	public void onPause() {
    if (adsEnabled) {
    }
	}

  public void onStop() {
    if (adsEnabled) {
    }
  }
	
  public void onStart() {
    if (adsEnabled) {
    }
  }

  public void onRestart() {
    if (adsEnabled) {
    }
  }
	
	public void destroy() { 
    if (adsEnabled) {
      if (interstitial != null) {
        interstitial.destroy();
      }
      
      if (bannerView != null) {
        bannerView.destroy();
      }
    }
	}
	
  public void unloadBanner(RelativeLayout rl) {
    if (adsEnabled) {
      if (this.bannerView != null) {
        this.bannerView = null;
      }
      
      System.gc();
    }
  }
	
  /**
   * rl must contain a MoPubView with id resourceId; the container and id are kept so
   * BannerAdCallback can call this again after a failure. The unit id is set before loadAd, so
   * setAdUnits should already have run.
   */
  public void loadBanner(RelativeLayout rl, int resourceId) {
    if (adsEnabled) {
      this.bannerContainer = rl;
      this.bannerViewId = resourceId;
      this.bannerView = (MoPubView) rl.findViewById(this.bannerViewId);

      this.bannerView.setAdUnitId(this.bannerAdUnitId);
      this.bannerView.setBannerAdListener(new BannerAdCallback(this));

      if (bannerDebug) {
        Toast.makeText(this.context, "Banner pedimos nuevo banner intento " + this.bannerAttempts, Toast.LENGTH_SHORT).show();
      }
      
      this.bannerView.loadAd();
    }
  }
	
  /**
   * Stamping lastAdTimeMillis here makes the first interstitial wait a full protection period, but
   * only if setAdsEnabled(true) was called before this.
   */
  public void setAdUnits(String bannerAdUnitId, String interAdUnitId) {
    this.bannerAdUnitId = bannerAdUnitId;
    this.interAdUnitId  = interAdUnitId;
		
    if (adsEnabled) {
      Calendar calendar = Calendar.getInstance();
      this.lastAdTimeMillis = calendar.getTimeInMillis();
    }
  }
	
  public void setAdsEnabled(boolean adsEnabled) {
    this.adsEnabled = adsEnabled;
  }

  /**
   * Creates a new MoPubInterstitial on every call and replaces the field with it, attaching a
   * fresh callback before load starts.
   */
  public void loadInterstitial() {
    if (adsEnabled) {
      this.interstitial = new MoPubInterstitial(activity, interAdUnitId);
      this.interstitial.setInterstitialAdListener(new InterstitialAdCallback(this));
      this.interstitial.load();

      if (interDebug) {
        Toast.makeText(this.context, "Inter pedimos nuevo inter intento " + this.interAttempts, Toast.LENGTH_SHORT).show();
      }
    }
  }
	
  /**
   * Strictly greater than: with protectionSeconds 30 the cooldown is 30000 ms, so last 1000 and
   * now 31000 gives 30000 and false, while now 31001 gives true.
   */
  public boolean isInterCooldownElapsed() {
    Calendar calendar = Calendar.getInstance();
    long nowInMillis = calendar.getTimeInMillis();
    long adCooldownMillis = this.protectionSeconds * 1000;
    return nowInMillis - this.lastAdTimeMillis > adCooldownMillis;
  }
	
	/**
	 * After the cooldown, shows the ad if it is ready; either way it resets interAttempts and
	 * loads the next ad. The cooldown itself restarts only when InterstitialAdCallback sees the ad
	 * dismissed.
	 */
	public void showInterstitial() {
    if (adsEnabled) {
      if (isInterCooldownElapsed()) {
        if (this.interstitial != null) {
          
          if (interstitial.isReady()) {
            this.interstitial.show();
          } else {
            if (interDebug) {
              Toast.makeText(this.context, "Inter Ad no se muestra por k no se ha cargado!", Toast.LENGTH_SHORT).show();
            }
          }  
        } else {
          interAttempts = 0;
        }

        this.interAttempts = 0;
        this.loadInterstitial();
      } else {
        if (interDebug) {
          Toast.makeText(this.context, "Inter No lanzado por proteccion tiempo!", Toast.LENGTH_SHORT).show();
        }
      }
    }
	}
  
  /**
   * The dialog cannot be cancelled, so it closes only through one of its three buttons; it is
   * built on the stored activity.
   */
  public void showHiddenMenu() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("Menu Oculto");
    builder.setMessage("Escoge una funcion");
    builder.setCancelable(false);

    builder.setPositiveButton("Chivato baner", new BannerDebugToggleListener(this));
    builder.setNegativeButton("Chivato Inter", new InterToggleListener(this));
    builder.setNeutralButton("Publicidad activada/desact", new AdToggleListener(this));
    builder.show();
  }
}
