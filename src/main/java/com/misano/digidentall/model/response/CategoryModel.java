/*
 * Response model holding the category list that the server returns under the key categoryList, as
 * PublicModel items. Gson fills it, and the Parcelable methods write and rebuild the same list so
 * the model can travel between Android components.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PublicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel extends BaseResponse implements Parcelable, Serializable {

    private final static long serialVersionUID = -4338816093577976550L;
    /**
     * The JSON key categoryList differs from the field name, so the annotation must stay for the
     * mapping to work.
     */
    @SerializedName("categoryList")
    @Expose
    private List<PublicModel> categories = null;

    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        categories = new ArrayList<>();
        // Items are resolved with the class loader of Comment.class, and a null list that was
        // written out comes back empty.
        in.readList(categories, Comment.class.getClassLoader());
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public List<PublicModel> getCategories() {
        return categories;
    }

    public void setCategories(List<PublicModel> categories) {
        this.categories = categories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
