/*
 * Carries one vendor's details as ten strings and flattens them into a Parcel so an instance can
 * travel in an Intent extra. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.draritia.v_service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A garage: travels to SalesActivity as an extra, so it is Parcelable.
 */
public class VendorBean implements Parcelable {

    /**
     * Distance and coordinates are strings too, so a caller parses dist, lat and lon before doing
     * any arithmetic with them.
     */
    String vender_id;
    String vender_name;
    String contactname;
    String address;
    String discount;
    String phone;
    String image;
    String dist;
    String lat;
    String lon;

    /**
     * Lets code build an instance field by field through the setters.
     */
    public VendorBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VendorBean(Parcel in) {
        vender_id = in.readString();
        vender_name = in.readString();
        contactname = in.readString();
        address = in.readString();
        discount = in.readString();
        phone = in.readString();
        image = in.readString();
        dist = in.readString();
        lat = in.readString();
        lon = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR; the platform calls it to rebuild
     * single instances and arrays when the extra is read back.
     */
    public static final Creator<VendorBean> CREATOR = new Creator<VendorBean>() {
        @Override
        public VendorBean createFromParcel(Parcel in) {
            return new VendorBean(in);
        }

        @Override
        public VendorBean[] newArray(int size) {
            return new VendorBean[size];
        }
    };

    public String getVender_id() {
        return vender_id;
    }

    public void setVender_id(String vender_id) {
        this.vender_id = vender_id;
    }

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the constructor's reads exactly: a field added or moved in only
        // one of the two places shifts every later value into the wrong field. Null strings are
        // written and read back as null.
        parcel.writeString(vender_id);
        parcel.writeString(vender_name);
        parcel.writeString(contactname);
        parcel.writeString(address);
        parcel.writeString(discount);
        parcel.writeString(phone);
        parcel.writeString(image);
        parcel.writeString(dist);
        parcel.writeString(lat);
        parcel.writeString(lon);
    }
}
