/*
 * Holds one freight entry: company name, id and logo string, first-weight and additional charges
 * with their preferential variants, an additional-weight value, a freight id and a remark. It is a
 * pass-through data holder with no checks. It is Serializable, so all field types stay primitive
 * or String.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class Freight implements Serializable {

    private String company;
    private int company_id;
    /**
     * The getter and setter use the name company_log as it stands, while the other models use
     * company_logo. Code that copies between them has to map the two names by hand.
     */
    private String company_log;
    private double first_weight;
    private double first_money;
    private double add_money;
    /**
     * add_weight is a String, unlike the double weight and money fields around it. Callers have to
     * parse it before doing arithmetic, and it is null until set.
     */
    private String add_weight;
    private double preferential_first_money;
    private double preferential_add_money;
    /**
     * freight_id and company_id are separate int keys, and both are 0 until assigned.
     */
    private int freight_id;
    private String remark;

    public double getAdd_money() {
        return add_money;
    }

    public String getAdd_weight() {
        return add_weight;
    }

    public String getCompany() {
        return company;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_log() {
        return company_log;
    }

    public double getFirst_money() {
        return first_money;
    }

    public double getFirst_weight() {
        return first_weight;
    }

    public int getFreight_id() {
        return freight_id;
    }

    public double getPreferential_add_money() {
        return preferential_add_money;
    }

    public double getPreferential_first_money() {
        return preferential_first_money;
    }

    public String getRemark() {
        return remark;
    }

    public void setAdd_money(double add_money) {
        this.add_money = add_money;
    }

    public void setAdd_weight(String add_weight) {
        this.add_weight = add_weight;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCompany_log(String company_log) {
        this.company_log = company_log;
    }

    public void setFirst_money(double first_money) {
        this.first_money = first_money;
    }

    public void setFirst_weight(double first_weight) {
        this.first_weight = first_weight;
    }

    public void setFreight_id(int freight_id) {
        this.freight_id = freight_id;
    }

    public void setPreferential_add_money(double preferential_add_money) {
        this.preferential_add_money = preferential_add_money;
    }

    public void setPreferential_first_money(double preferential_first_money) {
        this.preferential_first_money = preferential_first_money;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
