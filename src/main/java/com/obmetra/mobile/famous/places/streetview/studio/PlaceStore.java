package com.obmetra.mobile.famous.places.streetview.studio;

import java.util.ArrayList;

public class PlaceStore {

    public static class AppInfo {
        static ArrayList<AppInfo> places = new ArrayList<AppInfo>();

        String name, address, description;

        public static void setPlaces(ArrayList<AppInfo> places) {
            AppInfo.places = places;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
