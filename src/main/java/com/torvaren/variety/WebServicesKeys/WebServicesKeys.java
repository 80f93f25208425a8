/*
 * Gathers string constants for the web service calls: HTTP method names, endpoint URLs, and the
 * field names used in requests and responses. The class has no behaviour; callers pair a method
 * with a URL and use the field keys to build or parse message bodies.
 */
package com.torvaren.variety.WebServicesKeys;

public class WebServicesKeys {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";

    /**
     * All six endpoints share one host and path prefix, so moving the service means editing each
     * string.
     */
    public static final String USER_ITEMS_URL = "https://appservice.example/variety/webservices/custom_api/ConsumersInventoryItems.php";
    public static final String PRODUCTS_URL = "https://appservice.example/variety/webservices/inventoryitemgroups.php";
    public static final String SALLES_BILL_URL = "https://appservice.example/variety/webservices/salesbills.php";
    public static final String DISTRIBUTOR_LOGIN_URL = "https://appservice.example/variety/webservices/custom_api/DistributorsLogin.php";
    public static final String DISTRIBUTORS_LIST_URL = "https://appservice.example/variety/webservices/custom_api/DistributorsList.php";
    public static final String DISTRIBUTORS_ITEMS_URL = "https://appservice.example/variety/webservices/custom_api/DistributorsInventoryItems.php";

    public static final String ITEM_GROUP_NAME_EN = "itemGroupNameEn";
    public static final String ITEM_GROUP_NAME_AR = "itemGroupNameAr";
    public static final String ITEM_GROUP_ID ="ItemGroup";
    public static final String ITEM_CODE = "ItemCode";
    public static final String ITEM_ID = "ItemID";
    public static final String ITEM_QUANTITY = "Quantity";
    public static final String ITEM_PRICE = "Price";
    public static final String ITEM_SUB_TOTAL = "Total";
    public static final String ITEM_IMAGE = "ItemImage";

    /**
     * TOTAL_AMOUNT and ITEM_SUB_TOTAL share the value "Total", so item lines and bill totals use a
     * field of the same name.
     */
    public static final String TOTAL_AMOUNT = "Total";
    public static final String SUB_TOTAL_AMOUNT = "SubTotal";
    public static final String BILL_DISCOUNT_AMOUNT = "Discount";
    public static final String OPERATION_DETAILS ="OperationDetails";
    public static final String OPERATION_KEY = "op";
    public static final String PAYMENT_METHOD = "PaymentMethod";
    public static final String CUSTOMER_ID = "CustomerID";
    public static final String MEMO = "Memo";

    public static final String DEVICE_ID = "DeviceID";
    public static final String DISTRIBUTOR_SUCCESS = "Success";
    public static final String ACTIVATION_CODE = "ActivationCode";
    public static final String LANG = "Lang";
    /**
     * DISTRIBUTOR_NUMBER holds the field name "CustomerPhone", so the constant's name and the
     * field name sent or read differ.
     */
    public static final String DISTRIBUTOR_NUMBER = "CustomerPhone";
    public static final String MANUAL_NUMBER = "ManualNumber";

}
