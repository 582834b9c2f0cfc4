/*
 * Holds a model's id and name, with the id kept as a String.
 */
package com.draritia.v_service.bean;

/**
 * A model of a brand; spinners show its name.
 */
public class ModelBean {

    String model_id;
    String modelname;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    /**
     * Adapters that call toString, such as spinners, show the model name.
     */
    @Override
    public String toString() {
        return modelname;
    }
}
