// Stand-in for the ad network's SDK: no network; a load answers later on the main thread, as loaded, with placeholder words.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    /**
     * Draws nothing; the SDK's view shows the ad's image or video.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
