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

    /** Loads the ad. */
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a(NativeAdBase.this);
                }
            }
        });
    }

    /** Unregisters the views the ad was shown in. */
    public void v() {
    }

    /** Whether the ad has a call to action. */
    public boolean k() {
        return loaded;
    }

    /** Title. */
    public String m() {
        return "Ad title";
    }

    /** Body. */
    public String n() {
        return "Ad body";
    }

    /** Call to action. */
    public String o() {
        return "Install";
    }

    /** Social context. */
    public String p() {
        return "Ad social context";
    }

    /** Sponsored label. */
    public String q() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View adView, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}
