/*
 * Holds one distributor record deserialized by Gson from JSON whose keys use the Customer prefix,
 * so each Distributor field is filled from the Customer key named in its annotation. Every value
 * is kept as a String except the Success flag, which is an int.
 */
package com.torvaren.variety.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Model is responsible for handling all distributors information.
 * Like a java bean.
 * Contains all setter and getter functions for the attributes.
 */
public class DistributorsModel {

    /**
     * Gson matches on the annotation value, so renaming this Java field does not change the JSON
     * key it reads.
     */
    @SerializedName("CustomerID")
    private String DistributorId;

    @SerializedName("CustomerNameAr")
    private String DistributorNameAr;

    @SerializedName("CustomerNameEn")
    private String DistributorNameEn;

    @SerializedName("CustomerAddressAr")
    private String DistributorAddressAr;

    @SerializedName("CustomerAddressEn")
    private String DistributorAddressEn;

    @SerializedName("CustomerPhone")
    private String DistributorPhone;

    @SerializedName("CustomerLogo")
    private String DistributorLogo;

    /**
     * The discount arrives as text; callers must parse it themselves before using it in any
     * arithmetic.
     */
    @SerializedName("DiscountValue")
    private String DistributorDiscountAmount;

    /**
     * Gson fills this from the Success key; the class exposes no getter or setter for it.
     */
    @SerializedName("Success")
    private int SuccessValue;

    public String getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(String distributorId) {
        DistributorId = distributorId;
    }

    public String getDistributorNameAr() {
        return DistributorNameAr;
    }

    public void setDistributorNameAr(String distributorNameAr) {
        DistributorNameAr = distributorNameAr;
    }

    public String getDistributorNameEn() {
        return DistributorNameEn;
    }

    public void setDistributorNameEn(String distributorNameEn) {
        DistributorNameEn = distributorNameEn;
    }

    public String getDistributorAddressAr() {
        return DistributorAddressAr;
    }

    public void setDistributorAddressAr(String distributorAddressAr) {
        DistributorAddressAr = distributorAddressAr;
    }

    public String getDistributorAddressEn() {
        return DistributorAddressEn;
    }

    public void setDistributorAddressEn(String distributorAddressEn) {
        DistributorAddressEn = distributorAddressEn;
    }

    public String getDistributorPhone() {
        return DistributorPhone;
    }

    public void setDistributorPhone(String distributorPhone) {
        DistributorPhone = distributorPhone;
    }

    public String getDistributorLogo() {
        return DistributorLogo;
    }

    public void setDistributorLogo(String distributorLogo) {
        DistributorLogo = distributorLogo;
    }

    public String getDistributorDiscountAmount() {
        return DistributorDiscountAmount;
    }

    public void setDistributorDiscountAmount(String distributorDiscountAmount) {
        DistributorDiscountAmount = distributorDiscountAmount;
    }
}
