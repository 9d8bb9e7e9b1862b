/*
 * Holds shared constants: request codes, JSON field names for request and response bodies, service
 * endpoint strings, and the name and keys of one shared preferences file. None of it has state or
 * behaviour, so other classes can refer to each value by name and each string is written once.
 */
package com.dorvotro.shopkeeper.utility;

public class AppUtils {

    /**
     * Request codes are distinct small ints, so a returning result can be matched by value.
     * REQUEST_CODE_CREDIT_EDIT has the same value, 1, as the fetch request type in
     * LedgerBookViewModel, so the two sets are separate number spaces.
     */
    public static final int REQUEST_CODE_CREDIT_EDIT =1;
    public static final int REQUEST_CODE_PAYMENT_EDIT = 2;
    public static final int REQUEST_CODE_LEDGER_BOOK_EDIT = 3;
    public static final int REQUEST_CODE_ADD_CONTACT = 11;
    public static final int RECIEVE_PAYMENT=12;
    public static final int RECIEVE_CREDIT=13;


    public static final String KEY_OTP_STATUS="otpSent";
    public static final String KEY_RESPONSE_DATA="responseData";
    public static final String KEY_RESPONSE_MESSAGE="responseMessage";
    public static final String KEY_RESPONSE_CODE="responseCode";
    public static final String KEY_VERIFIED="verified";

    /**
     * Full endpoint strings for the user service. Each begins with BaseUrlUserService, so a change
     * of host has to be made in both places.
     */
    public static final String VerifyMobileNo = "https://users.backend.example/sms/verify-otp";
    public static final String SendOTPService = "https://users.backend.example/sms/send-otp";
    public static final String VERIFY_GOOGLE_USER = "https://users.backend.example/googleSignIn/verify-user";


    public static final String BaseUrlUserService = "https://users.backend.example/";
    public static final String BaseUrlLedgerBookService = "https://ledgers.backend.example/";

    /**
     * The ledger endpoints likewise repeat BaseUrlLedgerBookService in full.
     */
    public static final String GetLedgerBookService = "https://ledgers.backend.example/batch/getLedgerBooks";
    public static final String CreateLedgerBookService = "https://ledgers.backend.example/create";

    /**
     * Name of the preferences file and the keys stored in it. KEY_SP_EMAIL holds the same text as
     * KEY_EMAIL below, but the two belong to different stores.
     */
    public static final String SPName="MySharedPref";
    public static final String KEY_SP_AUTH_TOKEN= "authentication_token";
    public static final String KEY_SP_Registration_Token= "registration_token";
    public static final String KEY_SP_Mobile_No= "mobile_no";
    public static final String KEY_SP_EMAIL= "email";
    public static final String KEY_SP_USERNAME= "user_name";
    public static final String KEY_SP_BUSINESS= "business_name";
    public static final String KEY_SP_ADDRESS= "adress";
    public static final String KEY_SP_USERID= "user_id";


    /**
     * Field names used in the JSON bodies sent to the services, such as the mobile number and the
     * OTP.
     */
    public static final String KEY_MOBILE_NO="mobileNo";
    public static final String KEY_EMAIL="email";
    public static final String KEY_OTP="otp";
    public static final String KEY_USER_NAME="userName";
    public static final String KEY_PAYMENT_TYPE="paymentType";
    public static final String KEY_CREDIT_TYPE="creditType";
    public static final String KEY_NOTES="notes";
    public static final String KEY_DATE="date";
    public static final String KEY_IMAGES="images";
    public static final String KEY_AMOUNT="amount";
    public static final String KEY_USER_ID="userID";
    public static final String KEY_FETCH_FROM_START="fetchFromStart";
    public static final String KEY_NUMBER_OF_LEDGER_BOOKS="numberOfLedgerBooks";
    public static final String KEY_AUTH_TOKEN = "authenticationToken";
    public static final String KEY_REGISTRATION_TOKEN = "registrationToken";
    public static final String KEY_ID_TOKEN = "idToken";
    public static final String PRE_AMOUNT = "preamount";
    public static final String KEY_TRANSACTION_ID = "id";
    public static final String KEY_DAY = "day";
    public static final String KEY_MONTH = "month";
    public static final String KEY_YEAR = "year";
    public static final String KEY_DELETE = "delete";



}
