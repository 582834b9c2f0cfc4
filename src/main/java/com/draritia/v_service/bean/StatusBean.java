/*
 * Holds one booking's code, the vendor's name, address and phone, its status and its money
 * amounts, all as plain strings set and read through accessors; it computes nothing itself.
 */
package com.draritia.v_service.bean;

/**
 * One ready booking with its amounts.
 */
public class StatusBean {

    /**
     * These fields have package access, so code in this package can read or set them without the
     * accessors.
     */
    String bookingCode;
    String vendorName;
    String vendorAddress;
    String vendorPhone;
    String status;
    /**
     * Amounts stay text as received: grandTotal is stored as given and is not derived here from
     * totalPrice and tax, so any sum or parsing is up to the caller.
     */
    String totalPrice;
    String tax;
    String grandTotal;

    public String getBookingCode() {
        return bookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorAddress() {
        return vendorAddress;
    }

    public void setVendorAddress(String vendorAddress) {
        this.vendorAddress = vendorAddress;
    }

    public String getVendorPhone() {
        return vendorPhone;
    }

    public void setVendorPhone(String vendorPhone) {
        this.vendorPhone = vendorPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }
}
