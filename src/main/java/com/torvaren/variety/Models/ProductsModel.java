/*
 * Gson target for one product group. SerializedName maps the service's JSON keys to these fields,
 * so the field names can differ from the keys. Each name and image comes in an English and an
 * Arabic form, and a key missing from the JSON leaves its field null.
 */
package com.torvaren.variety.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Model is responsible for handling a product group.
 * Like a java bean.
 */
public class ProductsModel {

    @SerializedName("ItemGroup")
    private String productId;

    @SerializedName("itemGroupNameEn")
    private String productNameEn;

    @SerializedName("itemGroupNameAr")
    private String productNameAr;

    @SerializedName("itemGroupImageEn")
    private String productImageEn;

    @SerializedName("itemGroupImageAr")
    private String productImageAr;

    public String getProductId() {
        return productId;
    }

    public String getProductNameEn() {
        return productNameEn;
    }

    public String getProductNameAr() {
        return productNameAr;
    }

    public String getProductImageEn() {
        return productImageEn;
    }

    public String getProductImageAr() {
        return productImageAr;
    }
}
