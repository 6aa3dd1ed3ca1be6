/*
 * Shows catalogue items in a RecyclerView, each cell with the item's decoded image, title, price
 * and offer price, each price after the dollar string. A tap on a cell starts
 * ProductDetailsActivity with the item's id. The displayed list and a snapshot of it are taken
 * once, in the constructor, so filter() only ever chooses among the items present at that time.
 */
package com.galsato.myassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsato.myassistant.R;
import com.galsato.myassistant.activity.ProductDetailsActivity;
import com.galsato.myassistant.model.CatalogueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell per catalogue item; a tap opens the item's details. The list passed in is the one
 * displayed, and filter() clears and refills it.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.ViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in, not a copy, so changes made by filter() show in
     * the caller's list too.
     */
    private List<CatalogueModel> catalogList;
    // Every item, taken at construction, as the source for filter().
    private ArrayList<CatalogueModel> dataSetcopy;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImageIv;
        TextView itemTitleTv, itemPriceTv, itemOfferPriceTv;

        public ViewHolder(View itemView) {
            super(itemView);

            itemImageIv = itemView.findViewById(R.id.itemImageIv);
            itemTitleTv = itemView.findViewById(R.id.itemTitleTv);
            itemPriceTv = itemView.findViewById(R.id.itemPriceTv);
            itemOfferPriceTv = itemView.findViewById(R.id.itemOfferPriceTv);
            // The regular price is struck through beside the offer price, as on the details screen.
            itemPriceTv.setPaintFlags(itemPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public CatalogAdapter(Context context, ArrayList<CatalogueModel> list) {
        this.context = context;
        this.catalogList = list;
        // A separate copy is needed because filter() clears catalogList; with only the shared
        // list, items filtered out would be gone for every later query.
        this.dataSetcopy = new ArrayList<>(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; the parent is
        // passed so the layout's parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_catalogue_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final CatalogueModel item = catalogList.get(position);
        byte[] image = item.getItemImage();
        // The stored bytes are decoded again on every bind, each time into a new bitmap.
        viewHolder.itemImageIv.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        viewHolder.itemTitleTv.setText(item.getTitle());
        viewHolder.itemPriceTv.setText(context.getString(R.string.dollar) + " " + item.getPrice());
        viewHolder.itemOfferPriceTv.setText(context.getString(R.string.dollar) + " " + item.getOfferPrice());
        // The listener is set again on each bind because holders are reused for other positions,
        // and each listener must capture the item it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", item.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalogList.size();
    }

    /**
     * Keeps the items whose title contains the query, ignoring case; an empty query brings back
     * every item.
     */
    public void filter(CharSequence searchQuery) {
        ArrayList<CatalogueModel> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            // Both the query and each title are lower-cased, so the query "SHI" matches the title
            // "Red Shirt" but not "Blue Cap".
            String query = searchQuery.toString().toLowerCase();
            for (CatalogueModel item : dataSetcopy) {
                if (item.getTitle().toLowerCase().contains(query)) {
                    tempList.add(item);
                }
            }
        } else {
            tempList.addAll(dataSetcopy);
        }
        // The shared list is refilled in place rather than replaced, and every cell is then
        // rebound.
        catalogList.clear();
        catalogList.addAll(tempList);
        notifyDataSetChanged();
    }
}
