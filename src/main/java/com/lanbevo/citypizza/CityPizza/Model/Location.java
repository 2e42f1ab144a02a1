/*
 * Parses one location row from a JSON array into public fields. It registers each of the
 * location's modules both in its own list and in the shared Utility.mem().moduli list.
 * getDistanceTxt formats the parsed distance for display. Each key is read in order inside one
 * try, so the first failing key stops the parse and is only logged, leaving later fields unset.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.Modulo;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Location implements Serializable{

    public String id;
    public String name;
    public String address;
    public String logoUrl;
    public String ImageCopertina;
    public String Tags;
    public Double lat;
    public Double lon;
    public Double distance;
    public String servizioAttivo;
    public String tipoMenu="";
    public List<Modulo> moduli = new ArrayList<>();
    public Double importoMinimo;
    public Double distanzaConsegna;

    public void loadData(JSONArray data, int pos){

        try {
            this.id = data.getJSONObject(pos).getString("IDLocation");
            this.name = data.getJSONObject(pos).getString("Name");
            this.address = data.getJSONObject(pos).getString("Indirizzo");
            this.logoUrl = data.getJSONObject(pos).getString("ImageUrl");
            this.ImageCopertina = data.getJSONObject(pos).getString("ImageCopertina");
            this.Tags = data.getJSONObject(pos).getString("Tags");
            // An empty distance leaves distance null, and getDistanceTxt then gives "".
            if(!data.getJSONObject(pos).getString("distance").equals("")) {
                this.distance = Double.parseDouble(data.getJSONObject(pos).getString("distance"));
            }
            this.servizioAttivo = data.getJSONObject(pos).getString("ServizioAttivo");
            // ImportoMinimo is required. A missing or non-numeric value jumps to the outer catch,
            // which skips the modules, distanzaConsegna and tipoMenu.
            importoMinimo = Double.parseDouble(data.getJSONObject(pos).getString("ImportoMinimo"));

            // The shared module list is cleared only when the isAggregatore string resource is
            // null. Otherwise, modules from every location loaded accumulate there.
            if(Utility.mem().ma.getResources().getString(R.string.isAggregatore)==null)
                Utility.mem().moduli.clear();

            // Clearing the local list lets loadData be called again on the same object without
            // duplicating modules.
            moduli.clear();

            // This inner catch means a missing or malformed Moduli array only logs. Modules added
            // so far stay, and parsing goes on to distanzaConsegna.
            try {
                JSONArray mod = data.getJSONObject(pos).getJSONArray("Moduli");
                for(int i = 0; i<mod.length(); i++)
                {
                    Modulo modulo = new Modulo();
                    modulo.id = mod.getJSONObject(i).getString("IDModulo");
                    modulo.code = mod.getJSONObject(i).getString("Name");
                    moduli.add(modulo);
                    // The same Modulo instance goes into both the local list and the shared list.
                    Utility.mem().moduli.add(modulo);
                }

            }catch (JSONException e)
            {
                Log.i("ERRORE loadModuli",e.getMessage());
            }

            // distanzaConsegna arrives in metres, stored in km
            if(data.getJSONObject(pos).has("distanzaConsegna")) {
                // For example, 2500 becomes 2.5. When the key is absent, -1.0 is stored instead.
                distanzaConsegna = Double.parseDouble(data.getJSONObject(pos).getString("distanzaConsegna"))/1000;
            }else{
                distanzaConsegna = -1.0;
            }

            // When the key is absent, tipoMenu keeps its initial "".
            if(data.getJSONObject(pos).has("tipoMenu")) {
                tipoMenu = data.getJSONObject(pos).getString("tipoMenu");
            }

        }catch (Exception e)
        {
            Log.i("CITYPIZZA","Error parse data"+e.getMessage()+"  "+e.getStackTrace());
        }


    }

    /**
     * For example, 1.234 gives "1.23 km" and 0.4567 gives "457 mt". Decimals follow the default
     * locale. A null distance gives "".
     */
    public String getDistanceTxt(){
        String tt;

        if(this.distance==null)
            return "";

        // Exactly 1.0 gives "1.00 km". Just under it, 0.9996 rounds to "1000 mt".
        if(this.distance>=1)
        {
            tt = String.format("%.2f",this.distance)+" km";
        }else{

           tt = String.format("%.0f",(this.distance*1000))+" mt";
        }

        return tt;


    }



}
