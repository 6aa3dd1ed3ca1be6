/*
 * Screen for adding a catalogue product or editing an existing one. The mode comes from the stored
 * preference flag is_update_product_request. In update mode, onCreate loads the row for the
 * productId intent extra into the form through getProduct and shows the remove button. Saving runs
 * isValidate, reads the four text fields and the ImageView as bytes, then updates or inserts
 * through a DBManager that each click opens and closes. A picked or captured image arrives in
 * onActivityResult and replaces itemImage. A granted permission request opens the camera dialog.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AddNewItemActivity extends AppCompatActivity implements View.OnClickListener {

    private RippleView backIv, editPan;
    private ImageView itemImage;
    private EditText itemNameEt, priceEt, offerPriceEt, descriptionEt;
    private TextView saveTxtBtn, removeTxtBtn, title;
    private AppPreferences appPreferences;
    /**
     * Holds the camera dialog built by Utils.cameraDialog once the permission request is granted.
     */
    private Dialog mDialog;
    /**
     * Database key of the product being edited or removed; read from the intent in onCreate and
     * used by getProduct, the update and the removal.
     */
    private int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_item);
        Utils.hideKeyboard(this);
        appPreferences = AppPreferences.getPrefs(this);
        backIv = findViewById(R.id.backIv);
        itemImage = findViewById(R.id.itemImage);
        editPan = findViewById(R.id.editPan);
        title = findViewById(R.id.title);
        title.setText(R.string.add_product);
        itemNameEt = findViewById(R.id.itemNameEt);
        priceEt = findViewById(R.id.priceEt);
        offerPriceEt = findViewById(R.id.offerPriceEt);
        descriptionEt = findViewById(R.id.descriptionEt);
        saveTxtBtn = findViewById(R.id.saveTxtBtn);
        removeTxtBtn = findViewById(R.id.removeTxtBtn);
        // Defaults to 0 when the extra is absent; the value is only used in update mode, where it
        // selects the row to load, update or delete.
        productId = getIntent().getIntExtra("productId", 0);
        // The same flag decides at save time whether to update or insert, so the title, button
        // text and remove button set here must agree with it.
        if (appPreferences.getBooleanValue("is_update_product_request")) {
            title.setText(R.string.update_product);
            saveTxtBtn.setText(R.string.update);
            removeTxtBtn.setVisibility(View.VISIBLE);
            // Loading runs before the listeners are attached, so the form is already filled when
            // the user can first interact with it.
            getProduct(productId);
        }
        saveTxtBtn.setOnClickListener(this);
        itemImage.setOnClickListener(this);
        editPan.setOnClickListener(this);
        backIv.setOnClickListener(this);
        removeTxtBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPan:
                Utils.getImage(this);
                break;
            case R.id.saveTxtBtn:
                if (isValidate()) {
                    DBManager db = new DBManager(this);
                    db.openDataBase();

                    String itemName = itemNameEt.getText().toString();
                    String price = priceEt.getText().toString();
                    String offerPrice = offerPriceEt.getText().toString();
                    String description = descriptionEt.getText().toString();
                    byte[] image = Utils.imageViewToByte(itemImage);
                    // The flag is read again here rather than cached, so the branch follows
                    // whatever the preferences hold at click time.
                    if (appPreferences.getBooleanValue("is_update_product_request")) {
                        if (db.updateCatalogueItem(image, itemName, price, offerPrice, description, productId)) {
                            // The flag is cleared before leaving; otherwise the next time this
                            // screen opened it would start in update mode again and try to load
                            // productId.
                            appPreferences.setBooleanValue("is_update_product_request", false);
                            Toast.makeText(this, "Product updated successfully", Toast.LENGTH_SHORT).show();
                            // After an update the user goes to the product's details with the same
                            // productId, and this screen is finished so back does not return to
                            // the stale form.
                            Intent intent = new Intent(this, ProductDetailsActivity.class);
                            intent.putExtra("productId", productId);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(this, "Unable to update product", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // In add mode the screen stays open; resetData empties the fields and
                        // restores the default picture so another product can be entered straight
                        // away.
                        if (db.addCatalogueItem(image, itemName, price, offerPrice, description)) {
                            resetData();
                            Toast.makeText(this, "Product added successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "Unable to  add product", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Closed after either branch, including a failed insert or update; the
                    // connection is opened only once validation has passed.
                    db.closeDataBase();
                }
                break;
            case R.id.backIv:
                Intent home = new Intent(this, CatlogItemListActivity.class);
                startActivity(home);
                finish();
                break;
            case R.id.removeTxtBtn:
                // Removal deletes by productId without a confirmation step and, on success,
                // returns to the product list and finishes this screen.
                DBManager db = new DBManager(this);
                db.openDataBase();

                if (db.deleteItem(productId)) {
                    Intent intent = new Intent(this, CatlogItemListActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(this, "Product removed successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Unable to remove product", Toast.LENGTH_SHORT).show();
                }
                db.closeDataBase();
                break;
        }
    }

    /**
     * Request code Constants.ALL_PERMISSIONS opens the camera or gallery dialog when permission is
     * granted; any other code falls through to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop returns on its first pass, so only grantResults[0] decides; an empty result
        // array skips the loop and goes straight to the superclass.
        for (int i = 0; i < grantResults.length; i++) {
            if (requestCode == Constants.ALL_PERMISSIONS) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mDialog = Utils.cameraDialog(this);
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
                String realPathFromURI = RealPathUtil.getRealPathFromURI_API19(AddNewItemActivity.this, selectedImage);
                Bitmap bm = Utils.rotateBitmap(realPathFromURI);
                itemImage.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to read the picked image", Toast.LENGTH_SHORT).show();
            }
        }
        // Photo taken with the camera
        if (requestCode == Constants.REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK && null != intent) {
            // The camera result carries the picture as a Bitmap in the "data" extra; it is turned
            // into a Uri so it can follow the same path-resolve-and-rotate steps as the gallery
            // image.
            Bitmap photo = (Bitmap) intent.getExtras().get("data");
            Uri tempUri = Utils.getImageUri(this, photo);
            String realPathFromURI = RealPathUtil.getRealPathFromURI_API19(AddNewItemActivity.this, tempUri);
            Bitmap bm = Utils.rotateBitmap(realPathFromURI);
            itemImage.setImageBitmap(bm);
        }
        // Called for every request code, after either branch has updated the image.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, setting its error and
     * focus; fields that pass have any earlier error cleared. For example, a filled name with an
     * empty price returns false with the error on priceEt.
     */
    public boolean isValidate() {
        if (itemNameEt.getText().length() == 0) {
            itemNameEt.setError(getResources().getString(R.string.error_item_name));
            itemNameEt.requestFocus();
            return false;
        } else {
            itemNameEt.setError(null);
        }
        if (priceEt.getText().length() == 0) {
            priceEt.setError(getResources().getString(R.string.error_price));
            priceEt.requestFocus();
            return false;
        } else {
            priceEt.setError(null);
        }
        if (offerPriceEt.getText().length() == 0) {
            offerPriceEt.setError(getResources().getString(R.string.error_offer_price));
            offerPriceEt.requestFocus();
            return false;
        } else {
            offerPriceEt.setError(null);
        }
        if (descriptionEt.getText().length() == 0) {
            descriptionEt.setError(getResources().getString(R.string.error_product_details));
            descriptionEt.requestFocus();
            return false;
        } else {
            descriptionEt.setError(null);
        }
        return true;
    }

    /**
     * Only the default back behaviour, unlike the back icon, which explicitly opens the product
     * list and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads one row by id; the cursor columns are taken as image blob at 1, then name, price,
     * offer price and description at 2 to 5, so the query's column order must match.
     */
    private void getProduct(int productId) {
        DBManager db = new DBManager(this);
        db.openDataBase();
        Cursor cursor = db.retrieveSingleItem(productId);
        cursor.moveToFirst();
        byte[] photoByte = cursor.getBlob(1);
        String itemName = cursor.getString(2);
        String price = cursor.getString(3);
        String offerPrice = cursor.getString(4);
        String description = cursor.getString(5);
        // The stored bytes are decoded back into a Bitmap; Utils.imageViewToByte produced them on
        // save, so both sides must use compatible formats.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
        itemImage.setImageBitmap(bitmap);
        itemNameEt.setText(itemName);
        offerPriceEt.setText(offerPrice);
        priceEt.setText(price);
        descriptionEt.setText(description);
        // The cursor is closed before the database, after all values have been copied out of it.
        cursor.close();
        db.closeDataBase();
    }

    /**
     * Restores the empty add form; the default drawable is set so the next save does not reuse the
     * previous product's picture.
     */
    public void resetData() {
        itemNameEt.setText("");
        priceEt.setText("");
        offerPriceEt.setText("");
        descriptionEt.setText("");
        itemImage.setImageDrawable(getDrawable(R.drawable.catalogue));
    }
}
