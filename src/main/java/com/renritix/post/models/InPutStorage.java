/*
 * Holds one stored parcel record: tracking id and company, the rack it sits on, arrival, took and
 * refused times kept as strings, an int status, SMS flags and a counter, and three nested objects.
 * The nested RackBean, RecipientBean (used for both recipient and took_info) and RefusedInfo all
 * implement Serializable, so Java serialization can write a whole record with its non-null nested
 * parts. No value is validated or derived; every accessor passes its field straight through.
 */
package com.renritix.post.models;

import java.io.Serializable;

public class InPutStorage implements Serializable {

    private RackBean rack;
    private String arrival_time;
    private RecipientBean recipient;
    private int status;
    /**
     * took_info reuses the RecipientBean type that recipient uses, so both have the same fields.
     * Which of those fields are filled depends on whoever sets them.
     */
    private RecipientBean took_info;
    private String tracking_id;
    private String company;
    /**
     * company_id is a String here, while Express, Freight, RecipientBean and SendBean keep it as
     * an int. Comparing ids across these models needs a conversion.
     */
    private String company_id;
    private int record_id;
    private String company_logo;
    private RefusedInfo refused_info;
    /**
     * refused_time exists both here and inside RefusedInfo. They are set separately, and nothing
     * keeps the two in step.
     */
    private String refused_time;
    private int receive_sms_status;
    private boolean is_send_sms;
    private boolean is_sms_alerts;
    private String took_time;


    public String getArrival_time() {
        return arrival_time;
    }

    public String getCompany() {
        return company;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public RackBean getRack() {
        return rack;
    }

    public int getReceive_sms_status() {
        return receive_sms_status;
    }

    public RecipientBean getRecipient() {
        return recipient;
    }

    public int getRecord_id() {
        return record_id;
    }

    public RefusedInfo getRefused_info() {
        return refused_info;
    }

    public String getRefused_time() {
        return refused_time;
    }

    public int getStatus() {
        return status;
    }

    public RecipientBean getTook_info() {
        return took_info;
    }

    public String getTook_time() {
        return took_time;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    /**
     * The boolean accessors keep the field names is_send_sms and is_sms_alerts, while the setters
     * are setIs_send_sms and setIs_sms_alerts. Tools that pair accessors by JavaBeans naming will
     * not see them as one property.
     */
    public boolean is_send_sms() {
        return is_send_sms;
    }

    public boolean is_sms_alerts() {
        return is_sms_alerts;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setIs_send_sms(boolean is_send_sms) {
        this.is_send_sms = is_send_sms;
    }

    public void setIs_sms_alerts(boolean is_sms_alerts) {
        this.is_sms_alerts = is_sms_alerts;
    }

    public void setRack(RackBean rack) {
        this.rack = rack;
    }

    public void setReceive_sms_status(int receive_sms_status) {
        this.receive_sms_status = receive_sms_status;
    }

    public void setRecipient(RecipientBean recipient) {
        this.recipient = recipient;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setRefused_info(RefusedInfo refused_info) {
        this.refused_info = refused_info;
    }

    public void setRefused_time(String refused_time) {
        this.refused_time = refused_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTook_info(RecipientBean took_info) {
        this.took_info = took_info;
    }

    public void setTook_time(String took_time) {
        this.took_time = took_time;
    }

    public void setTracking_id(String tracking_id) {
        this.tracking_id = tracking_id;
    }
}
