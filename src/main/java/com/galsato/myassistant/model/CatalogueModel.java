/*
 * Carries one catalogue item through plain getters and setters, with no checks or conversions.
 */
package com.galsato.myassistant.model;

/**
 * One catalogue item as read from my_catalogue_table.
 */
public class CatalogueModel {

    private int id;
    /**
     * The setter keeps the array it is given and the getter hands back that same array.
     */
    private byte[] itemImage;
    /**
     * Prices are text, shown by CatalogAdapter exactly as stored after the dollar string.
     */
    private String title, price, offerPrice, itemDescription;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getItemImage() {
        return itemImage;
    }

    public void setItemImage(byte[] itemImage) {
        this.itemImage = itemImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }
}
