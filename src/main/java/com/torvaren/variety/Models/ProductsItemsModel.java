/*
 * Represents one inventory item as delivered in JSON, with Arabic and English names and
 * descriptions, its code, image, price, balance and available colors. Gson fills the fields
 * through the annotated keys, and the getters and setters expose them to the rest of the app.
 * Price and balance are kept as strings, so any arithmetic needs parsing by the caller.
 */
package com.torvaren.variety.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model is responsible for handling all inventory item information.
 * Like a java bean.
 * Contains all setter and getter functions for the attributes.
 */
public class ProductsItemsModel {

    @SerializedName("ItemID")
    private String inventoryItemId;

    @SerializedName("ItemCode")
    private String inventoryItemCode;

    @SerializedName("ItemImage")
    private String inventoryItemImage;

    /**
     * The Balance key holds the stock on hand; it is stored as text, for example "12", and must be
     * parsed before comparing quantities.
     */
    @SerializedName("Balance")
    private String inventoryItemQuantity;

    /**
     * Price stays a string as sent by the server, so formatting or rounding is up to whoever
     * displays it.
     */
    @SerializedName("Price")
    private String inventoryItemPrice;

    @SerializedName("ItemNameAr")
    private String inventoryItemNameAr;

    @SerializedName("ItemNameEn")
    private String inventoryItemNameEn;

    @SerializedName("ItemDescAr")
    private String inventoryItemDescriptionAr;

    @SerializedName("ItemDescEn")
    private String inventoryItemDescriptionEn;

    /**
     * Starts as an empty list, so an item built without a Colors key still returns a non-null list
     * from the getter; a JSON null or a setter call with null replaces it with null.
     */
    @SerializedName("Colors")
    private ArrayList<ItemsColorsModel> itemsColorsModel = new ArrayList<>();

    public String getInventoryItemId() {
        return inventoryItemId;
    }

    public void setInventoryItemId(String inventoryItemId) {
        this.inventoryItemId = inventoryItemId;
    }

    public String getInventoryItemCode() {
        return inventoryItemCode;
    }

    public void setInventoryItemCode(String inventoryItemCode) {
        this.inventoryItemCode = inventoryItemCode;
    }

    public String getInventoryItemImage() {
        return inventoryItemImage;
    }

    public void setInventoryItemImage(String inventoryItemImage) {
        this.inventoryItemImage = inventoryItemImage;
    }

    public String getInventoryItemQuantity() {
        return inventoryItemQuantity;
    }

    public void setInventoryItemQuantity(String inventoryItemQuantity) {
        this.inventoryItemQuantity = inventoryItemQuantity;
    }

    public String getInventoryItemPrice() {
        return inventoryItemPrice;
    }

    public void setInventoryItemPrice(String inventoryItemPrice) {
        this.inventoryItemPrice = inventoryItemPrice;
    }

    public ArrayList<ItemsColorsModel> getItemsColorsModel() {
        return itemsColorsModel;
    }

    /**
     * Replaces the list reference itself rather than copying entries, so later changes to the
     * caller's list show up here.
     */
    public void setItemsColorsModel(ArrayList<ItemsColorsModel> itemsColorsModel) {
        this.itemsColorsModel = itemsColorsModel;
    }

    public String getInventoryItemNameAr() {
        return inventoryItemNameAr;
    }

    public void setInventoryItemNameAr(String inventoryItemNameAr) {
        this.inventoryItemNameAr = inventoryItemNameAr;
    }

    public String getInventoryItemNameEn() {
        return inventoryItemNameEn;
    }

    public void setInventoryItemNameEn(String inventoryItemNameEn) {
        this.inventoryItemNameEn = inventoryItemNameEn;
    }

    public String getInventoryItemDescriptionAr() {
        return inventoryItemDescriptionAr;
    }

    public void setInventoryItemDescriptionAr(String inventoryItemDescriptionAr) {
        this.inventoryItemDescriptionAr = inventoryItemDescriptionAr;
    }

    public String getInventoryItemDescriptionEn() {
        return inventoryItemDescriptionEn;
    }

    public void setInventoryItemDescriptionEn(String inventoryItemDescriptionEn) {
        this.inventoryItemDescriptionEn = inventoryItemDescriptionEn;
    }
}
