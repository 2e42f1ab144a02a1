/*
 * Entry activity that stores itself and the image base URL in the shared Utility state, then shows
 * the dishes passed in its Intent as a full-screen ListView driven by PietanzeListAdapter.
 */
package com.lanbevo.citypizza.CityPizza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Order.PietanzeListAdapter;

import java.util.ArrayList;

/**
 * The start: shows the menu of the dishes in its Intent, under EXTRA_PIETANZE.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_PIETANZE = "pietanze";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the adapter is built, since Custom and Utility.getLbl reach resources through
        // this reference.
        Utility.mem().ma = this;
        Utility.mem().baseURLimage = getString(R.string.baseURLimage);

        ArrayList<Pietanza> pietanze = (ArrayList<Pietanza>) getIntent().getSerializableExtra(EXTRA_PIETANZE);
        // A missing extra gives an empty menu instead of a null list.
        if (pietanze == null)
            pietanze = new ArrayList<>();

        ListView list = new ListView(this);
        list.setAdapter(new PietanzeListAdapter(this, pietanze, getResources().getDisplayMetrics().widthPixels, R.layout.row_pietanza, ""));
        setContentView(list);
    }
}
