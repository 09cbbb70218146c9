/*
 * Keeps app entries, each an icon URL, an app name and a package name set through plain accessors,
 * together with one static list of them that every caller in the process shares.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import java.util.ArrayList;

public class PlaceStore {

    public static class AppInfo {
        static ArrayList<AppInfo> places = new ArrayList<AppInfo>();

        String iconUrl, appName, packageName;

        /**
         * Swaps the reference rather than copying, so later changes made through the passed list
         * show in places, and a null argument leaves places null.
         */
        public static void setPlaces(ArrayList<AppInfo> places) {
            AppInfo.places = places;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
