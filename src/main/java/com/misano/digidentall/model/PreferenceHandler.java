/*
 * Keeps the app's session, basket, cached lookup lists and one-time flags in Hawk, a persistent
 * key-value store, under the string keys declared below, with a static setter and getter per key.
 * Getters that pass a default return it when the key is absent, and the others return null. The
 * basket is one list of BasketModel entries. Every basket method re-reads that list from storage,
 * changes it and writes it back whole, so no basket state is held in memory between calls. logOut
 * and clearBasket remove groups of keys, and isLogin combines the stored token with the IS_LOGIN
 * flag.
 */
package com.misano.digidentall.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.orhanobut.hawk.Hawk;
import com.misano.digidentall.model.response.Addresslist;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.model.response.DeliveryTypeList;
import com.misano.digidentall.model.response.DocumentList;
import com.misano.digidentall.model.response.OrderResModel;
import com.misano.digidentall.model.response.Product;
import com.misano.digidentall.model.response.ProfileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreferenceHandler {
    /**
     * Each value is the storage key for one entry, so changing a string leaves data already saved
     * under the old key unreadable through these methods.
     */
    public static final String BASKET = "BASKET_DIGI";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static final String MSG_COUNT = "MSG_COUNT_DIGI";
    public static final String PROFILE = "PROFILE";
    public static final String DELIVERY_TYPE = "DeliveryType";
    public static final String TOKEN = "TOKEN_USER";
    public static final String TOKEN_UPLOAD = "TOKEN_UPLOAD";
    public static final String FACTORS = "FACTORS";
    public static final String FACTOR_DATA = "FACTOR_DATA";
    public static final String STATE = "STATE";
    public static final String CATEGORY = "CATEGORY_DIGI";
    public static final String CONFIG = "CONFIG_DIGI";
    public static final String PHONE = "PHONE_DIGI";
    public static final String AVATAR_USER = "AVATAR_USER";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String REG = "REG_DIGI";
    public static final String DOCUMENT = "DOCUMENT_DIGI";
    public static final String HOME = "HOM";
    public static final String SPLASH = "SPLASH";
    public static final String INTRO = "INTRO";
    public static final String MINSTOCK = "MINSTOCK";
    public static final String HOME_DATA = "HOME_ROW";
    public static final String HINT_SEARCH = "HINT_SEARCH";
    public static final String HINT_FILTER = "HINT_FILTER";
    public static final String TOTAL_PRICE = "TOTAL_PRICE";
    public static final String USER = "USER_DIGI";
    public static final String UUID = "UUID";
    public static final String LIST_ADDRESS = "LIST_ADDRESS";
    public static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";


    @Keep
    public static void logOut() {
        // Removes the session, basket and profile keys; CONFIG, UUID, STATE, CATEGORY, INTRO,
        // HOME_DATA, DELIVERY_TYPE, LIST_ADDRESS and FACTOR_DATA are not touched here and survive
        // sign-out.
        Hawk.delete(TOKEN);
        Hawk.delete(BASKET);
        Hawk.delete(FCM_TOKEN);
        Hawk.delete(MSG_COUNT);
        Hawk.delete(PROFILE);
        Hawk.delete(USER);
        Hawk.delete(AVATAR_USER);
        Hawk.delete(FACTORS);
        Hawk.delete(PHONE);
        Hawk.delete(IS_LOGIN);
        // After these writes, IS_LOGIN holds false and TOKEN holds an empty string rather than
        // being absent, so isLogin reports false either way. The document, upload-token and
        // selected-address entries written here are deleted again below and end up absent.
        setIsLogin(false);
        setToken("");
        setTokenUpload("");
        setDocument(null);
        setSelectedAddress(null);
        Hawk.delete(DOCUMENT);
        Hawk.delete(SELECTED_ADDRESS);
        Hawk.delete(REG);
        Hawk.delete(TOKEN_UPLOAD);
        Hawk.delete(TOTAL_PRICE);
        Hawk.delete(ORDER_ID);
    }

    @Keep
    public static void clearBasket() {
        // Empties the basket together with FACTORS, the stored total and the cached FACTOR_DATA
        // order, which logOut leaves in place.
        Hawk.delete(BASKET);
        Hawk.delete(FACTORS);
        Hawk.delete(TOTAL_PRICE);
        Hawk.delete(FACTOR_DATA);
    }

    @Keep
    public static void setTokenUpload(String token) {
        Hawk.put(TOKEN_UPLOAD, token);
    }

    @Keep
    public static String getTokenUpload() {
        return Hawk.get(TOKEN_UPLOAD);
    }


    @Keep
    public static void setActiveOrder(Integer id) {
        Hawk.put(ORDER_ID, id);
    }

    @Keep
    public static Integer getActiveOrder() {
        // Null means no order id has been stored.
        return Hawk.get(ORDER_ID, null);
    }

    @Keep
    public static void setFactor(OrderResModel data) {
        Hawk.put(FACTOR_DATA, data);
    }

    @Keep
    public static OrderResModel getFactor() {
        return Hawk.get(FACTOR_DATA, null);
    }

    @Keep
    public static void setTotalPrice(Long price) {
        Hawk.put(TOTAL_PRICE, price);
    }

    @Keep
    public static Long getTotalPrice() {
        // Returns 0 when no total has been stored.
        return Hawk.get(TOTAL_PRICE, 0L);
    }

    @Keep
    public static void setRegister(boolean isTrue) {
        Hawk.put(REG, isTrue);
    }

    @Keep
    public static boolean isRegister() {
        return Hawk.get(REG, false);
    }

    @Keep
    public static void setConfig(ConfigModel data) {
        Hawk.put(CONFIG, data);
    }

    @Keep
    public static List<String> getSplashImage() {
        try {
            // With no cached config, getConfig returns null and this call throws; the catch turns
            // that, and any other failure, into a null result.
            return getConfig().getSplashImageList();
        } catch (Exception e) {
            return null;
        }
    }

    @Keep
    public static ConfigModel getConfig() {
        return Hawk.get(CONFIG, null);
    }

    @Keep
    public static void setProfile(ProfileModel data) {
        Hawk.put(PROFILE, data);
    }

    @Keep
    public static ProfileModel getProfile() {
        return Hawk.get(PROFILE, null);
    }

    @Keep
    public static void setUuid(String data) {
        Hawk.put(UUID, data);
    }

    @Keep
    public static String getUuid() {
        return Hawk.get(UUID);
    }

    @Keep
    public static void setIsLogin(Boolean is) {
        Hawk.put(IS_LOGIN, is);
    }

    @Keep
    public static Boolean isLogin() {
        try {
            // TextUtils.isEmpty counts both null and "" as empty, so a missing or cleared token
            // reports logged out whatever the flag says; the flag itself defaults to false.
            if (!TextUtils.isEmpty(getToken()))
                return Hawk.get(IS_LOGIN, false);
            else
                return false;
        } catch (Exception e) {
            // Any exception while reading either value is treated as logged out.
            return false;
        }
    }


    @Keep
    public static void setListAddress(List<Addresslist> data) {
        Hawk.put(LIST_ADDRESS, data);
    }

    @Keep
    public static List<Addresslist> getListAddresses() {
        return Hawk.get(LIST_ADDRESS, null);
    }

    @Keep
    public static void setSelectedAddress(Addresslist data) {
        Hawk.put(SELECTED_ADDRESS, data);
    }

    @Keep
    public static Addresslist getSelectedAddress() {
        return Hawk.get(SELECTED_ADDRESS, null);
    }

    @Keep
    public static void setBasket(BasketModel data) {
        // Works on a fresh list filled from storage. An entry with the same product id gets its
        // count replaced, not added to; otherwise the new entry is appended; then the whole list
        // is written back. Example: a stored count of 2 and an incoming count of 5 leave a stored
        // count of 5.
        List<BasketModel> mList = new ArrayList<>();
        boolean isAvailable = false;
        if (getBasket() != null)
            mList.addAll(getBasket());
        if (mList.size() != 0) {
            for (BasketModel mBasket : mList) {
                // Matching is by product id with equals, so at most one entry per product is kept
                // as long as entries are only added through this method.
                if (mBasket.getDataProduct().getId().equals(data.getDataProduct().getId())) {
                    mBasket.setCount(data.getCount());
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable)
                mList.add(data);
        } else {
            mList.add(data);
        }
        Hawk.put(BASKET, mList);
    }


    @Keep
    public static List<Product> getListProduct() {
        // Builds one Product of id and count per basket entry, in basket order; an empty basket
        // gives an empty list.
        List<Product> mList = new ArrayList<>();

        List<BasketModel> b = new ArrayList<>();
        b.addAll(getBasket());

        for (BasketModel bb : b) {
            mList.add(new Product(bb.getDataProduct().getId(), bb.getCount()));
        }
        return mList;
    }

    @Keep
    public static int getBasketCount() {
        // Sums the count of every entry, so counts 2 and 3 give 5; an empty basket gives 0.
        List<BasketModel> mList = new ArrayList<>();
        int count = 0;
        if (getBasket() != null)
            mList.addAll(getBasket());
        if (mList.size() != 0) {
            for (BasketModel mBasket : mList) {
                count = count + mBasket.getCount();
            }
        }
        return count;
    }

    @Keep
    public static Long getBasketTotalPrice() {
        List<BasketModel> mList = new ArrayList<>();
        // Adds count times unit price for each entry and skips entries whose price is null. For
        // example, 2 × 1500 plus 1 × 300 gives 3300; an empty basket gives 0.
        long count = 0;
        if (getBasket() != null)
            mList.addAll(getBasket());
        if (mList.size() != 0) {
            for (BasketModel mBasket : mList) {
                if (mBasket.getDataProduct().getPrice() != null)
                    count = count + (mBasket.getCount() * mBasket.getDataProduct().getPrice());
            }
        }
        return count;
    }

    @Keep
    public static void deleteFromBasket(int productId) {
        // Removes only the first entry with this product id and writes the list back; when none
        // matches, the list is saved unchanged.
        List<BasketModel> mList = new ArrayList<>();
        if (getBasket() != null)
            mList.addAll(getBasket());
        if (mList.size() != 0) {
            for (BasketModel mBasket : mList) {
                if (mBasket.getDataProduct().getId() == productId) {
                    mList.remove(mBasket);
                    // Leaving the loop right after remove keeps the for-each iterator from
                    // advancing over the modified list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        Hawk.put(BASKET, mList);
    }

    @Keep
    public static List<BasketModel> getBasket() {
        // An absent key yields a new empty list rather than null.
        return Hawk.get(BASKET, new ArrayList<>());
    }

    @Keep
    public static void setDeliveryType(DeliveryTypeList data) {
        Hawk.put(DELIVERY_TYPE, data);
    }

    @Keep
    public static DeliveryTypeList getDeliveryType() {
        return Hawk.get(DELIVERY_TYPE, null);
    }


    @Keep
    public static void setToken(String data) {
        Hawk.put(TOKEN, data);
    }

    @Keep
    public static String getToken() {
        // Returns null when no token has been stored; after logOut this returns an empty string.
        return Hawk.get(TOKEN, null);
    }

    @Keep
    public static void setPhone(String data) {
        Hawk.put(PHONE, data);
    }

    @Keep
    public static String getPhone() {
        return Hawk.get(PHONE);
    }

    @Keep
    public static void setAvatarUser(String avatar) {
        Hawk.put(AVATAR_USER, avatar);
    }

    @Keep
    public static String getAvatarUser() {
        return Hawk.get(AVATAR_USER, null);
    }

    @Keep
    public static void setState(List<PublicModel> data) {
        Hawk.put(STATE, data);
    }


    @Keep
    public static List<PublicModel> getStates() {
        return Hawk.get(STATE, null);
    }


    @Keep
    public static PublicModel getState(int id) {
        // A linear search that returns the first cached entry whose id equals the argument. The
        // Integer id is unboxed for ==, so ids are compared by value. Returns null when nothing is
        // cached or no id matches.
        List<PublicModel> m = Hawk.get(STATE, null);
        if (m != null && m.size() != 0)
            for (PublicModel mm : m)
                if (mm.getId() == id)
                    return mm;
        return null;
    }

    @Keep
    public static void setCategory(List<PublicModel> api) {
        Hawk.put(CATEGORY, api);
    }

    @Keep
    public static List<PublicModel> getCategory() {
        return Hawk.get(CATEGORY, null);
    }

    /**
     * Same lookup as getState(int). Returns null when nothing is cached or no id matches.
     */
    @Keep
    public static PublicModel getCategory(int id) {
        List<PublicModel> m = Hawk.get(CATEGORY, null);
        if (m != null)
            for (PublicModel mm : m)
                if (mm.getId() == id)
                    return mm;
        return null;
    }


    @Keep
    public static List<DocumentList> getDocuments() {
        return Hawk.get(DOCUMENT, null);
    }


    @Keep
    public static void setDocument(List<DocumentList> mList) {
        Hawk.put(DOCUMENT, mList);
    }

    @Keep
    public static void setFCMToken(String token) {
        Hawk.put(FCM_TOKEN, token);
    }

    @Keep
    public static String getFCMToken() {
        return Hawk.get(FCM_TOKEN, null);
    }

    @Keep
    public static void setHomeData(List<DataContent> data) {
        Hawk.put(HOME_DATA, data);
    }

    @Keep
    public static List<DataContent> getHomeData() {
        return Hawk.get(HOME_DATA, null);
    }

    @Keep
    public static void setSplash(List<File> data) {
        Hawk.put(SPLASH, data);
    }

    @Keep
    public static List<File> getSplash() {
        return Hawk.get(SPLASH, null);
    }

    @Keep
    public static Boolean getIntro() {
        // Returns false until setIntro stores a value; logOut does not remove INTRO.
        return Hawk.get(INTRO, false);
    }

    @Keep
    public static void setIntro(boolean check) {
        Hawk.put(INTRO, check);
    }


    @Keep
    public static Boolean getHintSearch() {
        // Returns false when HINT_SEARCH has never been stored.
        return Hawk.get(HINT_SEARCH, false);
    }


    @Keep
    public static void setHintFilter(boolean check) {
        Hawk.put(HINT_FILTER, check);
    }

    @Keep
    public static Boolean getHintFilter() {
        return Hawk.get(HINT_FILTER, false);
    }


    @Keep
    public static void setMsgCount(int count) {
        Hawk.put(MSG_COUNT, count);
    }

    @Keep
    public static Integer getMsgCount() {
        // Returns 0 when no count is stored; logOut deletes the key, so the count reads 0 again
        // afterwards.
        return Hawk.get(MSG_COUNT, 0);
    }

    @Keep
    public static void setMinStock(int count) {
        Hawk.put(MINSTOCK, count);
    }

    @Keep
    public static Integer getMinStock() {
        // Unlike the other counters, this has no default and returns null when no minimum has been
        // stored.
        return Hawk.get(MINSTOCK, null);
    }
}
