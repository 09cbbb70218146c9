/*
 * Shows a Street View panorama at the coordinates and title held in LocationHolder, with a toolbar
 * whose up arrow acts like the back key. onCreate builds the toolbar, starts loading a native
 * banner ad and an interstitial ad, then places the panorama once the map service reports it
 * ready. The banner goes into the layout's native ad container only when its load succeeds. Back,
 * from the key or the up arrow, shows the interstitial if it has already loaded and finishes the
 * activity when that ad is dismissed; otherwise it finishes at once.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.obmetra.mobile.famous.places.streetview.studio.classes.LocationHolder;

import java.util.ArrayList;
import java.util.List;

public class World_Famous_Street_Activity extends AppCompatActivity {

    /**
     * Assigned only inside the panorama-ready callback, so it stays null until the panorama
     * exists.
     */
    LatLng location;
    StreetViewPanoramaView panoramaView;

    TextView titleView;
    ActionBar actionBar;

    /**
     * Created in loadInterstitialAd during onCreate; onBackPressed reads it, so onCreate must have
     * run before any back press.
     */
    private InterstitialAd interstitialAd;
    private NativeBannerAd smallNativeAd;
    private LinearLayout adContainerView;
    private LinearLayout nativeAdContainer;


    /**
     * Starts both ad loads, banner first. Only dismissal of the interstitial has an effect:
     * closing the ad ends the activity, which completes a back press that showed the ad.
     */
    private void loadInterstitialAd() {
        loadSmallNativeAd();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_Intrestial));
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // onBackPressed does not call finish when it shows the ad, so the activity ends
                // here instead.
                finish();
            }
        });
    }

    private void loadSmallNativeAd() {
        smallNativeAd = new NativeBannerAd(this, getResources().getString(R.string.FB_Small_Native));
        smallNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one now held in
                // smallNativeAd, such as an older one left from an earlier load.
                if (smallNativeAd == null || smallNativeAd != ad) {
                    return;
                }
                inflateNativeAd(smallNativeAd);
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        smallNativeAd.loadAd();
    }

    /**
     * Inflates the banner layout into native_ad_container, fills it from the ad metadata and
     * registers it for clicks; each call adds one more child to the container.
     */
    private void inflateNativeAd(NativeBannerAd nativeAd) {
        // Drops any earlier view registration so the ad is tied only to the views registered
        // below.
        nativeAd.unregisterView();

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // attachToRoot is false so inflate returns the banner layout itself, which is then added
        // to the container explicitly.
        adContainerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adContainerView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) adContainerView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        // Index 0 puts the AdChoices icon ahead of any other child in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView adTitle = (TextView) adContainerView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = (TextView) adContainerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adContainerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) adContainerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adContainerView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeAd.getAdvertiserName());
        adSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed so
        // the ad can draw its icon there.
        nativeAd.registerViewForInteraction(adContainerView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onBackPressed() {

        // isAdLoaded is false while the ad is still loading or after it failed, and in both cases
        // the activity finishes directly.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        titleView = (TextView) findViewById(R.id.toolbar_title);

        // An empty title falls back to a fixed label; LocationHolder.title must not be null here
        // or length() throws.
        if (LocationHolder.title.length() > 0) {
            titleView.setText(LocationHolder.title);
        } else {
            titleView.setText("Wonder Of World");
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The default title is hidden because the custom toolbar_title TextView shows it instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_famous_streetview);

        setupToolbar();
        loadInterstitialAd();
        // The panorama view needs onCreate with the saved state forwarded before it can deliver a
        // panorama.
        panoramaView = (StreetViewPanoramaView) findViewById(R.id.streetwonders_panorama);
        panoramaView.onCreate(savedInstanceState);

        panoramaView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // Coordinates are read when the panorama becomes ready, so whatever LocationHolder
                // holds at that moment is used.
                location = new LatLng(LocationHolder.latitude, LocationHolder.longitude);
                panorama.setPosition(location);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the up arrow through onBackPressed so it gets the same
                // show-ad-then-finish behaviour as the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
