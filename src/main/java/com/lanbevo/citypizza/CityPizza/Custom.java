/*
 * Styling helpers for the menu's TextViews: section header size and colors, bold or plain fonts in
 * sp, and named style resources. getSectionHeight, setFontText and setStyle read the shared
 * activity or text color from Utility.mem(), so MainActivity must have stored itself there before
 * they are called.
 */
package com.lanbevo.citypizza.CityPizza;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

/**
 * The app's look: section headers, fonts and text styles.
 */
public class Custom {

    public int getSectionHeight(){
        // Converts 40 dp to pixels: at density 2.0 this gives 80 px, and MenuTest compares a new
        // section's header height with this value.
        return Math.round(40 * Utility.mem().ma.getResources().getDisplayMetrics().density);
    }

    public void colorSection(TextView view){
        view.setBackgroundColor(Color.parseColor("#B71C1C"));
        view.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setFontSection(TextView view){
        setFontTextLeaveColor(view, true, 20);
    }

    public void setFontText(TextView view, boolean bold, int size){
        setFontTextLeaveColor(view, bold, size);
        // The color is set after the font so that setFontText always ends in the shared text
        // color, while setFontTextLeaveColor keeps whatever color the view already had.
        view.setTextColor(Color.parseColor(Utility.mem().ColorText));
    }

    public void setFontTextLeaveColor(TextView view, boolean bold, int size){
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Applies the style resource of that name.
     */
    public void setStyle(TextView view, String name){
        MainActivity ma = Utility.mem().ma;
        // getIdentifier returns 0 when no style resource has that name.
        view.setTextAppearance(ma.getResources().getIdentifier(name, "style", ma.getPackageName()));
    }
}
