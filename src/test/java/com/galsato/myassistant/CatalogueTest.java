/*
 * Tests the catalogue feature from Home as a guest: the empty grid, validation and saving on the
 * item form, newest-first order and title search, the details screen with edit and remove, and
 * pictures taken from the camera or the gallery. A save keeps the item form open and clears it, so
 * add presses back to reach a new list screen, while edits made from the details screen return to
 * details. storedImages reads the saved pictures straight from the database to check what was
 * written.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsato.myassistant.activity.AddNewItemActivity;
import com.galsato.myassistant.activity.CatlogItemListActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.ProductDetailsActivity;
import com.galsato.myassistant.database.DBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CatalogueTest extends AppTest {

    /**
     * Starts its own login screen and Home, then opens the catalogue grid.
     */
    private static CatlogItemListActivity catalogue() {
        HomeActivity home = homeAsGuest();
        click(home, R.id.catlogitems);
        return follow(home, CatlogItemListActivity.class);
    }

    /**
     * Fields are set directly with no idling; passing an empty string leaves that field blank.
     */
    private static void fill(Activity form, String name, String price, String offer, String details) {
        ((EditText) form.findViewById(R.id.itemNameEt)).setText(name);
        ((EditText) form.findViewById(R.id.priceEt)).setText(price);
        ((EditText) form.findViewById(R.id.offerPriceEt)).setText(offer);
        ((EditText) form.findViewById(R.id.descriptionEt)).setText(details);
    }

    /** The titles the grid shows, after a layout pass. */
    private static List<String> titles(Activity list) {
        // The same layout pass as the base class's rows, on the grid's own RecyclerView; only
        // items placed inside the 480 by 4000 area are read.
        RecyclerView grid = list.findViewById(R.id.catalogueRecycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.itemTitleTv)).getText().toString());
        }
        return titles;
    }

    private static List<Bitmap> storedImages(Activity screen) {
        DBManager db = new DBManager(screen);
        db.openDataBase();
        Cursor cursor = db.retrieveCatalogueItems();
        List<Bitmap> images = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 1 is taken as the picture's encoded bytes and decoded to one Bitmap per
            // stored item, in the cursor's order.
            byte[] bytes = cursor.getBlob(1);
            images.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        // Cursor and database are closed so each call leaves no open handle.
        cursor.close();
        db.closeDataBase();
        return images;
    }

    /** From the list: add an item on the form, then back to the list. */
    private static CatlogItemListActivity add(CatlogItemListActivity list, String name) {
        click(list, R.id.add);
        AddNewItemActivity form = follow(list, AddNewItemActivity.class);
        fill(form, name, "25", "20", name + " details");
        // A save leaves the form open, so back is pressed and the list screen it starts is the one
        // returned.
        click(form, R.id.saveTxtBtn);
        click(form, R.id.backIv);
        return follow(form, CatlogItemListActivity.class);
    }

    @Test
    public void emptyCatalogueShowsNoData() {
        CatlogItemListActivity list = catalogue();
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.search_card).getVisibility());
    }

    @Test
    public void addedItemsAreListedNewestFirstAndSearchedByTitle() {
        CatlogItemListActivity list = catalogue();
        click(list, R.id.add);
        AddNewItemActivity form = follow(list, AddNewItemActivity.class);
        fill(form, "Red Shirt", "25", "20", "");
        click(form, R.id.saveTxtBtn);
        // A blank details field blocks the save and sets the details error.
        assertEquals(form.getString(R.string.error_product_details), ((EditText) form.findViewById(R.id.descriptionEt)).getError());
        // The refused save stores nothing at all.
        assertTrue(storedImages(form).isEmpty());

        ((EditText) form.findViewById(R.id.descriptionEt)).setText("cotton");
        click(form, R.id.saveTxtBtn);
        // A good save clears the form in place, so the same form takes the second item.
        assertEquals("", text(form, R.id.itemNameEt));
        fill(form, "Blue Jeans", "40", "35", "denim");
        click(form, R.id.saveTxtBtn);
        click(form, R.id.backIv);
        list = follow(form, CatlogItemListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.noDataFound).getVisibility());
        // The item saved last is listed first.
        assertEquals(Arrays.asList("Blue Jeans", "Red Shirt"), titles(list));

        EditText search = list.findViewById(R.id.searchEt);
        // The search matches any part of the title, ignoring case: "SHI" finds the shirt and
        // "jeans" finds the jeans.
        search.setText("SHI");
        assertEquals(Arrays.asList("Red Shirt"), titles(list));
        search.setText("jeans");
        assertEquals(Arrays.asList("Blue Jeans"), titles(list));
        search.setText("");
        assertEquals(2, titles(list).size());
    }

    @Test
    public void itemIsViewedUpdatedAndRemoved() {
        CatlogItemListActivity list = add(catalogue(), "Lamp");
        // Called only for its layout pass, so the grid has a child to tap.
        titles(list);
        ((RecyclerView) list.findViewById(R.id.catalogueRecycler)).getChildAt(0).performClick();
        ProductDetailsActivity details = follow(list, ProductDetailsActivity.class);
        assertEquals("Lamp", text(details, R.id.txtName));
        // Prices are shown after a "$ " prefix, and the regular price carries the strike-through
        // paint flag.
        assertEquals("$ 25", text(details, R.id.txtPrice));
        assertEquals("$ 20", text(details, R.id.txtOfferPrice));
        assertTrue((((TextView) details.findViewById(R.id.txtPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        click(details, R.id.editDone);
        // Edit opens the form in update mode, titled from update_product and filled with the item.
        AddNewItemActivity form = follow(details, AddNewItemActivity.class);
        assertEquals(form.getString(R.string.update_product), text(form, R.id.title));
        assertEquals("Lamp", text(form, R.id.itemNameEt));
        ((EditText) form.findViewById(R.id.offerPriceEt)).setText("15");
        click(form, R.id.saveTxtBtn);
        // Saving an update returns to a details screen, which shows the new offer price.
        details = follow(form, ProductDetailsActivity.class);
        assertEquals("$ 15", text(details, R.id.txtOfferPrice));

        click(details, R.id.editDone);
        form = follow(details, AddNewItemActivity.class);
        click(form, R.id.removeTxtBtn);
        // Remove returns to the list, which is empty, and the item's stored row is gone as well.
        list = follow(form, CatlogItemListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
        assertTrue(storedImages(list).isEmpty());
    }

    @Test
    public void pictureFromCameraOrGalleryIsShownAndSaved() {
        CatlogItemListActivity list = catalogue();
        click(list, R.id.add);
        AddNewItemActivity form = follow(list, AddNewItemActivity.class);
        ImageView image = form.findViewById(R.id.itemImage);

        // The 7 by 5 camera thumbnail shows in the item image at once, before any save.
        choosePicture(form, R.id.editPan, true, 7, 5);
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        fill(form, "Camera item", "1", "1", "x");
        click(form, R.id.saveTxtBtn);

        // After the first save the same form takes a 9 by 4 gallery image.
        choosePicture(form, R.id.editPan, false, 9, 4);
        assertEquals(9, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        fill(form, "Gallery item", "1", "1", "x");
        click(form, R.id.saveTxtBtn);

        List<Bitmap> stored = storedImages(form);
        // Rows come back newest first, so index 0 is the gallery item saved second, still 9 by 4,
        // and index 1 is the camera item, still 7 wide.
        assertEquals(9, stored.get(0).getWidth());
        assertEquals(4, stored.get(0).getHeight());
        assertEquals(7, stored.get(1).getWidth());
    }
}
