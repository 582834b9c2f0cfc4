/*
 * Holds one vehicle sale listing as twenty String fields and lets it pass between Android
 * components as a Parcelable. The no-argument constructor starts with every field null, and
 * callers fill it through the setters. The Parcel constructor rebuilds an instance by reading the
 * fields back in exactly the order writeToParcel wrote them. CREATOR is the entry point Android
 * uses to turn a Parcel, or a request for an array, back into SalesBean objects.
 */
package com.draritia.v_service.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesBean implements Parcelable {

    /**
     * The fields are package-private and have no defaults, so any field that is not set stays
     * null; every one of them is written to and read from the Parcel.
     */
    String SaleImages;
    String sModelName;
    String sModelPrice;

    String sBrand;
    String sFuelType;
    String sColor;
    String sKmsDriven;
    String sSeatingCapacity;
    String sNoOfDoors;
    String sOwner;
    String vID;
    String mID;
    String carType;
    String cYear;
    String cMake;
    String cboard;
    String cdesc;
    String  carId;
    String cTransmission;
    String cDate;

    /**
     * Reads the twenty strings in the same sequence writeToParcel writes them. The Parcel stores
     * no field names, so if the two orders differ, values land in the wrong fields; for example,
     * swapping the sBrand and sFuelType reads would put the fuel type's text into sBrand. A null
     * written by writeString comes back as null.
     */
    public SalesBean(Parcel in) {
        SaleImages = in.readString();
        sModelName = in.readString();
        sModelPrice = in.readString();
        sBrand = in.readString();
        sFuelType = in.readString();
        sColor = in.readString();
        sKmsDriven = in.readString();
        sSeatingCapacity = in.readString();
        sNoOfDoors = in.readString();
        sOwner = in.readString();
        vID = in.readString();
        mID = in.readString();
        carType = in.readString();
        cYear = in.readString();
        cMake = in.readString();
        cboard = in.readString();
        cdesc = in.readString();
        carId = in.readString();
        cTransmission = in.readString();
        cDate = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SalesBean> CREATOR = new Creator<SalesBean>() {
        @Override
        public SalesBean createFromParcel(Parcel in) {
            return new SalesBean(in);
        }

        @Override
        public SalesBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new SalesBean[size];
        }
    };

    /**
     * Leaves every field null until the setters assign them.
     */
    public SalesBean() {

    }

    public String getcDate() {
        return cDate;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public String getcTransmission() {
        return cTransmission;
    }

    public void setcTransmission(String cTransmission) {
        this.cTransmission = cTransmission;
    }

    public String getvID() {
        return vID;
    }

    public void setvID(String vID) {
        this.vID = vID;
    }

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getcYear() {
        return cYear;
    }

    public void setcYear(String cYear) {
        this.cYear = cYear;
    }

    public String getcMake() {
        return cMake;
    }

    public void setcMake(String cMake) {
        this.cMake = cMake;
    }

    public String getCboard() {
        return cboard;
    }

    public void setCboard(String cboard) {
        this.cboard = cboard;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getsOwner() {
        return sOwner;
    }

    public void setsOwner(String sOwner) {
        this.sOwner = sOwner;
    }

    public String getsBrand() {
        return sBrand;
    }

    public void setsBrand(String sBrand) {
        this.sBrand = sBrand;
    }

    public String getsFuelType() {
        return sFuelType;
    }

    public void setsFuelType(String sFuelType) {
        this.sFuelType = sFuelType;
    }

    public String getsKmsDriven() {
        return sKmsDriven;
    }

    public void setsKmsDriven(String sKmsDriven) {
        this.sKmsDriven = sKmsDriven;
    }

    public String getsColor() {
        return sColor;
    }

    public void setsColor(String sColor) {
        this.sColor = sColor;
    }

    public String getsSeatingCapacity() {
        return sSeatingCapacity;
    }

    public void setsSeatingCapacity(String sSeatingCapacity) {
        this.sSeatingCapacity = sSeatingCapacity;
    }

    public String getsNoOfDoors() {
        return sNoOfDoors;
    }

    public void setsNoOfDoors(String sNoOfDoors) {
        this.sNoOfDoors = sNoOfDoors;
    }

    public String getSaleImages() {
        return SaleImages;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so no this prefix
     * is needed.
     */
    public void setSaleImages(String saleImages) {
        SaleImages = saleImages;
    }

    public String getsModelName() {
        return sModelName;
    }

    public void setsModelName(String sModelName) {
        this.sModelName = sModelName;
    }

    public String getsModelPrice() {
        return sModelPrice;
    }

    public void setsModelPrice(String sModelPrice) {
        this.sModelPrice = sModelPrice;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    @Override
    public int describeContents() {
        // Zero because the Parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Adding a field means adding a writeString here and a matching readString at the same
        // position in the Parcel constructor.
        parcel.writeString(SaleImages);
        parcel.writeString(sModelName);
        parcel.writeString(sModelPrice);
        parcel.writeString(sBrand);
        parcel.writeString(sFuelType);
        parcel.writeString(sColor);
        parcel.writeString(sKmsDriven);
        parcel.writeString(sSeatingCapacity);
        parcel.writeString(sNoOfDoors);
        parcel.writeString(sOwner);
        parcel.writeString(vID);
        parcel.writeString(mID);
        parcel.writeString(carType);
        parcel.writeString(cYear);
        parcel.writeString(cMake);
        parcel.writeString(cboard);
        parcel.writeString(cdesc);
        parcel.writeString(carId);
        parcel.writeString(cTransmission);
        parcel.writeString(cDate);
    }
}
