/*
 * Carries one product or feed item: Gson fills it from the server's JSON, and it moves between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must list the
 * sixteen fields in the same order, because readValue returns values by position. A new field has
 * to go in at the same place in both. Every field is a boxed type, so an absent JSON key stays
 * null, and that null also survives a trip through a Parcel.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product or feed item (home sections, category lists, favourites, order lines). intentType 1
 * points intentId at a product, 2 at a category.
 */
public class Content implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when it unparcels, so it must stay public
     * static final under that name; newArray supplies the typed array used when an array of
     * Content is parcelled.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("price")
    @Expose
    private Long price;
    /**
     * The key must match the server's spelling exactly or the value stays null; only the getter
     * name getOriginalPrice differs from it.
     */
    @SerializedName("orginalPrice")
    @Expose
    private Long orginalPrice;
    @SerializedName("discountPercentage")
    @Expose
    private Integer discountPercentage;
    @SerializedName("available")
    @Expose
    private Boolean available;
    @SerializedName("buyable")
    @Expose
    private Boolean buyable;
    @SerializedName("selectable")
    @Expose
    private Boolean selectable;
    @SerializedName("maxOrderCount")
    @Expose
    private Integer maxOrderCount;
    @SerializedName("defaultOrderCount")
    @Expose
    private Integer defaultOrderCount;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("intentType")
    @Expose
    private Integer intentType;
    @SerializedName("intentId")
    @Expose
    private Integer intentId;
    @SerializedName("link")
    @Expose
    private String link;

    public Content() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected Content(Parcel in) {
        // readValue reads back the type tag that writeValue stored and returns the boxed value, or
        // null if null was written. Each cast holds only while the slot read here has the same
        // type as the slot written at the same position in writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        subTitle = (String) in.readValue(String.class.getClassLoader());
        imagePath = (String) in.readValue(String.class.getClassLoader());
        price = (Long) in.readValue(Long.class.getClassLoader());
        orginalPrice = (Long) in.readValue(Long.class.getClassLoader());
        discountPercentage = (Integer) in.readValue(Integer.class.getClassLoader());
        available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        buyable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maxOrderCount = (Integer) in.readValue(Integer.class.getClassLoader());
        defaultOrderCount = (Integer) in.readValue(Integer.class.getClassLoader());
        count = (Integer) in.readValue(Integer.class.getClassLoader());
        intentType = (Integer) in.readValue(Integer.class.getClassLoader());
        intentId = (Integer) in.readValue(Integer.class.getClassLoader());
        link = (String) in.readValue(String.class.getClassLoader());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The id as text, as the product requests send it. A Content built with only setId (a deep
     * link) works too.
     */
    public String getStringId() {
        // String.valueOf receives the Integer as an Object: an id of 42 gives the text 42, and a
        // null id gives the four-letter text null rather than throwing.
        return String.valueOf(id);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Long getPrice() {
        return price;
    }

    public Long getOriginalPrice() {
        return orginalPrice;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public Boolean getAvailable() {
        return available;
    }

    public Boolean getBuyable() {
        return buyable;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public Integer getMaxOrderCount() {
        return maxOrderCount;
    }

    public Integer getDefaultOrderCount() {
        return defaultOrderCount;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getIntentType() {
        return intentType;
    }

    public Integer getIntentId() {
        return intentId;
    }

    public String getLink() {
        return link;
    }

    /**
     * flags is ignored. The order of these sixteen writes is the contract the Parcel constructor
     * depends on, so one write moved out of place shifts every later read and breaks its cast.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(imagePath);
        dest.writeValue(price);
        dest.writeValue(orginalPrice);
        dest.writeValue(discountPercentage);
        dest.writeValue(available);
        dest.writeValue(buyable);
        dest.writeValue(selectable);
        dest.writeValue(maxOrderCount);
        dest.writeValue(defaultOrderCount);
        dest.writeValue(count);
        dest.writeValue(intentType);
        dest.writeValue(intentId);
        dest.writeValue(link);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
