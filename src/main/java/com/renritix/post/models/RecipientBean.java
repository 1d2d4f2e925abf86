/*
 * Holds one person's delivery details: name, mobile, telephone, address, the province, city and
 * area as Region objects, a separate province id, company id, weight, freight and preferential
 * freight, a remark and a took time. InPutStorage uses it twice and SendBean once, so a field
 * added here appears in all three. It has no logic of its own.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class RecipientBean implements Serializable {

    private String address;
    /**
     * Region must implement Serializable; otherwise writing a RecipientBean with a non-null area,
     * city or province throws NotSerializableException.
     */
    private Region area;
    private Region city;
    private int company_id;
    /**
     * freight, preferential_freight and weight are doubles that read 0.0 until set. A 0.0
     * therefore cannot be told apart from a missing value.
     */
    private double freight;
    private String mobile;
    private String name;
    private double preferential_freight;
    private Region province;
    /**
     * province_id is stored separately from the province Region, and setting one does not update
     * the other.
     */
    private int province_id;
    private String remark;
    private String telephone;
    private String took_time;
    private double weight;

    public String getAddress() {
        return address;
    }

    public Region getArea() {
        return area;
    }

    public Region getCity() {
        return city;
    }

    public int getCompany_id() {
        return company_id;
    }

    public double getFreight() {
        return freight;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public double getPreferential_freight() {
        return preferential_freight;
    }

    public Region getProvince() {
        return province;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTook_time() {
        return took_time;
    }

    public double getWeight() {
        return weight;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(Region area) {
        this.area = area;
    }

    public void setCity(Region city) {
        this.city = city;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferential_freight(double preferential_freight) {
        this.preferential_freight = preferential_freight;
    }

    public void setProvince(Region province) {
        this.province = province;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTook_time(String took_time) {
        this.took_time = took_time;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
