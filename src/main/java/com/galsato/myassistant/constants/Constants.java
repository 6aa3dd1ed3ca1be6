/*
 * Collects the app-wide constants: the database name and version, request codes for activity
 * results and permission requests, and for each table its name, its column names and the SQL that
 * creates, drops or empties it. Each CREATE statement is built by concatenating the column
 * constants, so code that queries with the same constants stays aligned with the schema.
 * user_table and team_member_table share one set of column names.
 */
package com.galsato.myassistant.constants;

public class Constants {

    public static final String DB_NAME = "my_assistant";
    public static final int DB_VERSION = 1;

    /**
     * The request codes are all distinct (1 and 111 to 116), which lets one result callback tell
     * which request is answering; a new code must avoid these values.
     */
    public static final int RQS_1 = 1;
    public static final int REQUEST_CODE_GALLERY = 111;
    public static final int REQUEST_CAPTURE_IMAGE = 112;
    public static final int ALL_PERMISSIONS = 113;
    /**
     * Used by TeamMemberAdapter when it asks for CALL_PHONE, and matched by the screen that
     * receives the permission answer.
     */
    public static final int CALL_PERMISSION = 114;
    public static final int LOCATION_PERMISSION = 115;
    public static final int STORAGE_PERMISSION = 116;

    /* Table user_table */
    public static final String TABLE_USER = "user_table";
    /**
     * Column names from here to USER_CITY serve both user_table and team_member_table.
     */
    public static final String USER_ROW_ID = "userId";
    public static final String USER_IMAGE = "userImage";
    public static final String USER_FULL_NAME = "userName";
    public static final String USER_BIRTHDAY = "userBirthday";
    public static final String USER_GENDER = "userGender";
    public static final String USER_COUNTRY_CODE = "userCountryCode";
    public static final String USER_E_MAIL = "userEmail";
    public static final String USER_MOBILE = "userMobileNo";
    public static final String USER_COMPANY = "userCompany";
    public static final String USER_ADDRESS = "userAddress";
    public static final String USER_STATE = "userState";
    public static final String USER_CITY = "userCity";


    /**
     * Expands to "CREATE TABLE user_table(userId INTEGER PRIMARY KEY AUTOINCREMENT,userImage
     * BLOB,userName VARCHAR,...);". SQLite gives VARCHAR columns text affinity and DATE columns
     * numeric affinity, so neither type is enforced on the values stored.
     */
    public static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + "(" + USER_ROW_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_IMAGE + " BLOB," + USER_FULL_NAME + " VARCHAR," +
            USER_BIRTHDAY + " DATE," + USER_GENDER + " VARCHAR," + USER_E_MAIL + " VARCHAR," +
            USER_COUNTRY_CODE + " VARCHAR," + USER_MOBILE + " VARCHAR," + USER_COMPANY + " VARCHAR," +
            USER_ADDRESS + " VARCHAR," + USER_STATE + " VARCHAR," + USER_CITY + " VARCHAR);";

    /**
     * IF EXISTS makes the drop succeed when the table is absent; the DELETE below instead removes
     * every row and keeps the table.
     */
    public static final String DROP_TABLE_USER = "DROP TABLE IF EXISTS " + TABLE_USER;
    public static final String DELETE_TABLE_USER = "DELETE FROM " + TABLE_USER;

    /* Table team_member_table */
    public static final String TABLE_TEAM_MEMBER = "team_member_table";

    /**
     * Same columns as user_table except for the company column, and mobile comes before country
     * code here, which matters only to code that reads columns by position.
     */
    public static final String CREATE_TABLE_TEAM_MEMBER = "CREATE TABLE " + TABLE_TEAM_MEMBER + "(" + USER_ROW_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_IMAGE + " BLOB," + USER_FULL_NAME + " VARCHAR," +
            USER_BIRTHDAY + " DATE," + USER_GENDER + " VARCHAR," + USER_E_MAIL + " VARCHAR," + USER_MOBILE +
            " VARCHAR," + USER_COUNTRY_CODE + " VARCHAR," + USER_ADDRESS + " VARCHAR," + USER_STATE +
            " VARCHAR," + USER_CITY + " VARCHAR);";

    public static final String DROP_TABLE_TEAM_MEMBER = "DROP TABLE IF EXISTS " + TABLE_TEAM_MEMBER;
    public static final String DELETE_TABLE_TEAM_MEMBER = "DELETE FROM " + TABLE_TEAM_MEMBER;


    /* Table my_notes_table */

    public static final String TABLE_MY_NOTES = "my_notes_table";
    public static final String NOTES_ID = "notes_id";
    public static final String NOTES_TITLE = "notes_title";
    public static final String NOTES_DATE = "notes_date";
    public static final String NOTES_CONTENT = "notes_content";

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted note, so new ids only grow.
     */
    public static final String CREATE_TABLE_MY_NOTES = "CREATE TABLE " + TABLE_MY_NOTES + "(" + NOTES_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + NOTES_TITLE + " VARCHAR," + NOTES_DATE +
            " DATE," + NOTES_CONTENT + " VARCHAR);";

    public static final String DROP_TABLE_MY_NOTES = "DROP TABLE IF EXISTS " + TABLE_MY_NOTES;
    public static final String DELETE_TABLE_MY_NOTES = "DELETE FROM " + TABLE_MY_NOTES;

    /* Table my_appointment_table */

    public static final String TABLE_MY_APPOINTMENTS = "my_appointment_table";
    public static final String BILL_CUSTOMER_ROW_ID = "customerId";
    public static final String BILL_CUSTOMER_NAME = "customerName";
    public static final String BILL_CUSTOMER_MOBILE = "customerMobileNo";
    public static final String BILL_CUSTOMER_COUNTRY_CODE = "customerCountryCode";
    public static final String BILL_CUSTOMER_ADDRESS = "customerAddress";
    public static final String BILL_CUSTOMER_VEHICLE_WORK_DATE = "customerVehicleWorkDate";
    public static final String APPOINTMENT_TIME = "appointmentTime";
    public static final String NOTIFICATION_TIME = "notificationTime";
    public static final String BILL_CUSTOMER_VEHICLE_WORK_TYPE = "customerVehicleWorkType";
    public static final String BILL_CUSTOMER_BILL_NO = "customerVehicleBillNo";

    /**
     * Columns appear in the table in this order, so notificationTime is last even though its
     * constant is declared before the work type.
     */
    public static final String CREATE_TABLE_MY_APPOINTMENTS = "CREATE TABLE " + TABLE_MY_APPOINTMENTS + "(" + BILL_CUSTOMER_ROW_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + BILL_CUSTOMER_NAME + " VARCHAR," + BILL_CUSTOMER_MOBILE +
            " VARCHAR," + BILL_CUSTOMER_COUNTRY_CODE + " VARCHAR," + BILL_CUSTOMER_ADDRESS +
            " VARCHAR," + BILL_CUSTOMER_VEHICLE_WORK_DATE + " DATE," + APPOINTMENT_TIME +
            " VARCHAR," + BILL_CUSTOMER_VEHICLE_WORK_TYPE + " VARCHAR," + NOTIFICATION_TIME + " VARCHAR);";

    public static final String DROP_TABLE_MY_APPOINTMENTS = "DROP TABLE IF EXISTS " + TABLE_MY_APPOINTMENTS;
    public static final String DELETE_TABLE_MY_APPOINTMENTS = "DELETE FROM " + TABLE_MY_APPOINTMENTS;

    public static final String DROP_TB = "DROP TABLE IF EXISTS " + TABLE_USER;

    public static final String CREATE_TB = "CREATE TABLE car_decor_manager" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name STRING," +
            "adharaNo STRING," +
            "mobileNo STRING," +
            "salary STRING)";

    /* Table my_catalogue_table */

    public static final String TABLE_MY_CATALOGUE = "my_catalogue_table";
    public static final String CATALOGUE_ID = "catalogue_id";
    public static final String CATALOGUE_IMAGE = "catalogue_image";
    public static final String CATALOGUE_TITLE = "catalogue_title";
    public static final String CATALOGUE_PRICE = "catalogue_price";
    public static final String CATALOGUE_OFFER_PRICE = "catalogue_offer_price";
    public static final String CATALOGUE_DESCRIPTION = "catalogue_description";

    /**
     * Prices are VARCHAR columns, so SQLite stores and compares them as text, where "100" sorts
     * before "90".
     */
    public static final String CREATE_TABLE_MY_CATALOGUE = "CREATE TABLE " + TABLE_MY_CATALOGUE + "(" + CATALOGUE_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT," + CATALOGUE_IMAGE + " BLOB," + CATALOGUE_TITLE +
            " VARCHAR," + CATALOGUE_PRICE + " VARCHAR," + CATALOGUE_OFFER_PRICE + " VARCHAR," +
            CATALOGUE_DESCRIPTION + " VARCHAR);";

    public static final String DROP_TABLE_MY_CATALOGUE = "DROP TABLE IF EXISTS " + TABLE_MY_CATALOGUE;
    public static final String DELETE_TABLE_MY_CATALOGUE = "DELETE FROM " + TABLE_MY_CATALOGUE;
}
