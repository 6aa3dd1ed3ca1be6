/*
 * Wraps the writable SQLite database in add, retrieve, update and delete methods for the profile,
 * team member, appointment, note and catalogue tables. A caller builds it with a Context and calls
 * openDataBase before any other method, since they all use the handle that call stores, then calls
 * closeDataBase when done. Writes turn the insert, update or delete result into a boolean,
 * printing and swallowing SQLException. Queries return the live Cursor, which the caller reads and
 * closes. Rows are addressed by their integer id, bound as a string selection argument.
 */
package com.galsato.myassistant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBManager {

    // Context
    private Context mContext;

    // DBHelper Object
    private DBHelper mDbHelper;

    // SQLite Database
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Only creates the helper; no database file is opened until openDataBase.
     */
    public DBManager(Context context) {
        mContext = context;
        mDbHelper = new DBHelper(mContext);
    }

    public void openDataBase() {
        try {
            // Stores the handle that every other method uses. If opening throws, the exception is
            // swallowed and the field keeps its prior value, which is null on the first call, so
            // the failure shows up later at the first query or write.
            mSqLiteDatabase = mDbHelper.getWritableDatabase();
        } catch (SQLException e) {
        }
    }

    public void closeDataBase() {
        try {
            // Closes the database behind mSqLiteDatabase but leaves the field pointing at it, so
            // another openDataBase call is needed before this object is used again.
            mDbHelper.close();
        } catch (SQLException e) {
        }
    }

    // Operations for User Profile Table
    public boolean addProfile(byte[] userImage, String username, String dateOfBirth, String gender, String email, String userCountryCode, String mobileNo, String address, String state, String city, String company) {
        // Builds one row from the eleven arguments. A null argument is stored as SQL NULL, and the
        // image bytes go into the BLOB column as given.
        boolean returnValue = false;
        try {
            ContentValues values = new ContentValues();
            values.put("userImage", userImage);
            values.put("userName", username);
            values.put("userBirthday", dateOfBirth);
            values.put("userGender", gender);
            values.put("userEmail", email);
            values.put("userMobileNo", mobileNo);
            values.put("userCountryCode", userCountryCode);
            values.put("userAddress", address);
            values.put("userState", state);
            values.put("userCity", city);
            values.put("userCompany", company);
            // insert returns the new rowid, or -1 when it fails. AUTOINCREMENT ids start at 1, so
            // > 0 is true for a successful insert. The userId hack column only matters for an
            // empty ContentValues, which this method never builds.
            returnValue = mSqLiteDatabase.insert("user_table", "userId", values) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public Cursor retrieveProfile() {
        // Columns to query from User Profile
        final String[] COLUMNS = new String[]{
                "userId",
                "userImage",
                "userName",
                "userBirthday",
                "userGender",
                "userEmail",
                "userCountryCode",
                "userMobileNo",
                "userCompany",
                "userAddress",
                "userState",
                "userCity",
        };
        // With no selection or ordering, every profile row comes back in SQLite's own order.
        // Cursor column indexes follow COLUMNS, e.g. userName is index 2 and userCity index 11.
        return mSqLiteDatabase.query("user_table", COLUMNS, null, null, null, null, null);
    }

    /**
     * Overwrites all eleven data columns of the row whose userId matches, image included, so
     * passing null clears the stored picture. userId comes before company in this parameter list,
     * unlike addProfile where company is last.
     */
    public boolean updateProfile(byte[] imgByte, String username, String dateOfBirth, String gender, String email, String userCountryCode, String mobileNo, String address, String state, String city, int userId, String company) {
        boolean returnValue = false;
        try {
            ContentValues values = new ContentValues();
            values.put("userImage", imgByte);
            values.put("userName", username);
            values.put("userBirthday", dateOfBirth);
            values.put("userGender", gender);
            values.put("userEmail", email);
            values.put("userMobileNo", mobileNo);
            values.put("userCountryCode", userCountryCode);
            values.put("userAddress", address);
            values.put("userState", state);
            values.put("userCity", city);
            values.put("userCompany", company);
            // update returns the number of rows changed. Because userId is the primary key this is
            // 0 or 1, and 0 means no such row, which gives false.
            returnValue = mSqLiteDatabase.update("user_table", values, "userId" + " =?", new String[]{
                    String.valueOf(userId)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public boolean deleteProfile(int userId) {
        boolean returnValue = false;
        try {
            // Returns false when no row has this id, so deleting the same id twice gives true and
            // then false.
            returnValue = mSqLiteDatabase.delete("user_table", "userId" + " =?", new String[]{String.valueOf(userId)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }
    // Operations for User Profile Table

    // Operations for Team Member Table
    public boolean addTeamMemberProfile(byte[] thumbnailImg, String username, String dob, String gender, String email, String userCountryCode, String mobileNo, String address, String state, String city) {
        // Same row shape as addProfile minus the company column, which team_member_table does not
        // have; insert's -1 on failure gives false.
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("userImage", thumbnailImg);
            values.put("userName", username);
            values.put("userBirthday", dob);
            values.put("userGender", gender);
            values.put("userEmail", email);
            values.put("userMobileNo", mobileNo);
            values.put("userCountryCode", userCountryCode);
            values.put("userAddress", address);
            values.put("userState", state);
            values.put("userCity", city);
            result = mSqLiteDatabase.insert("team_member_table", "userId", values) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Cursor retrieveTeamMemberProfile() {
        // Columns to query from Team Members Table
        final String[] COLUMNS = new String[]{
                "userId",
                "userImage",
                "userName",
                "userBirthday",
                "userGender",
                "userEmail",
                "userCountryCode",
                "userMobileNo",
                "userAddress",
                "userState",
                "userCity",
        };
        // AUTOINCREMENT never reuses an id, so userId DESC lists the most recently added member
        // first. Cursor indexes follow COLUMNS, e.g. userCity is index 10.
        return mSqLiteDatabase.query("team_member_table", COLUMNS, null, null, null, null, "userId" + " DESC");
    }

    /**
     * Replaces all ten data columns of the member whose userId matches, image included, and
     * returns true only when that row existed.
     */
    public boolean updateTeamMemberProfile(byte[] thumbnailImg, String username, String dob, String gender, String email, String userCountryCode, String mobileNo, String address, String state, String city, int userId) {
        boolean returnValue = false;
        try {
            ContentValues values = new ContentValues();
            values.put("userImage", thumbnailImg);
            values.put("userName", username);
            values.put("userBirthday", dob);
            values.put("userGender", gender);
            values.put("userEmail", email);
            values.put("userMobileNo", mobileNo);
            values.put("userCountryCode", userCountryCode);
            values.put("userAddress", address);
            values.put("userState", state);
            values.put("userCity", city);
            returnValue = mSqLiteDatabase.update("team_member_table", values, "userId" + " =?", new String[]{String.valueOf(userId)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public boolean deleteTeamMemberProfile(int userId) {
        boolean returnValue = false;
        try {
            // False when no member has this id.
            returnValue = mSqLiteDatabase.delete("team_member_table", "userId" + " =?", new String[]{String.valueOf(userId)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return returnValue;
    }
    // Operations for Team Member Table

    // Operations for Appointment Table
    public boolean addAppointmentDetails(String customerName, String customerCountryCode, String customerMobile, String customerAddress, String vehicleWorkDate, String vehicleTime, String vehicleWorkType, String notificationTime) {
        // Every argument is stored as text as given. retrieveAppointmentDetails sorts the work
        // date correctly only when it is dd-MM-yyyy with a two-digit day and month.
        // customerCountryCode precedes the mobile number in the parameters.
        boolean result = false;
        try {
            ContentValues values = new ContentValues();
            values.put("customerName", customerName);
            values.put("customerMobileNo", customerMobile);
            values.put("customerCountryCode", customerCountryCode);
            values.put("customerAddress", customerAddress);
            values.put("customerVehicleWorkDate", vehicleWorkDate);
            values.put("appointmentTime", vehicleTime);
            values.put("customerVehicleWorkType", vehicleWorkType);
            values.put("notificationTime", notificationTime);
            result = mSqLiteDatabase.insert("my_appointment_table", "customerId", values) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean AppointmentAlreadyExists(String customerVehicleBillNo) {
        boolean result = false;
        // Columns to query from customer data
        final String[] COLUMNS = new String[]{
                "customerVehicleBillNo"
        };
        Cursor cursor = mSqLiteDatabase.query("my_appointment_table", COLUMNS, "customerVehicleBillNo =?", new String[]{customerVehicleBillNo}, null, null, null, "1"); // One matching row is enough
        // Only the count is needed, so the cursor is closed here before returning. With the limit
        // of one, the count is 0 or 1.
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * The sort key is built from fixed positions. For "05-03-2024", substr(…,7,4) is "2024",
     * substr(…,4,2) is "03" and substr(…,1,2) is "05", giving "20240305", which sorts as text
     * above "20231231". A date like "5-3-2024" breaks these positions. Rows of the same date come
     * in no set order, because appointmentTime is not part of the key.
     */
    public Cursor retrieveAppointmentDetails() {
        // Columns to query from Customer Details Table
        final String[] COLUMNS = new String[]{
                "customerId",
                "customerName",
                "customerCountryCode",
                "customerMobileNo",
                "customerAddress",
                "customerVehicleWorkDate",
                "appointmentTime",
                "customerVehicleWorkType",
                "notificationTime"
        };
        // Latest date first. The date is stored as dd-MM-yyyy (Utils.date), so it is compared as
        // yyyyMMdd.
        return mSqLiteDatabase.query("my_appointment_table", COLUMNS,
                null, null, null, null, "substr(customerVehicleWorkDate, 7, 4) || substr(customerVehicleWorkDate, 4, 2) || substr(customerVehicleWorkDate, 1, 2) DESC");
    }

    /**
     * Overwrites every appointment column of the row with this customerId; returns false when no
     * such row exists or the update throws.
     */
    public boolean updateAppointmentDetails(String customerName, String customerCountryCode, String customerMobile, String customerAddress, String vehicleWorkDate, String vehicleTime, String vehicleWorkType, String notificationTime, int customerId) {
        boolean operationResult = false;
        try {
            ContentValues values = new ContentValues();
            values.put("customerName", customerName);
            values.put("customerMobileNo", customerMobile);
            values.put("customerCountryCode", customerCountryCode);
            values.put("customerAddress", customerAddress);
            values.put("customerVehicleWorkDate", vehicleWorkDate);
            values.put("appointmentTime", vehicleTime);
            values.put("customerVehicleWorkType", vehicleWorkType);
            values.put("notificationTime", notificationTime);
            operationResult = mSqLiteDatabase.update("my_appointment_table", values, "customerId" + " =?", new String[]{String.valueOf(customerId)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }

    public boolean deleteAppointmentDetails(int customerId) {
        // Operation Result
        boolean operationResult = false;
        try {
            // Zero rows deleted, such as for an id already removed, gives false.
            operationResult = mSqLiteDatabase.delete("my_appointment_table", "customerId" + " =?", new String[]{String.valueOf(customerId)}) > 0;
            // operation result false means failed
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }
    // Operations for Appointment Table

    // Operations for Notes Table
    public boolean addNote(String noteTitle, String noteContent) {
        // OperationResult
        boolean operationResult = false;
        try {
            Date date = new Date();
            // The date is stored as text such as "05-Mar-2024 02:30 PM" in the device's default
            // locale, so retrieveNotes orders by notes_id, not by this text.
            String strDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(date);
            ContentValues values = new ContentValues();
            values.put("notes_title", noteTitle);
            values.put("notes_date", strDate);
            values.put("notes_content", noteContent);
            // The new row gets the next notes_id, which retrieveNotes uses for its newest-first
            // order.
            operationResult = mSqLiteDatabase.insert("my_notes_table", "notes_id", values) > 0;
            // True means success
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }

    public Cursor retrieveNotes() {
        // Columns to query from Notes Table
        final String[] COLUMNS = new String[]{
                "notes_id",
                "notes_title",
                "notes_date",
                "notes_content"
        };
        // Newest first by notes_id: the date text begins with the day of the month, so it can't
        // order notes of different days or months.
        return mSqLiteDatabase.query("my_notes_table", COLUMNS, null, null, null, null, "notes_id" + " DESC");
    }

    public Cursor retrieveSingleNote(int noteId) {
        // Columns to query from Notes Table
        final String[] COLUMNS = new String[]{
                "notes_id",
                "notes_title",
                "notes_date",
                "notes_content"
        };
        // notes_id is the primary key, so the cursor holds one row or none. An unknown id gives an
        // empty cursor, so the caller must check moveToFirst before reading.
        return mSqLiteDatabase.query("my_notes_table", COLUMNS, "notes_id =?", new String[]{String.valueOf(noteId)}, null, null, null, null);
    }

    public boolean updateNote(String noteTitle, String noteContent, int noteID) {
        // Operation result
        boolean operationResult = false;
        try {
            Date date = new Date();
            // The edit time replaces the stored date, so notes_date records the last save.
            // notes_id, and with it the list order, stays that of creation.
            String strDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(date);
            ContentValues values = new ContentValues();
            values.put("notes_title", noteTitle);
            // When you update the note,it will update old created date to new created date of editing.
            values.put("notes_date", strDate);
            values.put("notes_content", noteContent);
            // False when no note has this id.
            operationResult = mSqLiteDatabase.update("my_notes_table", values, "notes_id" + " =?", new String[]{String.valueOf(noteID)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }

    public boolean deleteNote(int noteID) {
        // Operation result
        boolean operationResult = false;
        try {
            // Zero rows deleted, such as for an unknown id, gives false.
            operationResult = mSqLiteDatabase.delete("my_notes_table", "notes_id" + " =?", new String[]{String.valueOf(noteID)}) > 0;
            // True means success
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }
    // Operations for Notes Table

    // Operations for Catalogue Table
    public boolean addCatalogueItem(byte[] thumbnailImg, String itemName, String itemPrice, String itemOfferPrice, String itemDesc) {
        // OperationResult
        boolean operationResult = false;
        try {
            ContentValues values = new ContentValues();
            // Prices are stored as text exactly as passed, so no numeric check or format is
            // applied here. The image bytes go into the BLOB column.
            values.put("catalogue_image", thumbnailImg);
            values.put("catalogue_title", itemName);
            values.put("catalogue_price", itemPrice);
            values.put("catalogue_offer_price", itemOfferPrice);
            values.put("catalogue_description", itemDesc);
            operationResult = mSqLiteDatabase.insert("my_catalogue_table", "catalogue_id", values) > 0;
            // True means success
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }

    public Cursor retrieveCatalogueItems() {
        // Columns to query from Catalogue Table
        final String[] COLUMNS = new String[]{
                "catalogue_id",
                "catalogue_image",
                "catalogue_title",
                "catalogue_price",
                "catalogue_offer_price",
                "catalogue_description"
        };
        // Newest item first, since AUTOINCREMENT ids only grow.
        return mSqLiteDatabase.query("my_catalogue_table", COLUMNS, null, null, null, null, "catalogue_id" + " DESC");
    }

    public Cursor retrieveSingleItem(int itemID) {
        // Columns to query from Catalogue Table
        final String[] COLUMNS = new String[]{
                "catalogue_id",
                "catalogue_image",
                "catalogue_title",
                "catalogue_price",
                "catalogue_offer_price",
                "catalogue_description"
        };
        // One row or none, as catalogue_id is the primary key. The caller reads it after
        // moveToFirst and closes it.
        return mSqLiteDatabase.query("my_catalogue_table", COLUMNS, "catalogue_id =?", new String[]{String.valueOf(itemID)}, null, null, null, null);
    }

    public boolean updateCatalogueItem(byte[] thumbnailImg, String itemName, String itemPrice, String itemOfferPrice, String itemDesc, int itemID) {
        // Operation result
        boolean operationResult = false;
        try {
            ContentValues values = new ContentValues();
            // Overwrites the image too, so a caller keeping the picture must pass the existing
            // bytes; null clears it.
            values.put("catalogue_image", thumbnailImg);
            values.put("catalogue_title", itemName);
            values.put("catalogue_price", itemPrice);
            values.put("catalogue_offer_price", itemOfferPrice);
            values.put("catalogue_description", itemDesc);
            operationResult = mSqLiteDatabase.update("my_catalogue_table", values, "catalogue_id" + " =?", new String[]{String.valueOf(itemID)}) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }

    public boolean deleteItem(int itemID) {
        // Operation result
        boolean operationResult = false;
        try {
            // Returns false when no item has this id, e.g. one already deleted.
            operationResult = mSqLiteDatabase.delete("my_catalogue_table", "catalogue_id" + " =?", new String[]{String.valueOf(itemID)}) > 0;
            // True means success
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operationResult;
    }
    // Operations for Catalogue Table
}
