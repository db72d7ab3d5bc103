/*
 * Holds a city name and its list of area names. area is null until set, not an empty list.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class CityBean {

    private String name;
    private List<String> area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getArea() {
        return area;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }
}
