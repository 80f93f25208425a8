/*
 * Collects the string keys for saved app state: login status, the distributor's English and Arabic
 * profile, discount and id, SMS-wait and login-attempt fields, and the language choice. The class
 * holds only constants.
 */
package com.torvaren.variety.SharedPreferences;

public class MySharedPreferences {

    public static final String SHARED_LOGIN_STATUS = "sharedStatus";
    public static final String SHARED_NAME = "sharedName";

    public static final String SHARED_DISTRIBUTOR_NAME_EN = "userNameEn";
    public static final String SHARED_DISTRIBUTOR_NAME_AR = "userNameAr";
    public static final String SHARED_DISTRIBUTOR_ADDRESS_EN = "userAddressEn";
    public static final String SHARED_DISTRIBUTOR_ADDRESS_AR = "userAddressAr";
    public static final String SHARED_DISTRIBUTOR_PHONE = "userPhone";
    public static final String SHARED_DISTRIBUTOR_LOGO = "userLogo";
    public static final String SHARED_DISTRIBUTOR_DISCOUNT = "DiscountValue";
    public static final String SHARED_DISTRIBUTOR_ID = "userId";
    public static final String SHARED_IS_WAITING_FOR_SMS = "IsWaitingForSms";
    /**
     * A read must use the same constant as its write, so changing any value here leaves data saved
     * under the old key unread.
     */
    public static final String SHARED_TRY_LOGIN_NUMBER = "mobileNumber";

    public static final String SELECTED_LANGUAGE = "lang";
    public static final String IS_LANGUAGE_SELECTED = "isLang";
}
