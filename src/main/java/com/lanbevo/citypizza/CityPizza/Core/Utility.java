package com.lanbevo.citypizza.CityPizza.Core;

import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one shared state, reached through mem().
 */
public class Utility {

    private static final Utility mem = new Utility();

    public MainActivity ma;
    public List<Modulo> moduli = new ArrayList<>();
    public String baseURLimage;
    public Ordine ordine = new Ordine();
    public String ColorCart = "#E65100";
    public String ColorText = "#212121";
    public String ColorPrice = "#000000";

    public static Utility mem(){
        return mem;
    }

    /**
     * The label that the app ships under this key, else the key itself.
     */
    public String getLbl(String key){
        int id = ma.getResources().getIdentifier(key, "string", ma.getPackageName());
        return id == 0 ? key : ma.getString(id);
    }

    public static String getPriceFormat(double price){
        return String.format("%.2f €", price);
    }
}
