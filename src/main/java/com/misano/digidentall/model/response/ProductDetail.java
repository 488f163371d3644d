/*
 * Carries a product page's data, filled by Gson from the JSON keys in its annotations and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * same twenty fields in the same order: sixteen scalars through writeValue/readValue, which keep
 * nulls, then four lists through writeList/readList. Adding, removing or reordering a field on one
 * side only shifts every later read.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Full product page data. After a Parcel round trip the lists are never null.
 */
public class ProductDetail implements Parcelable {
    /**
     * Android finds this public static field by its name to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("shareLink")
    @Expose
    private String shareLink;
    @SerializedName("price")
    @Expose
    private Long price;
    /**
     * The JSON key and the field keep this spelling, and the getter below exposes it as
     * getOriginalPrice; changing the key would leave the field null on parse.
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
    /**
     * Unlike its neighbours this flag is a primitive, so an absent key parses as false instead of
     * null.
     */
    @SerializedName("selectableAll")
    @Expose
    private boolean selectableAll;
    @SerializedName("liked")
    @Expose
    private Boolean liked;
    @SerializedName("maxOrderCount")
    @Expose
    private Integer maxOrderCount;
    @SerializedName("defaultOrderCount")
    @Expose
    private Integer defaultOrderCount;
    /**
     * Gson builds the object through the public no-argument constructor, so these initialisers run
     * and a list whose key is absent from the JSON stays null until the object goes through a
     * Parcel.
     */
    @SerializedName("imageList")
    @Expose
    private List<String> imageList = null;
    @SerializedName("notes")
    @Expose
    private List<String> notes = null;
    @SerializedName("featureList")
    @Expose
    private List<FeatureList> featureList = null;
    @SerializedName("similarProducts")
    @Expose
    private List<Content> similarProducts = null;

    public ProductDetail() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected ProductDetail(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        subTitle = (String) in.readValue(String.class.getClassLoader());
        summary = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        category = (String) in.readValue(String.class.getClassLoader());
        shareLink = (String) in.readValue(String.class.getClassLoader());
        // readValue returns the boxed type writeValue stored, or null when null was written, so
        // each cast holds only while both sides keep the same order.
        price = (Long) in.readValue(Long.class.getClassLoader());
        orginalPrice = (Long) in.readValue(Long.class.getClassLoader());
        discountPercentage = (Integer) in.readValue(Integer.class.getClassLoader());
        available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        buyable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The Boolean read here is unboxed into the primitive field; it cannot be null because the
        // write side boxes a primitive.
        selectableAll = (Boolean) in.readValue(Boolean.class.getClassLoader());
        liked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        maxOrderCount = (Integer) in.readValue(Integer.class.getClassLoader());
        defaultOrderCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each list is created before readList because readList appends into the list it is given;
        // a list that was null when written carries a negative length, so nothing is appended and
        // it comes back empty.
        imageList = new ArrayList<>();
        in.readList(imageList, String.class.getClassLoader());
        notes = new ArrayList<>();
        in.readList(notes, String.class.getClassLoader());
        featureList = new ArrayList<>();
        // The element class's loader is passed so readList can resolve the element types it meets
        // while unmarshalling.
        in.readList(featureList, FeatureList.class.getClassLoader());
        similarProducts = new ArrayList<>();
        in.readList(similarProducts, Content.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getShareLink() {
        return shareLink;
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

    public boolean isSelectableAll() {
        return selectableAll;
    }

    public Boolean getLiked() {
        return liked;
    }

    public Integer getMaxOrderCount() {
        return maxOrderCount;
    }

    public Integer getDefaultOrderCount() {
        return defaultOrderCount;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<String> getNotes() {
        return notes;
    }

    public List<FeatureList> getFeatureList() {
        return featureList;
    }

    public List<Content> getSimilarProducts() {
        return similarProducts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(summary);
        dest.writeValue(description);
        dest.writeValue(category);
        dest.writeValue(shareLink);
        dest.writeValue(price);
        dest.writeValue(orginalPrice);
        dest.writeValue(discountPercentage);
        dest.writeValue(available);
        dest.writeValue(buyable);
        dest.writeValue(selectable);
        // The primitive is boxed to a Boolean here, matching the cast on the read side.
        dest.writeValue(selectableAll);
        dest.writeValue(liked);
        dest.writeValue(maxOrderCount);
        dest.writeValue(defaultOrderCount);
        // writeList writes the size and then each element through writeValue, so every FeatureList
        // and Content element must be a type Parcel can marshal, or a RuntimeException is thrown.
        dest.writeList(imageList);
        dest.writeList(notes);
        dest.writeList(featureList);
        dest.writeList(similarProducts);
    }

    @Override
    public int describeContents() {
        // Zero declares no file descriptors among the written contents.
        return 0;
    }
}
