/*
 * Holds one special area: an int id, a name, first and additional weights with their money
 * amounts, preferential versions of the two money amounts, and the list of provinces it covers. It
 * is a pass-through data holder with no computation; any fee calculation from these values happens
 * elsewhere.
 */
package com.renritix.post.models;

import java.io.Serializable;
import java.util.List;

public class SendRegion implements Serializable {

    private int special_area_id;
    private double first_weight;
    private double first_money;
    /**
     * add_weight is a double here, while Freight keeps a field of the same name as a String.
     */
    private double add_weight;
    private double add_money;
    private double preferential_first_money;
    private double preferential_add_money;
    private String area_name;
    /**
     * List itself is not Serializable, so the list object actually stored must be a serializable
     * implementation such as ArrayList. Its Region elements must also be serializable, or writing
     * the object throws NotSerializableException.
     */
    private List<Region> provinces;

    public double getAdd_money() {
        return add_money;
    }

    public double getAdd_weight() {
        return add_weight;
    }

    public String getArea_name() {
        return area_name;
    }

    public double getFirst_money() {
        return first_money;
    }

    public double getFirst_weight() {
        return first_weight;
    }

    public double getPreferential_add_money() {
        return preferential_add_money;
    }

    public double getPreferential_first_money() {
        return preferential_first_money;
    }

    /**
     * Returns the stored list reference itself, so any change the caller makes to the list shows
     * up in this object.
     */
    public List<Region> getProvinces() {
        return provinces;
    }

    public int getSpecial_area_id() {
        return special_area_id;
    }

    public void setAdd_money(double add_money) {
        this.add_money = add_money;
    }

    public void setAdd_weight(double add_weight) {
        this.add_weight = add_weight;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setFirst_money(double first_money) {
        this.first_money = first_money;
    }

    public void setFirst_weight(double first_weight) {
        this.first_weight = first_weight;
    }

    public void setPreferential_add_money(double preferential_add_money) {
        this.preferential_add_money = preferential_add_money;
    }

    public void setPreferential_first_money(double preferential_first_money) {
        this.preferential_first_money = preferential_first_money;
    }

    public void setProvinces(List<Region> provinces) {
        this.provinces = provinces;
    }

    public void setSpecial_area_id(int special_area_id) {
        this.special_area_id = special_area_id;
    }
}
