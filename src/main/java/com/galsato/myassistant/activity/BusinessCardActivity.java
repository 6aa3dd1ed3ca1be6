/*
 * Shows the user's stored profile as a business card and shares a picture of that card. onCreate
 * fills the card through getProfile, which sends the user to ProfileSetupActivity and closes this
 * screen when the "profile created" preference is not set. A tap on share captures the card view
 * as a bitmap, saves it as a PNG file in external storage and then offers it through a share
 * chooser. saveBitmap records the file in imagePath and shareIt reads it, so a save must succeed
 * before sharing.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BusinessCardActivity extends AppCompatActivity {
    private AppPreferences appPreferences;
    private TextView txtName, txtEmail, mobileTv, addressTv, shareCard, companyName;
    /**
     * Null until saveBitmap runs; shareIt builds its URI from this path.
     */
    private File imagePath;
    private CardView card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card);
        appPreferences = AppPreferences.getPrefs(this);
        txtName = findViewById(R.id.customerNameTv);
        txtEmail = findViewById(R.id.emailTv);
        mobileTv = findViewById(R.id.mobileTv);
        addressTv = findViewById(R.id.addressTv);
        shareCard = findViewById(R.id.shareCard);
        companyName = findViewById(R.id.companyName);
        card = findViewById(R.id.card);
        getProfile();
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bitmap bitmap = takeScreenshot(card);
                // The name begins with "/" because saveBitmap appends it directly to the storage
                // directory path.
                if (saveBitmap(bitmap, "/my_business_card.png")) {
                    shareIt();
                } else {
                    Toast.makeText(BusinessCardActivity.this, "Unable to save the card", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    // getting profile data from database and set to textView's..
    private void getProfile() {
        // The preference flag decides whether the database is read at all.
        if (appPreferences.getBooleanValue("profile created")) {
            DBManager dbManager = new DBManager(this);
            dbManager.openDataBase();
            Cursor cursor = dbManager.retrieveProfile();
            // Only the first profile row is shown, using columns 2, 5, 7, 8 and 9 for name, email,
            // mobile, company and address.
            cursor.moveToFirst();
            txtName.setText(cursor.getString(2));
            txtEmail.setText(cursor.getString(5));
            mobileTv.setText(cursor.getString(7));
            companyName.setText(cursor.getString(8));
            addressTv.setText(cursor.getString(9));
            cursor.close();
            dbManager.closeDataBase();
        } else {
            Toast.makeText(this, "Please Set up profile first", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, ProfileSetupActivity.class));
            // Finishing here keeps back from the setup screen from returning to an empty card.
            finish();
        }

    }

    /*user can share the card. card data is taken as screen shot and making it to bitmap and able to
    share in watsapp,gmail,....
     */

    public Bitmap takeScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    public boolean saveBitmap(Bitmap bitmap, final String fileName) {
        // For example, a storage directory of /storage/emulated/0 gives
        // /storage/emulated/0/my_business_card.png, and the same name overwrites the earlier file.
        imagePath = new File(Environment.getExternalStorageDirectory() + "" + fileName);
        FileOutputStream fos;

        // Write failures are logged and return false, so nothing is shared.
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
        return false;
    }

    private void shareIt() {
        Uri uri;
        // From API 23 a content URI comes from FileProvider under the authority package name plus
        // ".provider", which has to match a provider declared by the app; older versions use a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(BusinessCardActivity.this, this.getApplicationContext().getPackageName() + ".provider", imagePath);
        } else {
            uri = Uri.fromFile(imagePath);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding its own storage permission.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick a target app on every share.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
