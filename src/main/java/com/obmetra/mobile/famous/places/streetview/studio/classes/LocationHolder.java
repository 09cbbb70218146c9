/*
 * Static fields that carry the chosen place from the list screen to the street view screen; title
 * starts empty.
 */
package com.obmetra.mobile.famous.places.streetview.studio.classes;

public class LocationHolder {
    public static String title = "";
    public static double latitude;
    public static double longitude;
}
