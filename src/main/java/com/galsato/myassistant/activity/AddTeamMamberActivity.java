/*
 * Screen for creating a team member or for viewing and editing an existing one. The mode comes
 * from the stored preference flag is_add_request. For an existing member, getProfile fills the
 * form from intent extras, not from the database. The form always opens read-only through
 * disableEtFields; the edit button calls enableEtFields, and the done button validates and then
 * updates or inserts through DBManager. Loading the profile and deleting the member also require
 * the team member profile created flag. Gallery or camera images arrive in onActivityResult and go
 * into profilePic, whose bytes are saved with the rest of the form.
 */
package com.galsato.myassistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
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

import java.io.IOException;

public class AddTeamMamberActivity extends AppCompatActivity implements View.OnClickListener {

    private RippleView backIv, edit;
    private TextView editDone, deleteTv;
    private EditText birthday, fullName, email, mobile, address, city;
    private EditText state, genderEt, countryCode;
    private ImageView profilePic, profilePicEdit;
    /**
     * Values copied from the launching intent in getProfile; they are only used to fill the form.
     */
    private String memberName, memberBirthday, memberGender, memberMobile, memberEmail, memberAddress;
    private String memberState, memberCity, memberCountryCode;
    private byte[] memberProfilePic;
    /**
     * Form contents captured at the moment done is pressed and passed as one set to the insert or
     * update call.
     */
    private String mFullName, mBirthday, mEmail, mMobile, mAddress, mCity, mState, mGender, mCountryCode;
    private byte[] mProfilePic;
    private AppPreferences appPreferences;
    private Dialog mDialog;
    /**
     * Set only in getProfile from the memberId extra; in add mode it stays 0. It is the key for
     * both the update and the delete.
     */
    private int memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_mamber);
        editDone = findViewById(R.id.editDone);
        deleteTv = findViewById(R.id.deleteTv);
        // Kept hidden here; only enableEtFields shows it, and only for an existing member.
        deleteTv.setVisibility(View.GONE);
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
        deleteTv.setOnClickListener(this);
        edit.setVisibility(View.GONE);
        editDone.setVisibility(View.VISIBLE);
        // In add mode nothing is loaded and the fields keep their layout defaults.
        if (!appPreferences.getBooleanValue("is_add_request")) {
            getProfile();
        }
        // Runs last, so the visibility set just above is overridden: the screen always opens
        // read-only with edit shown and done hidden, in add mode too, and the user must tap edit
        // before entering data.
        disableEtFields();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profilePicEdit:
                // From API 21 the camera list is checked; Utils.getImage is called once, for the
                // first camera whose LENS_FACING is non-null and not front-facing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CameraManager cManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                    try {
                        String[] cameraIds = cManager.getCameraIdList();
                        for (int i = 0; i < cameraIds.length; i++) {
                            CameraCharacteristics cCharacteristics = cManager.getCameraCharacteristics(cameraIds[i]);
                            Integer facing = cCharacteristics.get(CameraCharacteristics.LENS_FACING);
                            if (facing != null && !facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                                Utils.getImage(AddTeamMamberActivity.this);
                                break;
                            }
                        }
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 21 the camera list is not checked and Utils.backCameraOpen is
                    // called directly. From API 21, if every camera is front-facing or reports no
                    // facing, no picker is opened at all.
                    Utils.backCameraOpen(AddTeamMamberActivity.this);
                }
                break;
            case R.id.gender:
                // The popup is anchored to the gender field; the listener is attached after show
                // but before any item can be tapped.
                PopupMenu popup = new PopupMenu(this, genderEt);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.menu_gender);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Male and female both copy the tapped item's title into the field, so the
                        // stored gender is the menu's displayed text.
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
            case R.id.birthday:
                Utils.date(this, birthday);
                break;
            case R.id.editDone:
                if (isValidate()) {
                    DBManager db = new DBManager(this);
                    db.openDataBase();

                    // Every field is saved as entered text. The picture is taken from what
                    // profilePic currently shows, so an unchanged picture is stored again as it is
                    // displayed.
                    mBirthday = birthday.getText().toString();
                    mGender = genderEt.getText().toString();
                    mFullName = fullName.getText().toString();
                    mEmail = email.getText().toString();
                    mCountryCode = countryCode.getText().toString();
                    mMobile = mobile.getText().toString();
                    mAddress = address.getText().toString();
                    mState = state.getText().toString();
                    mCity = city.getText().toString();
                    mProfilePic = Utils.imageViewToByte(profilePic);
                    // Update mode returns the form to read-only on success and stays on this
                    // screen; a failure leaves the fields editable so the user can retry.
                    if (!appPreferences.getBooleanValue("is_add_request")) {
                        if (db.updateTeamMemberProfile(
                                mProfilePic, mFullName, mBirthday, mGender, mEmail, mCountryCode, mMobile, mAddress, mState, mCity, memberId
                        )) {
                            disableEtFields();
                            Toast.makeText(this, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Unable to  update", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A new member is inserted without an id; on success the user is sent to
                        // the member list and this screen is finished.
                        if (db.addTeamMemberProfile(
                                mProfilePic, mFullName, mBirthday, mGender, mEmail, mCountryCode, mMobile, mAddress, mState, mCity
                        )) {
                            Toast.makeText(this, "Profile created successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(this, TeamMamberActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(this, "Unable to  add", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Closed after either branch; the connection is opened only after validation
                    // passes.
                    db.closeDataBase();
                }
                break;
            case R.id.edit:
                enableEtFields();
                break;
            case R.id.backIv:
                Intent home = new Intent(this, TeamMamberActivity.class);
                startActivity(home);
                finish();
                break;
            case R.id.deleteTv:
                // The database is opened before the flag check, and closed below whether or not
                // anything was deleted.
                DBManager db = new DBManager(this);
                db.openDataBase();
                // Without the team member profile created flag, pressing delete does nothing and
                // shows no message.
                if (appPreferences.getBooleanValue("team member profile created")) {
                    if (db.deleteTeamMemberProfile(memberId)) {
                        Intent intent = new Intent(this, TeamMamberActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(this, "Member removed successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Unable to  remove", Toast.LENGTH_SHORT).show();
                    }
                }
                db.closeDataBase();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // As in the other screen, only the first grant result is checked for request code
        // Constants.ALL_PERMISSIONS.
        for (int i = 0; i < grantResults.length; i++) {
            // With a non-empty result array, the loop's first pass always returns, so the
            // superclass is only reached for an empty array.
            if (requestCode == Constants.ALL_PERMISSIONS) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // The dialog is kept in mDialog, replacing any earlier one.
                    mDialog = Utils.cameraDialog(AddTeamMamberActivity.this);
                    mDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Image picked from the gallery
        if (requestCode == Constants.REQUEST_CODE_GALLERY && resultCode == RESULT_OK && null != intent) {
            Uri selectedImage = intent.getData();
            try {
                MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                String realPathFromURI = RealPathUtil.getRealPathFromURI_API19(AddTeamMamberActivity.this, selectedImage);
                Bitmap bm = Utils.rotateBitmap(realPathFromURI);
                profilePic.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to read the picked image", Toast.LENGTH_SHORT).show();
            }
        }
        // Photo taken with the camera
        if (requestCode == Constants.REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK && null != intent) {
            // The camera puts its picture in the "data" extra as a Bitmap; turning it into a Uri
            // lets it follow the same path-resolve-and-rotate steps as the gallery branch.
            Bitmap photo = (Bitmap) intent.getExtras().get("data");
            Uri tempUri = Utils.getImageUri(this, photo);
            String realPathFromURI = RealPathUtil.getRealPathFromURI_API19(AddTeamMamberActivity.this, tempUri);
            Bitmap bm = Utils.rotateBitmap(realPathFromURI);
            profilePic.setImageBitmap(bm);
        }
        // Forwarded for every request code, after either branch has set the picture.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void getProfile() {
        // With the flag unset, the form is emptied instead of filled, even though this is not an
        // add request.
        if (appPreferences.getBooleanValue("team member profile created")) {
            memberName = getIntent().getStringExtra("memberName");
            memberAddress = getIntent().getStringExtra("memberAddress");
            memberBirthday = getIntent().getStringExtra("memberBirthday");
            memberCity = getIntent().getStringExtra("memberCity");
            memberEmail = getIntent().getStringExtra("memberEmail");
            memberGender = getIntent().getStringExtra("memberGender");
            memberCountryCode = getIntent().getStringExtra("memberCountryCode");
            memberMobile = getIntent().getStringExtra("memberMobile");
            memberState = getIntent().getStringExtra("memberState");
            memberProfilePic = getIntent().getByteArrayExtra("memberProfilePic");
            // Defaults to 0 when the extra is missing, and that value then becomes the key for
            // update and delete.
            memberId = getIntent().getIntExtra("memberId", 0);
            // The memberProfilePic extra must be present, because its length is read to decode it
            // into the displayed Bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(memberProfilePic, 0, memberProfilePic.length);
            profilePic.setImageBitmap(bitmap);
            fullName.setText(memberName);
            birthday.setText(memberBirthday);
            genderEt.setText(memberGender);
            email.setText(memberEmail);
            mobile.setText(memberMobile);
            countryCode.setText(memberCountryCode);
            address.setText(memberAddress);
            state.setText(memberState);
            city.setText(memberCity);
        } else {
            resetData();
        }
    }

    /**
     * Switches the form into editing: black text, every field enabled, picture editing shown and
     * done replacing edit. Delete appears only when this is not an add request.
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
        countryCode.setTextColor(this.getResources().getColor(R.color.colorBlack));
        if (!appPreferences.getBooleanValue("is_add_request")) {
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
        fullName.setEnabled(true);
        birthday.setEnabled(true);
        genderEt.setEnabled(true);
        email.setEnabled(true);
        mobile.setEnabled(true);
        address.setEnabled(true);
        state.setEnabled(true);
        city.setEnabled(true);
        countryCode.setEnabled(true);
        profilePicEdit.setVisibility(View.VISIBLE);
        edit.setVisibility(View.GONE);
        editDone.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of enableEtFields: grey text, every field disabled, picture editing and delete
     * hidden, and edit shown in place of done. It is used both on open and after a successful
     * update.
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
        countryCode.setTextColor(this.getResources().getColor(R.color.grey05));

        fullName.setEnabled(false);
        birthday.setEnabled(false);
        genderEt.setEnabled(false);
        email.setEnabled(false);
        mobile.setEnabled(false);
        countryCode.setEnabled(false);
        address.setEnabled(false);
        state.setEnabled(false);
        city.setEnabled(false);
        profilePicEdit.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        editDone.setVisibility(View.GONE);
        deleteTv.setVisibility(View.GONE);
    }

    /**
     * Checks the fields in screen order and stops at the first that fails, setting its error text
     * and focus; each field that passes has its error cleared.
     */
    public boolean isValidate() {
        String mobileNumber = mobile.getText().toString();
        if (fullName.getText().length() == 0) {
            fullName.setError(getResources().getString(R.string.error_message_name));
            fullName.requestFocus();
            return false;
        } else {
            fullName.setError(null);
        }
        if (birthday.getText().length() == 0) {
            birthday.setError(getResources().getString(R.string.error_birthday));
            birthday.requestFocus();
            return false;
        } else {
            birthday.setError(null);
        }
        if (genderEt.getText().length() == 0) {
            genderEt.setError(getResources().getString(R.string.error_gender));
            genderEt.requestFocus();
            return false;
        } else {
            genderEt.setError(null);
        }
        if (email.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            email.setError(getResources().getString(R.string.error_message_email));
            email.requestFocus();
            return false;
        } else {
            email.setError(null);
        }
        // The number needs at least six characters and must match Android's phone pattern; for
        // example, "12345" fails on length alone.
        if (mobileNumber.length() < 6 || !Patterns.PHONE.matcher(mobileNumber).matches()) {
            mobile.setError(getResources().getString(R.string.error_mobile));
            mobile.requestFocus();
            return false;
        } else {
            mobile.setError(null);
        }
        // Only ASCII digits are accepted, so "91" passes but "+91" or "9 1" fails.
        if (countryCode.getText().length() == 0 || !countryCode.getText().toString().matches("[0-9]+")) {
            countryCode.setError(getResources().getString(R.string.error_country_code));
            countryCode.requestFocus();
            return false;
        } else {
            countryCode.setError(null);
        }
        if (address.getText().length() == 0) {
            address.setError(getResources().getString(R.string.error_address));
            address.requestFocus();
            return false;
        } else {
            address.setError(null);
        }
        if (state.getText().length() == 0) {
            state.setError(getResources().getString(R.string.error_state));
            state.requestFocus();
            return false;
        } else {
            state.setError(null);
        }
        if (city.getText().length() == 0) {
            city.setError(getResources().getString(R.string.error_city));
            city.requestFocus();
            return false;
        } else {
            city.setError(null);
        }
        return true;
    }

    /**
     * Clears every field and restores the default user picture. It does not change whether the
     * fields are enabled.
     */
    public void resetData() {
        editDone.setVisibility(View.VISIBLE);
        birthday.setText("");
        genderEt.setText("");
        fullName.setText("");
        email.setText("");
        mobile.setText("");
        address.setText("");
        state.setText("");
        city.setText("");
        countryCode.setText("");
        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.user));
    }
    /**
     * Back behaves like the back icon: it opens the member list and finishes this screen instead
     * of returning to the previous one.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, TeamMamberActivity.class);
        startActivity(home);
        finish();
    }
}
