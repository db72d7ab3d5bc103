/*
 * Holds a province name and its list of CityBean cities; the list is returned as the same
 * reference that was set.
 */
package com.valteren.newchat.bean;

import java.util.List;

public class ProvinceBean {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }
}
