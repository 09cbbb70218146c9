// Stand-in for the ad network's SDK: no network; a load answers later on the main thread, as loaded, with placeholder words.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * Ignores the ad and the expandable flag and only shows the word AdChoices, unlike the SDK's
     * view, which is tied to the given ad.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
