// Stand-in for Street View (com.google.android.gms.maps): no renderer; the view shows the position it is set to as plain text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {
    private final TextView view;

    StreetViewPanorama(TextView view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        view.setText("Street View at " + position.latitude + ", " + position.longitude);
    }
}
