/*
 * Carries the app configuration the server returns: a version string, about-us and contact-us
 * texts and images, contact details, privacy and terms links in two languages, a help video URL,
 * splash image URLs, several user-facing messages, and the success flag, message and error code of
 * the response itself. Unlike AddressModel, CategoryModel and CommentModel, it does not extend
 * BaseResponse, so those three status fields are declared here. Gson fills each field from its
 * annotated key. The Parcelable part copies all twenty-three fields in one fixed order so the
 * configuration can be passed between Android components.
 */
package com.misano.digidentall.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigModel implements Parcelable {


    /**
     * Every field is a nullable object type, so any key missing from the JSON leaves its field
     * null.
     */
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("aboutUsContent")
    @Expose
    private String aboutUsContent;
    /**
     * The JSON key is spelled contacUsContent and must match the server's key exactly, while the
     * accessors are named getContactUsContent and setContactUsContent.
     */
    @SerializedName("contacUsContent")
    @Expose
    private String contacUsContent;
    @SerializedName("webSiteUrl")
    @Expose
    private String webSiteUrl;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("aboutUsImagePath")
    @Expose
    private String aboutUsImagePath;
    @SerializedName("contactUsImagePath")
    @Expose
    private String contactUsImagePath;
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;
    @SerializedName("contactAddress")
    @Expose
    private String contactAddress;
    @SerializedName("aboutUsFooter")
    @Expose
    private String aboutUsFooter;
    /**
     * The _en and _fa key suffixes become En and Fa in the Java names, and the annotations keep
     * the underscore keys mapped.
     */
    @SerializedName("privacyLink_en")
    @Expose
    private String privacyLinkEn;
    @SerializedName("privacyLink_fa")
    @Expose
    private String privacyLinkFa;
    @SerializedName("termsAndConditionsLink_en")
    @Expose
    private String termsAndConditionsLinkEn;
    @SerializedName("termsAndConditionsLink_fa")
    @Expose
    private String termsAndConditionsLinkFa;
    @SerializedName("helpVideoUrl")
    @Expose
    private String helpVideoUrl;
    /**
     * The only collection in the class, so it is parcelled with writeList and readList instead of
     * writeValue and readValue.
     */
    @SerializedName("splashImageList")
    @Expose
    private List<String> splashImageList = null;
    @SerializedName("registerMessage")
    @Expose
    private String registerMessage;
    @SerializedName("notBuyableMessage")
    @Expose
    private String notBuyableMessage;
    @SerializedName("registerOrderMessage")
    @Expose
    private String registerOrderMessage;

    /**
     * Status of the response itself, kept beside the configuration data because this class does
     * not extend BaseResponse.
     */
    @SerializedName("isSuccessful")
    @Expose
    private Boolean isSuccessful;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * errorCode is a String, not a number, both in JSON and in the parcel.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    /**
     * No args constructor for use in serialization
     */
    public ConfigModel() {
    }

    /**
     * @return The appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion The appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return The aboutUsContent
     */
    public String getAboutUsContent() {
        return aboutUsContent;
    }

    /**
     * @param aboutUsContent The aboutUsContent
     */
    public void setAboutUsContent(String aboutUsContent) {
        this.aboutUsContent = aboutUsContent;
    }

    /**
     * @return The contacUsContent
     */
    public String getContactUsContent() {
        return contacUsContent;
    }

    /**
     * @param contacUsContent The contacUsContent
     */
    public void setContactUsContent(String contacUsContent) {
        this.contacUsContent = contacUsContent;
    }

    /**
     * @return The webSiteUrl
     */
    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    /**
     * @param webSiteUrl The webSiteUrl
     */
    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    /**
     * @return The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile The mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return The aboutUsImagePath
     */
    public String getAboutUsImagePath() {
        return aboutUsImagePath;
    }

    /**
     * @param aboutUsImagePath The aboutUsImagePath
     */
    public void setAboutUsImagePath(String aboutUsImagePath) {
        this.aboutUsImagePath = aboutUsImagePath;
    }

    /**
     * @return The contactUsImagePath
     */
    public String getContactUsImagePath() {
        return contactUsImagePath;
    }

    /**
     * @param contactUsImagePath The contactUsImagePath
     */
    public void setContactUsImagePath(String contactUsImagePath) {
        this.contactUsImagePath = contactUsImagePath;
    }

    /**
     * @return The splashImageList
     */
    public List<String> getSplashImageList() {
        // Returns the stored list itself, so changes made through it change this model.
        return splashImageList;
    }

    /**
     * @param splashImageList The splashImageList
     */
    public void setSplashImageList(List<String> splashImageList) {
        // Stores the given reference as is, so later changes to that list show up here.
        this.splashImageList = splashImageList;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getAboutUsFooter() {
        return aboutUsFooter;
    }

    public void setAboutUsFooter(String aboutUsFooter) {
        this.aboutUsFooter = aboutUsFooter;
    }

    public String getPrivacyLinkEn() {
        return privacyLinkEn;
    }

    public void setPrivacyLinkEn(String privacyLinkEn) {
        this.privacyLinkEn = privacyLinkEn;
    }

    public String getPrivacyLinkFa() {
        return privacyLinkFa;
    }

    public void setPrivacyLinkFa(String privacyLinkFa) {
        this.privacyLinkFa = privacyLinkFa;
    }

    public String getTermsAndConditionsLinkEn() {
        return termsAndConditionsLinkEn;
    }

    public void setTermsAndConditionsLinkEn(String termsAndConditionsLinkEn) {
        this.termsAndConditionsLinkEn = termsAndConditionsLinkEn;
    }

    public String getTermsAndConditionsLinkFa() {
        return termsAndConditionsLinkFa;
    }

    public void setTermsAndConditionsLinkFa(String termsAndConditionsLinkFa) {
        this.termsAndConditionsLinkFa = termsAndConditionsLinkFa;
    }

    public String getHelpVideoUrl() {
        return helpVideoUrl;
    }

    public void setHelpVideoUrl(String helpVideoUrl) {
        this.helpVideoUrl = helpVideoUrl;
    }

    public String getRegisterMessage() {
        return registerMessage;
    }

    public void setRegisterMessage(String registerMessage) {
        this.registerMessage = registerMessage;
    }

    public String getNotBuyableMessage() {
        return notBuyableMessage;
    }

    public void setNotBuyableMessage(String notBuyableMessage) {
        this.notBuyableMessage = notBuyableMessage;
    }

    public String getRegisterOrderMessage() {
        return registerOrderMessage;
    }

    public void setRegisterOrderMessage(String registerOrderMessage) {
        this.registerOrderMessage = registerOrderMessage;
    }

    /**
     * Returns a boxed Boolean that is null when the key was absent, so unboxing it straight into a
     * boolean at a call site would throw.
     */
    public Boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(Boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which is not declaration
     * order. splashImageList sits between contactUsImagePath and contactEmail, and the three
     * status fields come last. Adding a field means inserting a read here and a write there at the
     * same position.
     */
    protected ConfigModel(Parcel in) {
        appVersion = (String) in.readValue(String.class.getClassLoader());
        aboutUsContent = (String) in.readValue(String.class.getClassLoader());
        contacUsContent = (String) in.readValue(String.class.getClassLoader());
        webSiteUrl = (String) in.readValue(String.class.getClassLoader());
        phoneNumber = (String) in.readValue(String.class.getClassLoader());
        mobile = (String) in.readValue(String.class.getClassLoader());
        aboutUsImagePath = (String) in.readValue(String.class.getClassLoader());
        contactUsImagePath = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so one is created first; a null list that was written
        // out comes back as an empty list.
        splashImageList = new ArrayList<>();
        in.readList(splashImageList, String.class.getClassLoader());
        contactEmail = (String) in.readValue(String.class.getClassLoader());
        contactAddress = (String) in.readValue(String.class.getClassLoader());
        aboutUsFooter = (String) in.readValue(String.class.getClassLoader());
        privacyLinkEn = (String) in.readValue(String.class.getClassLoader());
        privacyLinkFa = (String) in.readValue(String.class.getClassLoader());
        termsAndConditionsLinkEn = (String) in.readValue(String.class.getClassLoader());
        termsAndConditionsLinkFa = (String) in.readValue(String.class.getClassLoader());
        helpVideoUrl = (String) in.readValue(String.class.getClassLoader());
        registerMessage = (String) in.readValue(String.class.getClassLoader());
        notBuyableMessage = (String) in.readValue(String.class.getClassLoader());
        // Last of the content strings; the three status fields follow.
        registerOrderMessage = (String) in.readValue(String.class.getClassLoader());

        // readValue returns the boxed Boolean or null, which matches the nullable field.
        isSuccessful = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        errorCode = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field with writeValue except splashImageList, which goes through writeList.
     * Each writeValue stores a type tag, which lets the constructor's readValue restore both nulls
     * and types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appVersion);
        dest.writeValue(aboutUsContent);
        dest.writeValue(contacUsContent);
        dest.writeValue(webSiteUrl);
        dest.writeValue(phoneNumber);
        dest.writeValue(mobile);
        dest.writeValue(aboutUsImagePath);
        dest.writeValue(contactUsImagePath);
        // Ninth item in the parcel, read back at the same position by the constructor.
        dest.writeList(splashImageList);
        dest.writeValue(contactEmail);
        dest.writeValue(contactAddress);
        dest.writeValue(aboutUsFooter);
        dest.writeValue(privacyLinkEn);
        dest.writeValue(privacyLinkFa);
        dest.writeValue(termsAndConditionsLinkEn);
        dest.writeValue(termsAndConditionsLinkFa);
        dest.writeValue(helpVideoUrl);
        dest.writeValue(registerMessage);
        dest.writeValue(notBuyableMessage);
        dest.writeValue(registerOrderMessage);
        // The status fields go last, after registerOrderMessage, as the constructor expects.
        dest.writeValue(isSuccessful);
        dest.writeValue(message);
        dest.writeValue(errorCode);
    }

    /**
     * Android reads this field by name when rebuilding a ConfigModel, so it must stay public
     * static final and be named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the parcel in the order
            // writeToParcel produced.
            return new ConfigModel(in);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ConfigModel[size];
        }
    };
}
