/*
 * Reacts to MoPub banner events for an AdManager: it resets the retry counter on load, reloads the
 * banner up to five times on failure, and shows debug toasts while owner.bannerDebug is set.
 */
package com.elrador.utils;

import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Events for banner status
 */
class BannerAdCallback implements MoPubView.BannerAdListener {
  final AdManager owner;

  BannerAdCallback(AdManager owner) {
    this.owner = owner;
  }
  
  @Override
  public void onBannerLoaded(MoPubView banner) {
    // The network label comes from the last matching substring in the response, because each later
    // check overwrites an earlier match; "desconocido" is kept if none match.
    if (this.owner.bannerDebug) {
      String response = this.owner.bannerView.getResponseString();
      String network = "desconocido";
      
      if (response.contains("startapp")) {
        network = "StartApp";
      }

      if (response.contains("mobfox")) {
        network = "mobfox";
      }

      if (response.contains("mobilcore")) {
        network = "mobilcore";
      }

      
      if (response.contains("admob")) {
        network = "admob";
      }

      Toast.makeText(this.owner.context, "Banner Ad cargado con exito! desde " + network + "al intento " + this.owner.bannerAttempts, Toast.LENGTH_SHORT).show();
    }
    this.owner.bannerAttempts = 0;
  }

  @Override
  public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    if (this.owner.bannerDebug) {
      String errorReport = (errorCode != null) ? errorCode.toString() : "";
      Toast.makeText(this.owner.context, "Banner No ad encontrado! " + errorReport, Toast.LENGTH_SHORT).show();
    }

    // Retries up to 5 times
    if (this.owner.bannerAttempts < 5) {
      // The counter is checked before it is incremented, so values 0 to 4 each trigger one reload,
      // which makes five reloads in all before the else branch runs.
      this.owner.loadBanner(this.owner.bannerContainer, this.owner.bannerViewId);
      this.owner.bannerAttempts++;
    } else {
      if (this.owner.bannerDebug) {
        Toast.makeText(this.owner.context, "banner hemos hecho 5 intentos lo dejamos", Toast.LENGTH_SHORT).show();
      }
      // The next banner load starts with its own five retries.
      this.owner.bannerAttempts = 0;
    }
  }

	@Override
	public void onBannerClicked(MoPubView banner) {
		// do nothing
	}

  @Override
  public void onBannerExpanded(MoPubView banner) {
    // do nothing
  }
  
  @Override
  public void onBannerCollapsed(MoPubView banner) {
    // Only a debug toast; closing the banner does not change any ad state.
    if (this.owner.bannerDebug) {
      Toast.makeText(this.owner.context, "Banner Ad cerrado!", Toast.LENGTH_SHORT).show();
    }
  }
}
