/*
 * Holds one user profile that Gson fills from JSON, taking each field from the key in its
 * SerializedName, and lets it pass between Android components as a Parcel or through Java
 * serialization. The parcel constructor reads the ten fields in exactly the order writeToParcel
 * writes them, so the two sides must change together. Reordering only one side would put values
 * into the wrong fields or make the casts fail. Each field is written with writeValue, so a null
 * field comes back as null.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileModel implements Parcelable, Serializable {
    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private final static long serialVersionUID = 8958816394957827727L;
    /**
     * Android uses this to rebuild instances from a parcel; newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel in) {
            return new ProfileModel(in);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; token comes before imagePath here,
     * which is not their declaration order.
     */
    protected ProfileModel(Parcel in) {
        // readValue returns the boxed value or null, so each cast holds only while the written
        // type matches.
        genderType = (Integer) in.readValue(Integer.class.getClassLoader());
        firstname = (String) in.readValue(String.class.getClassLoader());
        lastname = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        phonenumber = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        nationalCode = (String) in.readValue(String.class.getClassLoader());
        nezamPezeshkiCode = (String) in.readValue(String.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
        imagePath = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No-argument constructor used by Gson and by callers that fill the fields through setters.
     */
    public ProfileModel() {
    }
    /**
     * Filled from the JSON key gender; being an Integer, it stays null when the key is absent.
     */
    @SerializedName("gender")
    @Expose
    private Integer genderType;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("mobile")
    @Expose
    private String mobile;


    @SerializedName("phonenumber")
    @Expose
    private String phonenumber;

    @SerializedName("email")
    @Expose
    private String email;


    @SerializedName("nationalCode")
    @Expose
    private String nationalCode;


    @SerializedName("nezamPezeshkiCode")
    @Expose
    private String nezamPezeshkiCode;


    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    @SerializedName("token")
    @Expose
    private String token;

    public Integer getGenderType() {
        return genderType;
    }

    public void setGenderType(Integer genderType) {
        this.genderType = genderType;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getEmail() {
        try {
            return email.trim();
        } catch (Exception ex) {
            return email;
        }
    }

    /**
     * Stores the value as given; trimming happens only in the getter, so Gson and writeToParcel
     * see the untrimmed string.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getNezamPezeshkiCode() {
        return nezamPezeshkiCode;
    }

    public void setNezamPezeshkiCode(String nezamPezeshkiCode) {
        this.nezamPezeshkiCode = nezamPezeshkiCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(genderType);
        dest.writeValue(firstname);
        dest.writeValue(lastname);
        dest.writeValue(mobile);
        dest.writeValue(phonenumber);
        dest.writeValue(email);
        dest.writeValue(nationalCode);
        dest.writeValue(nezamPezeshkiCode);
        dest.writeValue(token);
        dest.writeValue(imagePath);
    }
}
