/*
 * Reacts to MoPub interstitial events for an AdManager: it resets the attempt counter on load,
 * retries failed loads up to five times, and restarts the owner's cooldown when an ad is
 * dismissed.
 */
package com.elrador.utils;

import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Calendar;

/**
 * Events for interstitial ad load status
 */
class InterstitialAdCallback implements MoPubInterstitial.InterstitialAdListener {
  final AdManager owner;

  InterstitialAdCallback(AdManager owner) {
    this.owner = owner;
  }
  
  @Override
  public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    if (this.owner.interDebug) {
      Toast.makeText(this.owner.context, "Inter cargado con exito! desde " + "desconocido" + "al intento " + this.owner.interAttempts, Toast.LENGTH_SHORT).show();
    }
    this.owner.interAttempts = 0;
  }

  @Override
  public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    // The counter is incremented before the reload, so failures with counts 0 to 4 each retry,
    // giving five retries. At 5 the counter stays there until a load succeeds or showInterstitial
    // resets it.
    if (this.owner.interAttempts < 5) {
      this.owner.interAttempts++;
      this.owner.loadInterstitial();
    } else {
      if (this.owner.interDebug) {
        Toast.makeText(this.owner.context, "Inter hemos hecho 5 intentos lo dejamos", Toast.LENGTH_SHORT).show();
      }
    }

    // The error toast comes after the retry has been requested, so it reports the failure that was
    // just handled.
    if (this.owner.interDebug) {
      String errorReport = (errorCode != null) ? errorCode.toString() : "";
      Toast.makeText(this.owner.context, "Inter No ad encontrado! " + errorReport, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onInterstitialShown(MoPubInterstitial interstitial) {
    // do nothing
  }

  @Override
  public void onInterstitialClicked(MoPubInterstitial interstitial) {
    // do nothing
  }
  
  @Override
  public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    Calendar calendar = Calendar.getInstance();
    calendar = Calendar.getInstance();
    // Sets the time that isInterCooldownElapsed measures from, so the next interstitial waits
    // protectionSeconds after this dismissal.
    this.owner.lastAdTimeMillis = calendar.getTimeInMillis();
  }
}
