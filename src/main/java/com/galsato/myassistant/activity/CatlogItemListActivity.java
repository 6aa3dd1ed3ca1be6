/*
 * Shows the catalogue items read from the database in a two-column grid, with a search box that
 * filters through the adapter. getData builds a fresh list of CatalogueModel rows and, when there
 * are rows, a new CatalogAdapter over them; otherwise it shows the empty label. The
 * "is_update_product_request" preference is set to false when the screen opens and again before
 * the add button opens AddNewItemActivity. The add and back buttons each close this screen after
 * starting the next one.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.adapter.CatalogAdapter;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.model.CatalogueModel;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.GridSpacingItemDecoration;

import java.util.ArrayList;

public class CatlogItemListActivity extends AppCompatActivity {
    private RecyclerView catalogueRecycler;
    /**
     * getData replaces this with a new list on every load and gives it to the adapter.
     */
    private ArrayList<CatalogueModel> listCatalog;
    private EditText searchEt;
    private RippleView backIv, addItem;
    private AppPreferences appPreferences;
    private TextView noDataFound;
    private CardView search_card;
    private CatalogAdapter catalogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catlogitem_list_activity);
        appPreferences = AppPreferences.getPrefs(this);
        // Cleared on entry, so the flag does not carry over from an earlier visit.
        appPreferences.setBooleanValue("is_update_product_request", false);
        catalogueRecycler = findViewById(R.id.catalogueRecycler);
        catalogueRecycler.setHasFixedSize(true);
        // Two items per row; the spacing decoration is given the same span count of 2.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        catalogueRecycler.setLayoutManager(gridLayoutManager);
        catalogueRecycler.setItemAnimator(new DefaultItemAnimator());
        catalogueRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 6, true));
        backIv = findViewById(R.id.backIv);
        addItem = findViewById(R.id.add);
        searchEt = findViewById(R.id.searchEt);
        noDataFound = findViewById(R.id.noDataFound);
        search_card = findViewById(R.id.search_card);
        getData();
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared again right before the add screen opens, in case it changed while this
                // screen was shown.
                appPreferences.setBooleanValue("is_update_product_request", false);
                Intent i = new Intent(CatlogItemListActivity.this, AddNewItemActivity.class);
                startActivity(i);
                // Finishing means going back from the add screen does not return to this copy of
                // the list.
                finish();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatlogItemListActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke through the adapter that getData created over
                // listCatalog.
                catalogAdapter.filter(s);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*get the catalog data from database and set to the adapter for showing the information into the
    recyclerview*/

    private void getData() {
        // A null cursor only shows a toast; one or more rows fill the grid and show the search
        // card; zero rows show the empty label and a toast.
        listCatalog = new ArrayList<>();
        DBManager dbManager = new DBManager(this);
        dbManager.openDataBase();
        Cursor cursor = dbManager.retrieveCatalogueItems();
        if (cursor == null) {
            Toast.makeText(getApplicationContext(), "Empty data found", Toast.LENGTH_SHORT).show();
        } else if (cursor.getCount() > 0) {
            // Columns 0 to 5 are read by position: id, image blob, title, price, offer price and
            // description, in the order retrieveCatalogueItems returns them.
            while (cursor.moveToNext()) {
                CatalogueModel record = new CatalogueModel();
                record.setId(cursor.getInt(0));
                record.setItemImage(cursor.getBlob(1));
                record.setTitle(cursor.getString(2));
                record.setPrice(cursor.getString(3));
                record.setOfferPrice(cursor.getString(4));
                record.setItemDescription(cursor.getString(5));
                listCatalog.add(record);
            }
            catalogueRecycler.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            search_card.setVisibility(View.VISIBLE);
            // A new adapter is built on each load, so search works on the list just read.
            catalogAdapter = new CatalogAdapter(this, listCatalog);
            catalogueRecycler.setAdapter(catalogAdapter);
        } else {
            catalogueRecycler.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
            search_card.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Empty data found ", Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed before the database, and only when a query returned one.
        if (cursor != null) {
            cursor.close();
        }
        dbManager.closeDataBase();
    }
}
