/*
 * Response model for a page of comments: the Comment list and the total page count, filled by Gson
 * from the keys comments and totalPageCount. Parcelling writes the list first and the count
 * second, and the protected constructor reads them back in that order, so a CommentModel can be
 * handed between Android components.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentModel extends BaseResponse implements Parcelable, Serializable {

    /**
     * Same value as CategoryModel's serialVersionUID, but each class checks only its own value, so
     * the match does not tie them together.
     */
    private final static long serialVersionUID = -4338816093577976550L;
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = null;

    public CommentModel() {
    }

    protected CommentModel(Parcel in) {
        comments = new ArrayList<>();
        in.readList(comments, Comment.class.getClassLoader());
        // Boxed Integer read through readValue, so a null page count that was written out stays
        // null.
        totalPageCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(comments);
        dest.writeValue(totalPageCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared below the parcelling code; where it sits does not affect the parcel order, which
     * writeToParcel fixes.
     */
    @SerializedName("totalPageCount")
    @Expose
    private Integer totalPageCount;


    /**
     * @return The totalPageCount
     */
    public Integer getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * @param totalPageCount The totalPageCount
     */
    public void setTotalPageCount(Integer totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
