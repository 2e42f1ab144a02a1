package com.lanbevo.citypizza.CityPizza.Core;

public class CityGram {

    /**
     * True when the shared module list holds a module with this code.
     */
    public static boolean getModulo(String code){
        for (Modulo modulo : Utility.mem().moduli) {
            if (modulo.code.equals(code))
                return true;
        }
        return false;
    }
}
