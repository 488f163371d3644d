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

import e.b.a_2;
import e.b.f;
import e.b.o;
import e.b_2;

import java.util.HashMap;
import java.util.List;

public interface ApiService {

    /**
     * The only endpoint with no request argument; every other method takes a body.
     */
    @f(a = "/getConfig")
    b_2<ConfigModel> getConfig();

    @o(a = "/login")
    b_2<LoginRes> login(@a_2 HashMap<String, String> params);

    @o(a = "/getHomeData")
    b_2<HomeModel> getHomeData(@a_2 HashMap<String, String> params);

    @o(a = "/logout")
    b_2<BaseResponse> logout(@a_2 HashMap<String, String> params);

    @o(a = "/checkUpdate")
    b_2<UpdateRes> checkUpdate(@a_2 HashMap<String, String> params);

    @o(a = "/getProductDetail")
    b_2<DetailProductModel> getProductDetail(@a_2 HashMap<String, String> params);

    @o(a = "/getProductComment")
    b_2<CommentModel> getProductComment(@a_2 HashMap<String, String> params);

    @o(a = "/getMyAddress")
    b_2<AddressModel> getMyAddress(@a_2 HashMap<String, String> params);

    @o(a = "/getNotifications")
    b_2<NotificationModel> getNotifications(@a_2 HashMap<String, String> params);

    @o(a = "/getProfile")
    b_2<ProfileRes> getProfile(@a_2 HashMap<String, String> params);

    @o(a = "/getDocuments")
    b_2<DocumentModel> getDocuments(@a_2 HashMap<String, String> params);

    @o(a = "/getProductByCategoryId")
    b_2<CategoryProductModel> getProductByCategoryId(@a_2 HashMap<String, String> params);

    @o(a = "/toggleFavourite")
    b_2<LikeModel> toggleFavourite(@a_2 HashMap<String, String> params);

    @o(a = "/verifyMobile")
    b_2<ProfileRes> verifyMobile(@a_2 HashMap<String, String> params);

    @o(a = "/setFCMToken")
    b_2<BaseResponse> setFcmToken(@a_2 HashMap<String, String> params);

    @o(a = "/deleteDocument")
    b_2<BaseResponse> deleteDocument(@a_2 HashMap<String, String> params);

    @o(a = "/getMyFavourite")
    b_2<CategoryProductModel> getMyFavourite(@a_2 HashMap<String, String> params);

    @o(a = "/getMyOrders")
    b_2<HistoryOrderModel> getMyOrders(@a_2 HashMap<String, String> params);

    /**
     * The path is matched as written, capital G included, so renaming it to match its neighbours
     * changes the request URL.
     */
    @o(a = "/GetOrderDetail")
    b_2<OrderDetailModel> getOrderDetail(@a_2 HashMap<String, String> params);

    /**
     * Returns a bare list, with no wrapper model around it.
     */
    @o(a = "/getStates")
    b_2<List<PublicModel>> getStates(@a_2 HashMap<String, String> params);

    @o(a = "/getCategories")
    b_2<CategoryModel> getCategories(@a_2 HashMap<String, String> params);

    /**
     * Takes a model instead of a map, so its field names go through the snake_case naming policy
     * set in ApiClient, unlike the map keys elsewhere.
     */
    @o(a = "/updateAddress")
    b_2<BaseResponse> updateAddress(@a_2 SendAddressModel params);

    @o(a = "/getCities")
    b_2<List<PublicModel>> getCities(@a_2 HashMap<String, String> params);

    @o(a = "/sendProductComment")
    b_2<BaseResponse> sendProductComment(@a_2 HashMap<String, String> params);

    @o(a = "/getOrderStatus")
    b_2<BaseResponse> getOrderStatus(@a_2 HashMap<String, String> params);

    @o(a = "/registerOrder")
    b_2<OrderResModel> registerOrder(@a_2 OrderReqModel params);

}
