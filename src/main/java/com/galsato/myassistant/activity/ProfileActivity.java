/*
 * Shows the user's profile read-only, filling a header image and text views from one of two
 * sources that onCreate picks by preference flags. One source is the first row of the local
 * profile table, read through DBManager. The other is the name, email and image URL saved by a
 * social login. When neither applies, it shows a toast, opens ProfileSetupActivity and finishes
 * itself. The edit and back buttons also finish this screen after starting the next one, so
 * opening it again builds a fresh instance that reads storage anew.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.Utils;
import com.squareup.picasso.Picasso;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private AppPreferences appPreferences;
    private RippleView edit, backIv;
    private ImageView toolbar_image;
    /**
     * The social path fills only title and email, and the image view. The other text views keep
     * whatever the layout gives them.
     */
    private TextView title, birthday, gender, mobile, address, state, city, company, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Utils.hideKeyboard(this);

        edit = findViewById(R.id.edit);
        backIv = findViewById(R.id.backIv);
        toolbar_image = findViewById(R.id.toolbar_image);

        title = findViewById(R.id.title);
        birthday = findViewById(R.id.birthday);
        gender = findViewById(R.id.gender);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        address = findViewById(R.id.address);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        company = findViewById(R.id.company);

        appPreferences = AppPreferences.getPrefs(this);
        edit.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // The order of these checks matters. A saved local profile always wins over social login
        // data. The nested check under "is_skip_login" can never be true here, because the first
        // branch already catches "profile created".
        // An email account brings no profile data, so without a saved profile it falls through to
        // the last branch and is sent to the setup, as a guest is.
        if (appPreferences.getBooleanValue("profile created")) {
            getProfile();
        } else if (appPreferences.getBooleanValue("is_login_by_facebook")) {
            getSocialProfile();
        } else if (appPreferences.getBooleanValue("is_login_by_google")) {
            getSocialProfile();
        } else if (appPreferences.getBooleanValue("is_skip_login")) {
            if (appPreferences.getBooleanValue("profile created")) {
                getProfile();
            } else {
                Toast.makeText(this, "Please Set up profile first", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ProfileActivity.this, ProfileSetupActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(this, "Please Set up profile first", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(ProfileActivity.this, ProfileSetupActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both handled buttons finish this activity after starting the next one, so back
        // navigation from there does not return to this screen.
        switch (v.getId()) {
            case R.id.edit:
                Intent intent = new Intent(ProfileActivity.this, ProfileSetupActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.backIv:
                Intent intent1 = new Intent(ProfileActivity.this, HomeActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * This assumes the cursor holds at least one row. The result of moveToFirst is ignored, so an
     * empty table makes the getBlob call throw.
     */
    private void getProfile() {
        DBManager mDbManager = new DBManager(this);
        mDbManager.openDataBase();

        Cursor cursor = mDbManager.retrieveProfile();
        cursor.moveToFirst();
        // Column 1 holds the photo as encoded image bytes. BitmapFactory.decodeByteArray returns
        // null when they do not decode, and setImageBitmap then shows no image.
        byte[] bytes = cursor.getBlob(1);
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        toolbar_image.setImageBitmap(bm);
        // Columns 2 to 11 follow the order that ProfileSetupActivity.getProfile reads: name,
        // birthday, gender, email, country code, number, company, address, state, city.
        title.setText(cursor.getString(2));

        birthday.setText(cursor.getString(3));
        gender.setText(cursor.getString(4));
        email.setText(cursor.getString(5));
        // Country code and number are joined with no separator, so a code of 44 and a number of
        // 7700900 show as 447700900.
        mobile.setText(cursor.getString(6) + cursor.getString(7));
        company.setText(cursor.getString(8));
        address.setText(cursor.getString(9));
        state.setText(cursor.getString(10));
        city.setText(cursor.getString(11));

        // Every read from the cursor happens before it and the database are closed, because
        // reading a closed cursor fails.
        cursor.close();
        mDbManager.closeDataBase();
    }

    private void getSocialProfile() {

        String userName = appPreferences.getStringValue("user_name");
        String userEmail = appPreferences.getStringValue("user_email");
        String imageUrl = appPreferences.getStringValue("image_url");

        // Picasso loads off the main thread and shows the user drawable until the image arrives,
        // so the header can change after onCreate returns.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.user)
                .into(toolbar_image);

        title.setText(userName);
        email.setText(userEmail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
