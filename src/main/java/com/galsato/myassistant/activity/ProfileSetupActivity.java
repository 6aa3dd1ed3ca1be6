/*
 * Lets the user view and edit one locally stored profile. On start it prefills the form from the
 * saved database row or from social login preferences, then locks every field until the edit
 * button unlocks them. Saving validates the fields in a fixed order and collects them with the
 * current photo bytes. It then either updates the row whose id getProfile read or inserts a new
 * one, depending on the "profile created" flag, which it sets on success. A new photo comes
 * through Utils.getImage, the permission callback that shows the camera dialog, and
 * onActivityResult, which handles a gallery pick or a camera thumbnail.
 */
package com.galsato.myassistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.RealPathUtil;
import com.galsato.myassistant.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ProfileSetupActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog mDialog;
    private AppPreferences appPreferences;
    private EditText fullName, birthday, address, genderEt, state, city, email, mobile, countryCode, company_name;
    /**
     * These copies are filled only when Done passes validation, right before the database call.
     * Between saves they hold the last saved text, or null.
     */
    private String mFullName, mGender, mBirthday, mEmail, mAddress, mState, mCity, mMobile, mCountryCode, mCompany;
    private ImageView profilePic;
    /**
     * Built from whatever the image view shows when Done is pressed. A loaded photo, a social
     * image and a newly picked one are therefore all saved the same way.
     */
    private byte[] mProfilePic;
    private TextView editDone;
    private RippleView profilePicEdit, edit, backIv;
    /**
     * Row id read from column 0 by getProfile and passed to updateProfile. It keeps the default 0
     * when getProfile has not run.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);

        Utils.hideKeyboard(this);

        editDone = findViewById(R.id.editDone);
        edit = findViewById(R.id.edit);
        backIv = findViewById(R.id.backIv);
        profilePicEdit = findViewById(R.id.profilePicEdit);
        profilePic = findViewById(R.id.profilePic);
        birthday = findViewById(R.id.birthday);
        genderEt = findViewById(R.id.gender);
        fullName = findViewById(R.id.fullName);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        countryCode = findViewById(R.id.countryCode);
        company_name = findViewById(R.id.company_name);
        address = findViewById(R.id.address);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);

        appPreferences = AppPreferences.getPrefs(this);
        genderEt.setOnClickListener(this);
        profilePicEdit.setOnClickListener(this);
        birthday.setOnClickListener(this);
        edit.setOnClickListener(this);
        editDone.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // This uses the same source order as ProfileActivity. If no flag matches, the form opens
        // empty, so a first-time user can fill it in.
        // An email account without a saved profile matches none, so it gets the empty form too.
        if (appPreferences.getBooleanValue("profile created")) {
            getProfile();
        } else if (appPreferences.getBooleanValue("is_login_by_facebook")) {
            getSocialProfile();
        } else if (appPreferences.getBooleanValue("is_login_by_google")) {
            getSocialProfile();
        } else if (appPreferences.getBooleanValue("is_skip_login")) {
            if (appPreferences.getBooleanValue("profile created")) {
                getProfile();
            }
        }

        // Every start path ends locked, including the empty form for a first-time user, who must
        // press edit before typing. getProfile also locks the fields; calling this again gives the
        // same state.
        disableEtFields();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday:
                Utils.date(this, birthday);
                break;

            case R.id.gender:
                // Both menu items copy their own title into the field, so the stored gender is the
                // menu text. Returning false leaves the click unconsumed by this listener.
                PopupMenu popupMenu = new PopupMenu(this, genderEt);
                popupMenu.inflate(R.menu.menu_gender);
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.male) {
                            genderEt.setText(item.getTitle());
                        }
                        if (item.getItemId() == R.id.female) {
                            genderEt.setText(item.getTitle());
                        }
                        return false;
                    }
                });
                break;

            case R.id.editDone:
                // Nothing is read or written unless every field passes. isValidate stops at the
                // first bad field and focuses it, so the user fixes one field per attempt.
                if (isValidate()) {
                    DBManager mDbManager = new DBManager(this);
                    mDbManager.openDataBase();

                    mBirthday = birthday.getText().toString();
                    mGender = genderEt.getText().toString();
                    mFullName = fullName.getText().toString();
                    mEmail = email.getText().toString();
                    mMobile = mobile.getText().toString();
                    mCountryCode = countryCode.getText().toString();
                    mCompany = company_name.getText().toString();
                    mAddress = address.getText().toString();
                    mState = state.getText().toString();
                    mCity = city.getText().toString();
                    // Read from the view, not from a stored copy, so a photo picked in
                    // onActivityResult is saved without extra state.
                    mProfilePic = Utils.imageViewToByte(profilePic);

                    // The flag picks update versus insert, not userId. Example: a first save with
                    // the flag unset calls addProfile and then sets the flag. On the next start
                    // getProfile loads that row, and later saves go to updateProfile.
                    if (appPreferences.getBooleanValue("profile created")) {
                        boolean isUpdated = mDbManager.updateProfile(mProfilePic, mFullName, mBirthday, mGender, mEmail,
                                mCountryCode, mMobile, mAddress, mState, mCity, userId, mCompany);

                        if (isUpdated) {
                            // Setting the flag again on update keeps it true. Either success path
                            // relocks the form and swaps Done back to edit.
                            appPreferences.setBooleanValue("profile created", true);
                            disableEtFields();
                            Toast.makeText(this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // On failure the fields stay unlocked and keep their text, so the user
                            // can press Done again.
                            Toast.makeText(this, "Unable to  Update", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        boolean isAdded = mDbManager.addProfile(mProfilePic, mFullName, mBirthday, mGender,
                                mEmail, mCountryCode, mMobile, mAddress, mState, mCity, mCompany);

                        if (isAdded) {
                            appPreferences.setBooleanValue("profile created", true);
                            disableEtFields();
                            Toast.makeText(this, "Profile Added Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Unable to  Add", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs after both the update and the insert branch, whether the call succeeded
                    // or not.
                    mDbManager.closeDataBase();
                }
                break;

            case R.id.profilePicEdit:
                // Only starts the photo change. The chosen image reaches the view later through
                // onActivityResult.
                Utils.getImage(this);
                break;

            case R.id.edit:
                // Unlocking hides edit and shows Done. disableEtFields does the reverse, so only
                // one of the two buttons is visible at a time.
                enableEtFields();
                break;
            case R.id.backIv:
                // Leaves for HomeActivity and finishes. Text typed since the last successful save
                // is not written anywhere.
                Intent intent1 = new Intent(ProfileSetupActivity.this, HomeActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Mirrors disableEtFields field for field: black text, enabled inputs, photo edit and Done
     * shown, edit hidden. A field added to one method but not the other would stay permanently
     * locked or unlocked.
     */
    public void enableEtFields() {
        birthday.setTextColor(this.getResources().getColor(R.color.colorBlack));
        genderEt.setTextColor(this.getResources().getColor(R.color.colorBlack));
        fullName.setTextColor(this.getResources().getColor(R.color.colorBlack));
        email.setTextColor(this.getResources().getColor(R.color.colorBlack));
        mobile.setTextColor(this.getResources().getColor(R.color.colorBlack));
        address.setTextColor(this.getResources().getColor(R.color.colorBlack));
        state.setTextColor(this.getResources().getColor(R.color.colorBlack));
        city.setTextColor(this.getResources().getColor(R.color.colorBlack));
        company_name.setTextColor(this.getResources().getColor(R.color.colorBlack));
        countryCode.setTextColor(this.getResources().getColor(R.color.colorBlack));

        fullName.setEnabled(true);
        birthday.setEnabled(true);
        genderEt.setEnabled(true);
        email.setEnabled(true);
        mobile.setEnabled(true);
        address.setEnabled(true);
        company_name.setEnabled(true);
        state.setEnabled(true);
        city.setEnabled(true);
        countryCode.setEnabled(true);

        profilePicEdit.setVisibility(View.VISIBLE);
        edit.setVisibility(View.GONE);
        editDone.setVisibility(View.VISIBLE);

    }

    /**
     * Grey text and disabled inputs mark read-only mode. The photo edit control is hidden as well,
     * so a locked form cannot change its picture.
     */
    public void disableEtFields() {
        birthday.setTextColor(this.getResources().getColor(R.color.grey05));
        genderEt.setTextColor(this.getResources().getColor(R.color.grey05));
        fullName.setTextColor(this.getResources().getColor(R.color.grey05));
        email.setTextColor(this.getResources().getColor(R.color.grey05));
        mobile.setTextColor(this.getResources().getColor(R.color.grey05));
        address.setTextColor(this.getResources().getColor(R.color.grey05));
        state.setTextColor(this.getResources().getColor(R.color.grey05));
        city.setTextColor(this.getResources().getColor(R.color.grey05));
        company_name.setTextColor(this.getResources().getColor(R.color.grey05));
        countryCode.setTextColor(this.getResources().getColor(R.color.grey05));


        fullName.setEnabled(false);
        birthday.setEnabled(false);
        genderEt.setEnabled(false);
        email.setEnabled(false);
        mobile.setEnabled(false);
        company_name.setEnabled(false);
        address.setEnabled(false);
        state.setEnabled(false);
        city.setEnabled(false);
        countryCode.setEnabled(false);

        profilePicEdit.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        editDone.setVisibility(View.GONE);
    }

    /**
     * Constants.ALL_PERMISSIONS is handled only when the loop runs, which needs at least one
     * result. Only grantResults[0] is ever checked, because either branch returns. An empty result
     * array falls through to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (requestCode == Constants.ALL_PERMISSIONS) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the camera dialog from Utils.cameraDialog is kept in mDialog and
                    // shown. Picking a source from it leads to onActivityResult.
                    this.mDialog = Utils.cameraDialog(this);
                    this.mDialog.show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked image from the gallery
        if (requestCode == Constants.REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                // The picked image is decoded again from the file path that RealPathUtil resolves
                // from the content URI. Utils.rotateBitmap works from that path, not from the URI.
                Bitmap rotatedBitmap = Utils.rotateBitmap(RealPathUtil.getRealPathFromURI_API19(this, selectedImage));
                profilePic.setImageBitmap(rotatedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to read the picked image", Toast.LENGTH_SHORT).show();
            }
        }

        // Thumbnail returned by the camera
        if (requestCode == Constants.REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK && data != null) {
            // The "data" extra is a small bitmap, so a camera photo is saved at low resolution.
            // Utils.getImageUri stores it to get a URI, so the same path-based rotate step as the
            // gallery branch can run.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            Uri tempUri = Utils.getImageUri(this, thumbnail);
            Bitmap rotatedBitmap = Utils.rotateBitmap(RealPathUtil.getRealPathFromURI_API19(this, tempUri));
            profilePic.setImageBitmap(rotatedBitmap);
        }

        // Called for every request code, so results this method does not handle still reach the
        // default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks fields top to bottom and returns false at the first failure, setting that field's
     * error and focus. Each field that passes has its error cleared, but fields after the failing
     * one keep any old error until a later attempt reaches them.
     */
    public boolean isValidate() {
        if (fullName.getText().length() == 0) {
            fullName.setError(this.getResources().getString(R.string.error_message_name));
            fullName.requestFocus();
            return false;
        }
        fullName.setError(null);

        if (birthday.getText().length() == 0) {
            birthday.setError(this.getResources().getString(R.string.error_birthday));
            birthday.requestFocus();
            return false;
        }
        birthday.setError(null);

        if (genderEt.getText().length() == 0) {
            genderEt.setError(this.getResources().getString(R.string.error_gender));
            genderEt.requestFocus();
            return false;
        }
        genderEt.setError(null);

        if (email.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            email.setError(this.getResources().getString(R.string.error_message_email));
            email.requestFocus();
            return false;
        }
        email.setError(null);

        // Digits only, with no plus sign: "44" passes, "+44" fails.
        if (countryCode.getText().length() == 0 || !countryCode.getText().toString().matches("[0-9]+")) {
            countryCode.setError(this.getResources().getString(R.string.error_country_code));
            countryCode.requestFocus();
            return false;
        }
        countryCode.setError(null);

        // At least six characters plus a Patterns.PHONE match, which also allows spaces, dashes,
        // dots and a leading plus. For example "123-456" passes, while "12345" fails the length
        // test.
        if (mobile.getText().length() < 6 || !Patterns.PHONE.matcher(mobile.getText()).matches()) {
            mobile.setError(this.getResources().getString(R.string.error_mobile));
            mobile.requestFocus();
            return false;
        }
        mobile.setError(null);

        if (company_name.getText().length() == 0) {
            company_name.setError(this.getResources().getString(R.string.error_address));
            company_name.requestFocus();
            return false;
        }
        company_name.setError(null);

        if (address.getText().length() == 0) {
            address.setError(this.getResources().getString(R.string.error_address));
            address.requestFocus();
            return false;
        }
        address.setError(null);

        if (state.getText().length() == 0) {
            state.setError(this.getResources().getString(R.string.error_state));
            state.requestFocus();
            return false;
        }
        state.setError(null);

        if (city.getText().length() == 0) {
            city.setError(this.getResources().getString(R.string.error_city));
            city.requestFocus();
            return false;
        }
        city.setError(null);


        return true;
    }

    /**
     * Unlike the read-only screen, this keeps the row id for updateProfile and puts country code
     * and number in separate fields. It also expects the table to hold a row, because the
     * moveToFirst result is not checked.
     */
    private void getProfile() {
        DBManager mDbManager = new DBManager(this);
        mDbManager.openDataBase();

        Cursor cursor = mDbManager.retrieveProfile();
        cursor.moveToFirst();
        userId = cursor.getInt(0);
        byte[] bytes = cursor.getBlob(1);
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        profilePic.setImageBitmap(bm);
        fullName.setText(cursor.getString(2));

        birthday.setText(cursor.getString(3));
        genderEt.setText(cursor.getString(4));
        email.setText(cursor.getString(5));
        countryCode.setText(cursor.getString(6));
        mobile.setText(cursor.getString(7));
        company_name.setText(cursor.getString(8));
        address.setText(cursor.getString(9));
        state.setText(cursor.getString(10));
        city.setText(cursor.getString(11));

        // Locks the form once it is filled, so a loaded profile starts read-only.
        disableEtFields();
        cursor.close();
        mDbManager.closeDataBase();
    }

    /**
     * Fills only name, email and photo. The other fields stay empty and must be filled before
     * isValidate passes. The flag is unset on this path, so the first save from a social account
     * inserts a new row.
     */
    private void getSocialProfile() {
        String userName = appPreferences.getStringValue("user_name");
        String userEmail = appPreferences.getStringValue("user_email");
        String imageUrl = appPreferences.getStringValue("image_url");

        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.user)
                .into(profilePic);

        fullName.setText(userName);
        email.setText(userEmail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
