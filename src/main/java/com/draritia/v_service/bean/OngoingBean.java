/*
 * Data holder for one booking still in progress. It carries the booking's v_ contact fields,
 * status, adviser, vehicle description and bill figures. Every value is a String kept as received,
 * so no amount is computed or checked here, and fields not yet set stay null.
 */
package com.draritia.v_service.bean;

/**
 * One booking that is not completed yet, with its bill once it is ready.
 */
public class OngoingBean {

    /**
     * Identifies the booking. It is the only identifier this holder keeps.
     */
    String service_id;
    /**
     * Has a setter but no getter, so nothing can read it back from here.
     */
    String v_type;
    String v_name;
    String v_address;
    String v_phone;
    String status;
    String adviser_name;
    String adviser_no;
    /**
     * Kept as one String rather than a structured value.
     */
    String readyDetails;
    /**
     * The bill figures totalPrice, tax, discount and grandTotal are Strings, so any arithmetic
     * must parse them first.
     */
    String totalPrice;
    String tax;
    String discount;
    String grandTotal;
    /**
     * One name and one amount per booking, both Strings.
     */
    String itemName;
    String itemAmount;
    String modelName;
    String brandName;
    /**
     * Stored exactly as given. No format is enforced here.
     */
    String regNumber;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setV_type(String v_type) {
        this.v_type = v_type;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdviser_name() {
        return adviser_name;
    }

    public void setAdviser_name(String adviser_name) {
        this.adviser_name = adviser_name;
    }

    public String getAdviser_no() {
        return adviser_no;
    }

    public void setAdviser_no(String adviser_no) {
        this.adviser_no = adviser_no;
    }

    public String getReadyDetails() {
        return readyDetails;
    }

    public void setReadyDetails(String readyDetails) {
        this.readyDetails = readyDetails;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }
}
