/*
 * Describes one past receipt, filled by Gson from the JSON keys in the annotations, including its
 * nested list of line entries. It can also be passed between Android components as a Parcelable.
 * The CREATOR builds instances through the protected Parcel constructor, which must read fields in
 * exactly the order writeToParcel writes them. All amounts and the date stay as raw strings from
 * the server.
 */
package com.torvaren.variety.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model is responsible for handling all history information.
 * Like a java bean.
 * Contains all setter and getter functions for the attributes.
 */
public class HistoryModel implements Parcelable {

    @SerializedName("DocumentID")
    private String receiptId;

    @SerializedName("DocumentNumber")
    private String receiptNumber;

    /**
     * The date string is stored as received; no parsing or format check happens here.
     */
    @SerializedName("CreatedDate")
    private String receiptDate;

    @SerializedName("SubTotal")
    private String receiptSubTotalAmount;

    @SerializedName("Total")
    private String receiptTotalAmount;

    @SerializedName("PaymentMethod")
    private String receiptPaymentMethod;

    @SerializedName("PaymentStatus")
    private String receiptPaymentStatus;

    @SerializedName("PaidAmount")
    private String receiptPaymentPaidAmount;

    @SerializedName("Discount")
    private String receiptDiscountAmount;

    /**
     * The nested OperationDetails array becomes this list; it stays null when the JSON has no such
     * key, because no default is assigned.
     */
    @SerializedName("OperationDetails")
    private ArrayList<ReceiptsModel> receiptsModel;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getReceiptSubTotalAmount() {
        return receiptSubTotalAmount;
    }

    public void setReceiptSubTotalAmount(String receiptSubTotalAmount) {
        this.receiptSubTotalAmount = receiptSubTotalAmount;
    }

    public String getReceiptTotalAmount() {
        return receiptTotalAmount;
    }

    public void setReceiptTotalAmount(String receiptTotalAmount) {
        this.receiptTotalAmount = receiptTotalAmount;
    }

    public String getReceiptPaymentMethod() {
        return receiptPaymentMethod;
    }

    public void setReceiptPaymentMethod(String receiptPaymentMethod) {
        this.receiptPaymentMethod = receiptPaymentMethod;
    }

    public String getReceiptPaymentStatus() {
        return receiptPaymentStatus;
    }

    public void setReceiptPaymentStatus(String receiptPaymentStatus) {
        this.receiptPaymentStatus = receiptPaymentStatus;
    }

    public String getReceiptPaymentPaidAmount() {
        return receiptPaymentPaidAmount;
    }

    public void setReceiptPaymentPaidAmount(String receiptPaymentPaidAmount) {
        this.receiptPaymentPaidAmount = receiptPaymentPaidAmount;
    }

    public String getReceiptDiscountAmount() {
        return receiptDiscountAmount;
    }

    public void setReceiptDiscountAmount(String receiptDiscountAmount) {
        this.receiptDiscountAmount = receiptDiscountAmount;
    }

    public ArrayList<ReceiptsModel> getReceiptsModel() {
        return receiptsModel;
    }

    public void setReceiptsModel(ArrayList<ReceiptsModel> receiptsModel) {
        this.receiptsModel = receiptsModel;
    }

    /**
     * Android uses this static CREATOR to rebuild HistoryModel objects and arrays on the receiving
     * side of a Parcel.
     */
    public static final Parcelable.Creator<HistoryModel> CREATOR = new Parcelable.Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; adding or moving a field here requires the
        // same change in the Parcel constructor, or later fields will be read into the wrong
        // members.
        dest.writeString(receiptId);
        dest.writeString(receiptNumber);
        dest.writeString(receiptDate);
        dest.writeString(receiptSubTotalAmount);
        dest.writeString(receiptTotalAmount);
        dest.writeString(receiptPaymentMethod);
        dest.writeString(receiptPaymentStatus);
        dest.writeString(receiptPaymentPaidAmount);
        dest.writeString(receiptDiscountAmount);
        // The list is written with writeList, so each element is stored with its type and read
        // back by readArrayList below.
        dest.writeList(receiptsModel);
    }

    /**
     * Reads values in the same sequence writeToParcel wrote them; the first readString yields
     * receiptId, the ninth yields receiptDiscountAmount, and the list comes last.
     */
    protected HistoryModel(Parcel in) {
        receiptId = in.readString();
        receiptNumber = in.readString();
        receiptDate = in.readString();
        receiptSubTotalAmount = in.readString();
        receiptTotalAmount = in.readString();
        receiptPaymentMethod = in.readString();
        receiptPaymentStatus = in.readString();
        receiptPaymentPaidAmount = in.readString();
        receiptDiscountAmount = in.readString();
        // Passing null as the class loader means the elements are resolved with the default loader
        // when the list is rebuilt.
        receiptsModel = in.readArrayList(null);
    }
}
