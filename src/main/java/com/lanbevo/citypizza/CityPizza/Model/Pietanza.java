/*
 * Serializable record of one menu dish, sent to MainActivity as an Intent extra; every string
 * field starts empty rather than null, while the numeric fields start at 0.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

/**
 * A dish of the menu.
 */
public class Pietanza implements Serializable {
    public String code="";
    public String value="";
    public String sezione="";
    public String serviceName="";
    public String subtitle="";
    public String summary="";
    public String PrioritaDesc="";
    public double price;
    public double FullPrice;
    public String UnitMisPrezzo="";
    public String UnitMisQta="";
    public String img="";
    public String feb="";
    public String pop="";
    public double Scontistica;
    public String TipoProdotto="";
    public String esaurito="";
}
