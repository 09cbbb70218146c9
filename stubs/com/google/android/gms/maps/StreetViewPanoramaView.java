// Stand-in for Street View (com.google.android.gms.maps): no renderer; the view shows the position it is set to as plain text.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class StreetViewPanoramaView extends TextView {
    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the SDK's view needs this and its other lifecycle calls forwarded before it
     * shows a panorama.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStreetViewPanoramaReady(new StreetViewPanorama(StreetViewPanoramaView.this));
            }
        });
    }
}
