/*
 * Full-screen exit screen with three choices: Yes ends the whole process, No returns to
 * World_StartActivity, and Rate opens this app's store page. On create it loads a native ad into a
 * banner container and, if a network is connected, runs LoadAppsTask in the background. That task
 * posts this app's package name to a server, parses a JSON list of other apps, drops this app's
 * own entry and shuffles the rest into shuffledApps. It then signals the main-thread handler with
 * message 1, and the handler fills a grid through TrendingAdapter. Tapping a grid row or its
 * install button asks for confirmation before opening that app's store page.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class World_Mobile_Location_Exit extends Activity {
    private NativeAd nativeAd;
    private LinearLayout bannerAdView;
    private LinearLayout bannerContainer;

    Context context;
    String packageName;

    TextView yesButton, noButton, rateButton;
    GridView tradingGrid;

    String response;

    /**
     * Shared by every getView call; each call reassigns it from a new or recycled row before using
     * it.
     */
    ViewHolder holder;
    /**
     * Filled by fetchApps on the background thread and never cleared, so entries accumulate if the
     * fetch runs more than once.
     */
    ArrayList<PlaceStore.AppInfo> appList = new ArrayList<PlaceStore.AppInfo>();
    /**
     * Replaced by LoadAppsTask with the shuffled copy and read by the handler on the main thread
     * after message 1 arrives.
     */
    ArrayList<PlaceStore.AppInfo> shuffledApps = new ArrayList<PlaceStore.AppInfo>();
    /**
     * Holds the indices of appList already taken during the shuffle, so each app is added exactly
     * once.
     */
    ArrayList<Integer> randomIndices;

    static class ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout layout;
        Button installButton;
    }

    /**
     * Inflates the full native ad layout with media, body and icon into
     * native_banner_ad_container. It fills the text fields from the ad metadata and registers the
     * ad for clicks.
     */
    private void inflateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        bannerContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        bannerAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_intrestial_banner_ad_layout, bannerContainer, false);
        bannerContainer.addView(bannerAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) bannerAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) bannerAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) bannerAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) bannerAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media view and icon view are handed to the ad for drawing; only the title and
        // call-to-action button are registered as clickable.
        nativeAd.registerViewForInteraction(bannerAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Endpoint that fetchApps posts to; its reply must be a JSON object with a data array for any
     * apps to appear.
     */
    String serverUrl = "http://www.appserver.example/WorldMobileNumberLocationStudio/WorldMobileExit/worldmobileexit.php";

    @Override
    public void onBackPressed() {
        // After the default back handling, the task is sent to the background and the process is
        // killed, so back from this screen ends the app instead of returning.
        super.onBackPressed();
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        World_Mobile_Location_Exit.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.world_mobile_exit);

        setupAds();
        // fetchApps reads context.getPackageName, so context must be set before LoadAppsTask is
        // started below.
        context = World_Mobile_Location_Exit.this;
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        rateButton = findViewById(R.id.btnRate);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                World_Mobile_Location_Exit.this.finish();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the installed store app; when no activity handles it,
                // ActivityNotFoundException sends the user to the web store page for the same
                // package.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No leaves the exit screen by starting the start activity again and finishing
                // this one.
                Intent intent = new Intent(getApplicationContext(), World_StartActivity.class);
                startActivity(intent);
                World_Mobile_Location_Exit.this.finish();
            }
        });

        // Without a connected network only an alert is shown and the grid stays empty.
        if (this.isNetworkAvailable()) {
            new LoadAppsTask().execute();
        } else {
            showAlert("Please Connect Internet !!!!");
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there, where views may be touched. Only message 1 is handled. Message 99 from a failed
     * task falls through the switch, so nothing is shown, and an empty list shows nothing either.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    if (shuffledApps.size() > 0) {
                        showTrending(shuffledApps);
                    }
                    break;
            }

        }
    };

    private void showTrending(ArrayList<PlaceStore.AppInfo> appinformation) {
        // The adapter wraps the list it is given, and the grid draws one
        // world_mobile_exit_list_item cell per app.
        if (0 <= appinformation.size()) {

            tradingGrid = (GridView) findViewById(R.id.treding_gridlist);
            TrendingAdapter adapter = new TrendingAdapter(this, R.layout.world_mobile_exit_list_item, appinformation);
            tradingGrid.setAdapter(adapter);
        }
    }

    /**
     * Runs the fetch and shuffle off the main thread and reports back only through handler;
     * onPreExecute and onPostExecute just call super.
     */
    private class LoadAppsTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                fetchApps();

                // With no apps, shuffledApps keeps its initial empty list and the handler shows
                // nothing.
                if (appList.size() > 0) {

                    Random random = new Random();
                    shuffledApps = new ArrayList<>(appList.size());
                    randomIndices = new ArrayList<>(appList.size());

                    int randomIndex;

                    // Picks every index once, in random order
                    int i = 0;
                    // Draws random indices until it gets one not yet used, and advances i only on
                    // a new one. For example, with 3 apps, the draws 2, 2, 0, 1 give [app2, app0,
                    // app1], with the second 2 rejected. The loop ends once all indices are used,
                    // though later picks take more draws as fewer unused indices remain.
                    while (i < appList.size()) {
                        randomIndex = random.nextInt(appList.size());

                        if (randomIndices.contains(randomIndex)) {

                            if (randomIndices.contains(randomIndex)) {
                                continue;
                            }
                        } else {
                            randomIndices.add(randomIndex);
                            PlaceStore.AppInfo info = appList.get(randomIndex);
                            shuffledApps.add(info);
                            i++;
                        }
                    }
                }

                // Sent even when appList is empty; the handler's size check then skips showing the
                // grid.
                handler.sendMessage(handler.obtainMessage(1));
            } catch (Exception e) {
                // Any exception in the fetch or shuffle sends message 99, which the handler
                // ignores.
                handler.sendMessage(handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Binds each AppInfo to a grid cell showing its icon and name. The row and install button both
     * open a confirmation dialog leading to the store.
     */
    private class TrendingAdapter extends ArrayAdapter<PlaceStore.AppInfo> {

        Context context;
        int layoutRes;
        ArrayList<PlaceStore.AppInfo> items = new ArrayList<>();

        public TrendingAdapter(Context context, int layoutResource, ArrayList<PlaceStore.AppInfo> items) {
            super(context, layoutResource, items);
            this.layoutRes = layoutResource;
            this.context = context;
            this.items = items;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new cell only when no recycled view is offered, and stores its ViewHolder
            // in the tag so the findViewById lookups run once per cell view.
            if (convertView == null) {
                LayoutInflater inflate = ((Activity) context).getLayoutInflater();
                convertView = inflate.inflate(layoutRes, parent, false);
                holder = new ViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.treding_imglogo);
                holder.title = (TextView) convertView.findViewById(R.id.treding_txtname);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.treding_lay);
                holder.installButton = (Button) convertView.findViewById(R.id.btn_install);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // position is final so the click listeners below can capture it; each getView call
            // sets new listeners, replacing those left on a recycled cell.
            final PlaceStore.AppInfo appItem = items.get(position);
            // Picasso loads the icon URL asynchronously into the ImageView.
            Picasso.with(context).load(appItem.getIconUrl()).into(holder.icon);
            holder.title.setText(appItem.getAppName());

            // A tap anywhere on the row asks for confirmation before opening the app's store page.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(World_Mobile_Location_Exit.this, R.style.CustomDialogTheme)
                            .setTitle(items.get(position).getAppName())
                            .setMessage("Do you want to open " + items.get(position).getAppName() + " in Google Play Store?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                // Tries the store app first and falls back to the
                                                // web store page when no activity handles the
                                                // market: link.
                                                World_Mobile_Location_Exit.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                World_Mobile_Location_Exit.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                                                dialogInterface.dismiss();
                                            }
                                        }
                                    })
                            .setNegativeButton(  "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }
            });

            // The install button shows the same confirmation dialog as a tap on the row.
            holder.installButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(World_Mobile_Location_Exit.this, R.style.CustomDialogTheme)
                            .setTitle(items.get(position).getAppName())
                            .setMessage("Do you want to open " + items.get(position).getAppName() + " in Google Play Store?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            try {
                                                World_Mobile_Location_Exit.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(position).getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                World_Mobile_Location_Exit.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).getPackageName())));
                                                dialogInterface.dismiss();
                                            }
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }
            });

            return convertView;
        }
    }

    /**
     * Posts one form field, packagename, set to this app's package, reads the reply body into
     * response and parses its data array. Each entry must have AppName, PkgName and AppIcon.
     * Entries whose PkgName equals this app's package are skipped, so a reply listing this app and
     * two others adds two items to appList. A JSONException or IOException is swallowed, leaving
     * whatever was added before it.
     */
    private void fetchApps() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(serverUrl);

        HttpResponse httpResponse;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpEntity httpEntity;

            try {
                httpResponse = httpclient.execute(httppost);
                httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);

            } catch (Exception ex) {
                ex.toString();
            }

            Log.i("Response : ", response);
            // The reply must be a JSON object whose data key holds an array; any other shape
            // throws a JSONException, which is caught below.
            JSONObject json = new JSONObject(response);
            JSONArray itemArray = json.getJSONArray("data");

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject child = itemArray.getJSONObject(i);

                String appName = child.getString("AppName");
                String pkgName = child.getString("PkgName");
                String appIcon = child.getString("AppIcon");
                // This app's trimmed package name is compared with each PkgName, so the server may
                // list this app without it showing in the grid.
                packageName = getApplicationContext().getPackageName().trim();

                if (!pkgName.equals(packageName)) {
                    PlaceStore.AppInfo info = new PlaceStore.AppInfo();
                    info.setAppName(appName);
                    info.setPackageName(pkgName);
                    info.setIconUrl(appIcon);
                    appList.add(info);
                    // Hands the growing list to PlaceStore.AppInfo.setPlaces after every added
                    // entry.
                    PlaceStore.AppInfo.setPlaces(appList);
                }
            }

        } catch (JSONException | IOException re) {

        } finally {
            // Runs in every case, releasing the client's connections after success or a caught
            // error.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Native Ads
     **/
    private void setupAds() {
        loadNativeAd();
    }

    /**
     * Creates the native ad with the ID from resources, sets its listener and starts the load; a
     * successful load inflates it into the banner container.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one now held in nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateNativeAd(nativeAd);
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

        nativeAd.loadAd();
    }

    /**
     * Shows a modal alert that cannot be cancelled by back or by touching outside; only its OK
     * button closes it.
     */
    public void showAlert(String msg) {

        final AlertDialog alert = new AlertDialog.Builder(this).create();

        alert.setTitle("Alert !");

        alert.setMessage(msg);
        alert.setCancelable(false);

        alert.setButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                alert.dismiss();

            }
        });
        alert.show();
    }

    /**
     * Returns true only if an active network exists, is connected or connecting, reports itself
     * available, and is connected. A network that is still only connecting therefore yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = mgr.getActiveNetworkInfo();

        if (ni != null && ni.isConnectedOrConnecting()) {

            if (mgr.getActiveNetworkInfo().isAvailable()) {

                if (mgr.getActiveNetworkInfo().isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
