/*
 * Holds one ingredient parsed from a JSON array row. One of two loaders fills the fields in place.
 * loadData reads the full row, including price, active flag, type, exclusivity and the choice
 * limit. loadDataFav reads a shorter row and sets every flag to false. Both catch any exception
 * and only log it, so a failed key leaves earlier fields set and later ones at their prior values.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;
import android.widget.CheckedTextView;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;

import java.io.Serializable;

import org.json.JSONArray;

public class Ingrediente implements Serializable {
    public String id;
    public String nome;
    public String img="";
    public String descrizione;
    public double prezzo;
    public Boolean diBase;
    public Boolean active;
    public String IDTipoIngrediente;
    public String TipoIngrediente;
    public Boolean isEsclusive;
    public int numMaxScelta;
    public CheckedTextView el;


    /**
     * Reads NomeIngrediente rather than Name. It never sets prezzo, numMaxScelta or img, so on a
     * new object these keep 0.0, 0 and "".
     */
    public void loadDataFav(JSONArray data, int pos){

        try {
            nome = data.getJSONObject(pos).getString("NomeIngrediente");
            descrizione = data.getJSONObject(pos).getString("Description");
            id = data.getJSONObject(pos).getString("IDIngrediente");
            diBase = false;
            active = false;
            IDTipoIngrediente = data.getJSONObject(pos).getString("IDTipoIngrediente");
            TipoIngrediente = "";
            isEsclusive = false;
        }catch (Exception e)
        {
            // If the first key fails, nome is still null and the message starts with "null".
            Log.i("CITYPIZZA",this.nome+"Error parse data"+e.getMessage()+"  "+e.getStackTrace());
        }


    }

    public void loadData(JSONArray data, int pos){

        try {
            nome = data.getJSONObject(pos).getString("Name");
            descrizione = data.getJSONObject(pos).getString("Description");
            id = data.getJSONObject(pos).getString("IDIngrediente");

            // Only the exact string "0" clears both diBase and active. Any other value sets both
            // to true.
            if(data.getJSONObject(pos).getString("Active").equals("0"))
            {
                diBase = false;
                active = false;
            }else {
                diBase = true;
                active = true;
            }

            // Base ingredients get price 0.0 unless CityGram.getModulo returns true for
            // RIMUOVICOSTOSETOGLI. A non-numeric Prezzo throws here, and the remaining fields are
            // skipped.
            if(diBase&&!CityGram.getModulo("RIMUOVICOSTOSETOGLI"))
                prezzo = 0.0;
            else
                prezzo = Double.parseDouble(data.getJSONObject(pos).getString("Prezzo"));

            IDTipoIngrediente = data.getJSONObject(pos).getString("IDTipoIngrediente");
            TipoIngrediente = data.getJSONObject(pos).getString("TipoIngrediente");

            // Only an exact "S" makes the ingredient exclusive.
            if(data.getJSONObject(pos).getString("Molteplicita").equals("S"))
                isEsclusive = true;
            else
                isEsclusive = false;

            // -1 means no limit was given, either because the key is absent or because it is
            // empty. For example, "3" gives 3. A non-numeric value throws, and img is left unset.
            numMaxScelta = -1;
            if(data.getJSONObject(pos).has("NMaxScelte")&&!data.getJSONObject(pos).getString("NMaxScelte").equals("")) {
                numMaxScelta = Integer.parseInt(data.getJSONObject(pos).getString("NMaxScelte"));
            }

            if(data.getJSONObject(pos).has("ImageUrl"))
                img=data.getJSONObject(pos).getString("ImageUrl");

        }catch (Exception e)
        {
            Log.i("CITYPIZZA",this.nome+"Error parse data"+e.getMessage()+"  "+e.getStackTrace());
        }
    }

}
