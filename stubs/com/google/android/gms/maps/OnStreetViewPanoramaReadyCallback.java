// Stand-in for Street View (com.google.android.gms.maps): no renderer; the view shows the position it is set to as plain text.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
