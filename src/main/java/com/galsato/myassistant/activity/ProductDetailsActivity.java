/*
 * Loads one product by the "productId" extra through DBManager and shows its image, name, offer
 * price, struck-through regular price and details. The Update action sets the
 * "is_update_product_request" preference and opens AddNewItemActivity with the same id. onCreate
 * resets that flag to false, so it is true only on the path through Update. Back opens
 * CatlogItemListActivity and finishes.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;

public class ProductDetailsActivity extends AppCompatActivity {

	private TextView editDone, title;
	private RippleView backIv;
	private ImageView productImage;
	private int productId;
	private TextView txtName, txtPrice, txtOfferPrice, txtProductDetails;
	private AppPreferences appPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		appPreferences = AppPreferences.getPrefs(this);
		appPreferences.setBooleanValue("is_update_product_request", false);

		this.title = findViewById(R.id.title);
		title.setText(getResources().getString(R.string.hint_product_detail));

		this.txtName = findViewById(R.id.txtName);
		this.txtOfferPrice = findViewById(R.id.txtOfferPrice);

		this.editDone = findViewById(R.id.editDone);
		editDone.setVisibility(View.VISIBLE);
		editDone.setText(getResources().getString(R.string.update));

		this.txtPrice = findViewById(R.id.txtPrice);
		// OR-ing in the strike-through flag keeps the paint flags already set on the view.
		txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		this.txtProductDetails = findViewById(R.id.txtProductDetails);

		this.productImage = findViewById(R.id.productImage);
		this.backIv = findViewById(R.id.backIv);
		// Defaults to 0 when the caller gave no "productId" extra.
		this.productId = getIntent().getIntExtra("productId", 0);
		getProduct(productId);

		this.backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ProductDetailsActivity.this, CatlogItemListActivity.class));
				finish();
			}
		});

		editDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before leaving so AddNewItemActivity can tell an update request from a new
				// item.
				appPreferences.setBooleanValue("is_update_product_request", true);
				Intent intent = new Intent(ProductDetailsActivity.this, AddNewItemActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);
				finish();
			}
		});

	}

	private void getProduct(int productId) {
		DBManager dbHandler = new DBManager(this);
		dbHandler.openDataBase();
		Cursor cursor = dbHandler.retrieveSingleItem(productId);
		cursor.moveToFirst();
		// Columns are read by position: 1 image bytes, 2 name, 3 price, 4 offer price, 5 details.
		byte[] productImageByte = cursor.getBlob(1);

		String name = cursor.getString(2);
		String price = cursor.getString(3);
		String offerPrice = cursor.getString(4);
		String details = cursor.getString(5);

		// decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null) then
		// leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeByteArray(productImageByte, 0, productImageByte.length);
		this.productImage.setImageBitmap(bitmap);
		txtName.setText(name);
		// Prices are shown as the dollar string, a space and the stored text, so an offer price of
		// "9.99" appears after the currency string with one space between.
		txtOfferPrice.setText(getResources().getString(R.string.dollar) + " " + offerPrice);
		txtPrice.setText(getResources().getString(R.string.dollar) + " " + price);
		txtProductDetails.setText(details);
		cursor.close();
		dbHandler.closeDataBase();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
