/*
 * Defines the schema of the app's SQLite database and how it is built and rebuilt.
 * SQLiteOpenHelper calls onCreate when the database file is first opened, and onUpgrade when the
 * stored version is lower than the one passed to the constructor. DBManager owns one instance and
 * gets its writable database through it.
 */
package com.galsato.myassistant.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsato.myassistant.constants.Constants;

/**
 * Opens the single local database "my_assistant" that holds the five app tables; bumping
 * Constants.DB_VERSION triggers onUpgrade on existing installs.
 */
public class DBHelper extends SQLiteOpenHelper {

    // Context
    Context context;

    public DBHelper(Context context) {
        // A null cursor factory gives the default cursors. The file is not opened here, but on the
        // first getWritableDatabase call.
        super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The statements run in turn, so one that throws stops the later tables from being
            // created; the exception is only printed and onCreate still returns normally.
            db.execSQL("CREATE TABLE user_table"
                    + "(userId INTEGER PRIMARY KEY AUTOINCREMENT,userImage BLOB,userName VARCHAR,userBirthday DATE,userGender VARCHAR,userEmail VARCHAR,userCountryCode VARCHAR,userMobileNo VARCHAR,userCompany VARCHAR,userAddress VARCHAR,userState VARCHAR,userCity VARCHAR);");
            db.execSQL("CREATE TABLE team_member_table" + "(userId INTEGER PRIMARY KEY AUTOINCREMENT,userImage BLOB,userName VARCHAR,userBirthday DATE,userGender VARCHAR,userEmail VARCHAR,userMobileNo VARCHAR,userCountryCode VARCHAR,userAddress VARCHAR,userState VARCHAR,userCity VARCHAR);");
            db.execSQL("CREATE TABLE my_appointment_table" + "(customerId INTEGER PRIMARY KEY AUTOINCREMENT,customerName VARCHAR,customerMobileNo VARCHAR,customerCountryCode VARCHAR,customerAddress VARCHAR,customerVehicleWorkDate DATE,appointmentTime VARCHAR,customerVehicleWorkType VARCHAR,notificationTime VARCHAR);");
            db.execSQL("CREATE TABLE my_notes_table" + "(notes_id INTEGER PRIMARY KEY AUTOINCREMENT,notes_title VARCHAR,notes_date DATE,notes_content VARCHAR);");
            db.execSQL("CREATE TABLE my_catalogue_table" + "(catalogue_id INTEGER PRIMARY KEY AUTOINCREMENT,catalogue_image BLOB,catalogue_title VARCHAR,catalogue_price VARCHAR,catalogue_offer_price VARCHAR,catalogue_description VARCHAR);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops all five tables whatever oldVersion is, so every stored row
        // is lost. IF EXISTS keeps a table that was never created from making the drop fail.
        db.execSQL("DROP TABLE IF EXISTS user_table");
        db.execSQL("DROP TABLE IF EXISTS team_member_table");
        db.execSQL("DROP TABLE IF EXISTS my_appointment_table");
        db.execSQL("DROP TABLE IF EXISTS my_notes_table");
        db.execSQL("DROP TABLE IF EXISTS my_catalogue_table");
        // Recreates the empty tables on the same handle, so the upgrade ends with the current
        // schema.
        onCreate(db);
    }

}
