package com.lanbevo.citypizza.CityPizza.Core;

import java.io.Serializable;

/**
 * A module that a location turns on, such as RIMUOVICOSTOSETOGLI.
 */
public class Modulo implements Serializable {
    public String id;
    public String code;
}
