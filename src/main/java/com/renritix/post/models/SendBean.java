/*
 * Holds one send record: the sender, the recipient, a Pay object, a status, an add time, the
 * tracking id, company name, id and logo, a record id, and an address with province, city and area
 * Regions. Every accessor passes its field straight through, and nothing links the top-level
 * fields to the nested objects. It is Serializable, so each non-null nested object must be
 * serializable too.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class SendBean implements Serializable{

    /**
     * Pay and RecipientBean implement Serializable, and Sender must as well. Otherwise writing a
     * SendBean with a non-null sender throws NotSerializableException.
     */
    private Sender sender;
    private RecipientBean recipient;
    private int status;
    /**
     * add_time is a plain String, and no format is checked.
     */
    private String add_time;
    private String tracking_id;
    private String company;
    private String company_logo;
    private int record_id;
    /**
     * An address and province, city and area Regions exist both here and inside recipient. Nothing
     * copies one set into the other, so callers decide which set to read.
     */
    private String address;
    /**
     * company_id is an int here, while InPutStorage keeps it as a String.
     */
    private int company_id;
    private Region province;
    private Region city;
    private Region area;
    private Pay pay;

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public Region getArea() {
        return area;
    }

    public Region getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public Pay getPay() {
        return pay;
    }

    public Region getProvince() {
        return province;
    }

    public RecipientBean getRecipient() {
        return recipient;
    }

    public int getRecord_id() {
        return record_id;
    }

    public Sender getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public void setProvince(Region province) {
        this.province = province;
    }

    public void setRecipient(RecipientBean recipient) {
        this.recipient = recipient;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTracking_id(String tracking_id) {
        this.tracking_id = tracking_id;
    }
}
