/*
 * Response model wrapping the list of addresses that the server returns under the JSON key
 * addresslist. Gson fills the field through the annotations. The Parcelable methods move the same
 * list between Android components: writeToParcel writes it and the protected constructor rebuilds
 * it, with each Addresslist element going through its own CREATOR.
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

public class AddressModel extends BaseResponse implements Parcelable, Serializable {


    private final static long serialVersionUID = 6600297144781989689L;
    @Expose
    @SerializedName("addresslist")
    private List<Addresslist> addresslist = null;

    public AddressModel() {
    }

    /**
     * @return The addresslist
     */
    public List<Addresslist> getAddresslist() {
        return addresslist;
    }

    /**
     * @param addresslist The addresslist
     */
    public void setAddresslist(List<Addresslist> addresslist) {
        this.addresslist = addresslist;
    }



    /**
     * readList fills an existing list in place, so a new one is created first; a null list that
     * was written out comes back as an empty ArrayList.
     */
    protected AddressModel(Parcel in) {
        addresslist = new ArrayList<>();
        in.readList(addresslist, Addresslist.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(addresslist);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };


}
