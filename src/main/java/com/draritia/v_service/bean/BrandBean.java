/*
 * Holds a vehicle brand's id, name and image as parsed from the brand list response.
 */
package com.draritia.v_service.bean;

/**
 * A vehicle brand; spinners show its name.
 */
public class BrandBean {

    int id;
    String brandname;
    String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Adapters that call toString, such as spinners, show the brand name.
     */
    @Override
    public String toString() {
        return brandname;
    }
}
