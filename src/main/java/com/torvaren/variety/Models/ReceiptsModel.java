/*
 * One cart or receipt line. It is built either by the constructor or by Gson from the JSON keys
 * named in SerializedName. Nothing changes a line after it is built. AppController sums
 * getTotalAmount and matches getItemId across lines.
 */
package com.torvaren.variety.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model is responsible for handling one line of a receipt.
 * Like a java bean.
 * Serializable, so a HistoryModel can carry its lines in a Parcel.
 */
public class ReceiptsModel implements Serializable {

    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named exactly "groupId".
     */
    private String groupId;

    @SerializedName("itemGroupNameAr")
    private String groupNameAr;

    @SerializedName("itemGroupNameEn")
    private String groupNameEn;

    @SerializedName("ItemID")
    private String itemId;

    @SerializedName("ItemCode")
    private String itemCode;

    @SerializedName("ItemImage")
    private String itemImage;

    @SerializedName("Quantity")
    private int itemQuantity;

    @SerializedName("Price")
    private double itemPrice;

    /**
     * Stored as given and never recomputed from quantity times price, so AppController's cart
     * totals rely on the value each line carries.
     */
    @SerializedName("Total")
    private double totalAmount;

    /**
     * Nine positional arguments, several of them adjacent Strings; swapping two of them still
     * compiles, so the argument order must match this declaration.
     */
    public ReceiptsModel(String groupId, String groupNameAr, String groupNameEn, String itemId, String itemCode,
                         String itemImage, int itemQuantity, double itemPrice, double totalAmount) {
        this.groupId = groupId;
        this.groupNameAr = groupNameAr;
        this.groupNameEn = groupNameEn;
        this.itemId = itemId;
        this.itemCode = itemCode;
        this.itemImage = itemImage;
        this.itemQuantity = itemQuantity;
        this.itemPrice = itemPrice;
        this.totalAmount = totalAmount;
    }

    public String getGroupNameAr() {
        return groupNameAr;
    }

    public String getGroupNameEn() {
        return groupNameEn;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemImage() {
        return itemImage;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
