package com.lanbevo.citypizza.CityPizza.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The order: one entry for each dish added to it.
 */
public class Ordine {
    public List<Pietanza> pietanze = new ArrayList<>();

    public int quantPietanza(String code){
        int quant = 0;
        for (Pietanza pietanza : pietanze) {
            if (pietanza.code.equals(code))
                quant++;
        }
        return quant;
    }
}
