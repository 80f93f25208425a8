package com.torvaren.variety.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Model is responsible for handling all item colors information.
 * Like a java bean.
 * Contains all setter and getter functions for the attributes.
 */
public class ItemsColorsModel {

    /**
     * This field has no annotation, so Gson matches it on the JSON key "colorQuantity". If that
     * key is missing, the value stays 0.
     */
    private int colorQuantity;

    @SerializedName("Hexa")
    private String colorCode;

    @SerializedName("ColorID")
    private String colorID;

    /**
     * Gson uses this no-argument constructor when deserializing.
     */
    public ItemsColorsModel() {
    }

    public ItemsColorsModel(String colorID, String colorCode, int colorQuantity) {
        this.colorID = colorID;
        this.colorCode = colorCode;
        this.colorQuantity = colorQuantity;
    }

    public String getColorID() {
        return colorID;
    }

    public void setColorID(String colorID) {
        this.colorID = colorID;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
