package com.zenrelor.coupletraditionaldress;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;

/** State shared by all screens: the interstitial ad and what the photo chain hands on. */
public class Session extends Application {
    private InterstitialAd interstitialAd;
    private Bitmap bitmapMainImage;
    /** The image URL of the suit picked for the editor. */
    public String suitImage;

    public void setIntrestialAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd();
    }

    public void displayFullAds() {
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
        setIntrestialAds();
    }

    public void displayFinalFullAds() {
        displayFullAds();
    }

    public boolean isConnectingToInternet() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public Bitmap getBitmapMainImage() {
        return bitmapMainImage;
    }

    public void setBitmapMainImage(Bitmap bitmapMainImage) {
        this.bitmapMainImage = bitmapMainImage;
    }
}
