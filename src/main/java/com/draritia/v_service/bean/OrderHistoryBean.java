/*
 * Data holder for one completed booking, kept for display. Every field is a plain String holding
 * the value as received, including the date and the amount, so any sorting or sum must parse them
 * first.
 */
package com.draritia.v_service.bean;

/**
 * One completed booking.
 */
public class OrderHistoryBean {

    String job_id;
    /**
     * A String, so ordering by it compares text, not dates.
     */
    String date;
    String v_name;
    String v_address;
    String v_phone;
    /**
     * Not parsed or checked here.
     */
    String amount;

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_address() {
        return v_address;
    }

    public void setV_address(String v_address) {
        this.v_address = v_address;
    }

    public String getV_phone() {
        return v_phone;
    }

    public void setV_phone(String v_phone) {
        this.v_phone = v_phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
