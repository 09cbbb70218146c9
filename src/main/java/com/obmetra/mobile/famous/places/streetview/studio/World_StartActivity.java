/*
 * Lists the famous places from a string-array resource and, on a tap, writes the chosen place into
 * LocationHolder's static fields before starting the street view screen. The intent carries no
 * extras, so those fields must be set before startActivity. Back leads to the exit screen rather
 * than to whatever came before.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obmetra.mobile.famous.places.streetview.studio.classes.LocationHolder;

import java.util.ArrayList;

public class World_StartActivity extends Activity {

    /**
     * Kept whole so a tap can split the same entry again for its coordinates; a row's list
     * position equals its array index.
     */
    String[] places;
    ListView placeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // each place is "name|latitude|longitude"
        places = getResources().getStringArray(R.array.famous_places);
        ArrayList<String> names = new ArrayList<String>();
        for (String place : places) {
            names.add(place.split("\\|")[0]);
        }

        placeList = new ListView(this);
        placeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For "Colosseum|41.890210|12.492231" this gives title Colosseum, latitude
                // 41.89021 and longitude 12.492231. An entry with fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws
                // NumberFormatException.
                String[] place = places[position].split("\\|");
                LocationHolder.title = place[0];
                LocationHolder.latitude = Double.parseDouble(place[1]);
                LocationHolder.longitude = Double.parseDouble(place[2]);
                startActivity(new Intent(World_StartActivity.this, World_Famous_Street_Activity.class));
            }
        });
        setContentView(placeList);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(World_StartActivity.this, World_Mobile_Location_Exit.class));
        // Finishing keeps this screen off the back stack behind the exit screen.
        World_StartActivity.this.finish();
    }
}
