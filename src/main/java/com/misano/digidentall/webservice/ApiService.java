package com.misano.digidentall.webservice;

import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.SendAddressModel;
import com.misano.digidentall.model.response.AddressModel;
import com.misano.digidentall.model.response.CategoryModel;
import com.misano.digidentall.model.response.CommentModel;
import com.misano.digidentall.model.response.ConfigModel;
import com.misano.digidentall.model.response.DetailProductModel;
import com.misano.digidentall.model.response.DocumentModel;
import com.misano.digidentall.model.response.HistoryOrderModel;
import com.misano.digidentall.model.response.HomeModel;
import com.misano.digidentall.model.response.LikeModel;
import com.misano.digidentall.model.response.LoginRes;
import com.misano.digidentall.model.response.NotificationModel;
import com.misano.digidentall.model.response.OrderDetailModel;
import com.misano.digidentall.model.response.OrderReqModel;
import com.misano.digidentall.model.response.OrderResModel;
import com.misano.digidentall.model.response.ProfileRes;
import com.misano.digidentall.model.response.UpdateRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.HashMap;
import java.util.List;

/**
 * Each method returns a Call that does nothing until it is executed or enqueued, and a Call can
 * run only once, so clone it to retry.
 */
public interface ApiService {

    /**
     * This is the only GET, and it has no body, so it is sent without a session token.
     */
    @GET("/getConfig")
    Call<ConfigModel> getConfig();

    /**
     * Has no wrapper in ApiClient, so callers build this map themselves, and its keys go into the
     * JSON as written.
     */
    @POST("/login")
    Call<LoginRes> login(@Body HashMap<String, String> params);

    @POST("/getHomeData")
    Call<HomeModel> getHomeData(@Body HashMap<String, String> params);

    /**
     * A BaseResponse reply is bound through Deserializer with a plain Gson, so its fields are read
     * without the snake_case policy.
     */
    @POST("/logout")
    Call<BaseResponse> logout(@Body HashMap<String, String> params);

    @POST("/checkUpdate")
    Call<UpdateRes> checkUpdate(@Body HashMap<String, String> params);

    @POST("/getProductDetail")
    Call<DetailProductModel> getProductDetail(@Body HashMap<String, String> params);

    @POST("/getProductComment")
    Call<CommentModel> getProductComment(@Body HashMap<String, String> params);

    @POST("/getMyAddress")
    Call<AddressModel> getMyAddress(@Body HashMap<String, String> params);

    @POST("/getNotifications")
    Call<NotificationModel> getNotifications(@Body HashMap<String, String> params);

    @POST("/getProfile")
    Call<ProfileRes> getProfile(@Body HashMap<String, String> params);

    @POST("/getDocuments")
    Call<DocumentModel> getDocuments(@Body HashMap<String, String> params);

    /**
     * ApiClient.getProductsByCategory calls this and puts the id under the key categoryId.
     */
    @POST("/getProductByCategoryId")
    Call<CategoryProductModel> getProductByCategoryId(@Body HashMap<String, String> params);

    @POST("/toggleFavourite")
    Call<LikeModel> toggleFavourite(@Body HashMap<String, String> params);

    @POST("/verifyMobile")
    Call<ProfileRes> verifyMobile(@Body HashMap<String, String> params);

    @POST("/setFCMToken")
    Call<BaseResponse> setFcmToken(@Body HashMap<String, String> params);

    @POST("/deleteDocument")
    Call<BaseResponse> deleteDocument(@Body HashMap<String, String> params);

    /**
     * Binds to the same CategoryProductModel as getProductByCategoryId, so both replies must share
     * that shape.
     */
    @POST("/getMyFavourite")
    Call<CategoryProductModel> getMyFavourite(@Body HashMap<String, String> params);

    @POST("/getMyOrders")
    Call<HistoryOrderModel> getMyOrders(@Body HashMap<String, String> params);

    @POST("/GetOrderDetail")
    Call<OrderDetailModel> getOrderDetail(@Body HashMap<String, String> params);

    /**
     * The List type argument tells the converter to read a JSON array and bind each element to
     * PublicModel.
     */
    @POST("/getStates")
    Call<List<PublicModel>> getStates(@Body HashMap<String, String> params);

    @POST("/getCategories")
    Call<CategoryModel> getCategories(@Body HashMap<String, String> params);

    /**
     * The body is an object, so its field names follow ApiClient's snake_case policy, unlike the
     * map keys of the other calls.
     */
    @POST("/updateAddress")
    Call<BaseResponse> updateAddress(@Body SendAddressModel params);

    @POST("/getCities")
    Call<List<PublicModel>> getCities(@Body HashMap<String, String> params);

    @POST("/sendProductComment")
    Call<BaseResponse> sendProductComment(@Body HashMap<String, String> params);

    @POST("/getOrderStatus")
    Call<BaseResponse> getOrderStatus(@Body HashMap<String, String> params);

    /**
     * Takes a typed OrderReqModel body, which is bound the same way as the body of updateAddress.
     */
    @POST("/registerOrder")
    Call<OrderResModel> registerOrder(@Body OrderReqModel params);

}
