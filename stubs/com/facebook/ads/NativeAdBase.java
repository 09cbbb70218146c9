// Stand-in for the ad network's SDK: no network; a load answers later on the main thread, as loaded, with placeholder words.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;
    private boolean loaded;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    /**
     * These getters give fixed words whatever ad is loaded, where the SDK returns the loaded ad's
     * own text.
     */
    public String getAdvertiserName() {
        return "Ad title";
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdSocialContext() {
        return "Ad social context";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Both overloads do nothing, so taps on the registered views open no ad, unlike the SDK.
     */
    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
