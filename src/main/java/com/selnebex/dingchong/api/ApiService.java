/*
 * Declares the HTTP endpoints the app calls, in the form of a Retrofit interface. Each method's
 * annotation gives a path relative to the client's base URL and says how the arguments travel: as
 * form fields, a field map or multipart parts. Each method returns an RxJava Flowable that emits
 * the parsed reply. Many calls send a token as an ordinary form field rather than as a header.
 * Several paths are reached by more than one method with different parameters or response types.
 * DefaultImpls supplies default page and page-size values for searchAddress through a bitmask.
 */
package com.selnebex.dingchong.api;

import com.selnebex.dingchong.module.charge.domain.ChargingResponse;
import com.selnebex.dingchong.module.charge.domain.DetailChargeResponse;
import com.selnebex.dingchong.module.home.domain.AddressResponse;
import com.selnebex.dingchong.module.home.domain.CityOpenResponse;
import com.selnebex.dingchong.module.home.domain.CityResponse;
import com.selnebex.dingchong.module.home.domain.CommonAddressResponse;
import com.selnebex.dingchong.module.home.domain.FavoriteResponse;
import com.selnebex.dingchong.module.home.domain.PileResponse;
import com.selnebex.dingchong.module.home.domain.RecordResponse;
import com.selnebex.dingchong.module.home.domain.StationDetailResponse;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase;
import com.selnebex.dingchong.module.user.domain.AlipayResponse;
import com.selnebex.dingchong.module.user.domain.BalanceResponse;
import com.selnebex.dingchong.module.user.domain.BindInfoResponse;
import com.selnebex.dingchong.module.user.domain.CouponResponse;
import com.selnebex.dingchong.module.user.domain.CustServiceResponse;
import com.selnebex.dingchong.module.user.domain.GuideDetailResponse;
import com.selnebex.dingchong.module.user.domain.GuideResponse;
import com.selnebex.dingchong.module.user.domain.ImgResponseValue;
import com.selnebex.dingchong.module.user.domain.InvertCodeResponse;
import com.selnebex.dingchong.module.user.domain.InvoiceMoneyRespone;
import com.selnebex.dingchong.module.user.domain.InvoiceResponse;
import com.selnebex.dingchong.module.user.domain.MessageResponse;
import com.selnebex.dingchong.module.user.domain.RechargeResponse;
import com.selnebex.dingchong.module.user.domain.WalletRecordResponse;
import com.selnebex.dingchong.module.user.domain.WxPayResponse;
import com.selnebex.dingchong.module.user.domain.usecase.LoginCase;
import com.selnebex.dingchong.module.user.domain.usecase.RegisterCase;
import com.selnebex.dingchong.module.user.domain.usecase.SmsCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePhoneCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdatePwdCase;
import com.selnebex.dingchong.module.user.domain.usecase.UpdateUserInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserDetailInfoCase;
import com.selnebex.dingchong.module.user.domain.usecase.UserInfoCase;

import com.selnebex.dingchong.repository.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation at runtime from these annotations. Nothing is sent until a
 * returned Flowable is subscribed, and each new subscription issues its own request.
 */
public interface ApiService {

    /**
     * This is a form-encoded POST, so the arguments become body fields such as
     * phone=...&password=.... A null argument leaves its field out instead of sending an empty
     * value.
     */
    @FormUrlEncoded
    @POST("basic/login")
    Flowable<LoginCase.ResponseValues> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * Each entry of fields becomes its own form field, so the map's keys decide the shape of the
     * request. Retrofit throws an exception for a null map or for a null key or value.
     */
    @FormUrlEncoded
    @POST("basic/thirdLogin")
    Flowable<LoginCase.ResponseValues> thirdLogin(@FieldMap Map<String, String> fields);

    /**
     * This GET has no parameters. It shares its response type with getLogistics, so both lists
     * parse into the same model, and the same holds for their two detail calls.
     */
    @GET("home/newEnergy")
    Flowable<LoadEnergyLogisticsCase.ResponseValues> getNewEnergy();

    @FormUrlEncoded
    @POST("home/newEnergyDetail")
    Flowable<LoadEnergyLogisticCase.ResponseValues> getNewEnergyDetail(@Field("id") String id);

    @GET("home/logistics")
    Flowable<LoadEnergyLogisticsCase.ResponseValues> getLogistics();

    @FormUrlEncoded
    @POST("home/logisticsDetail")
    Flowable<LoadEnergyLogisticCase.ResponseValues> getLogisticsDetail(@Field("id") String id);

    @Multipart
    @POST("basic/uploadImage")
    Flowable<ImgResponseValue> uploadImage(@Part List<MultipartBody.Part> file);

    @FormUrlEncoded
    @POST("basic/regist")
    Flowable<RegisterCase.ResponseValues> register(@Field("phone") String phone,
                                            @Field("password") String password,
                                            @Field("checkCode") String checkCode,
                                            @Field("invitationCode") String invitationCode);

    /**
     * Unlike the other calls, this one wraps the body in Response. A non-2xx status therefore
     * arrives as an emitted Response whose status and headers the caller must check, rather than
     * as an error in the stream.
     */
    @FormUrlEncoded
    @POST("basic/getVerify")
    Flowable<Response<SmsCase.ResponseValues>> getVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("basic/updatePwd")
    Flowable<UpdatePwdCase.ResponseValues> updatePassword(@Field("phone") String phone,
                                                   @Field("password") String password,
                                                   @Field("checkCode") String checkCode);


    /**
     * page and pagesize are sent as decimal text. Through DefaultImpls.searchAddress, callers that
     * leave them out get page 1 and pagesize 25.
     */
    @FormUrlEncoded
    @POST("home/searchAddress")
    Flowable<AddressResponse> searchAddress(@Field("address") String address, @Field("city") String city, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * The token field is sent first, followed by each entry of fields. A map key named token adds
     * a second token field rather than replacing the first.
     */
    @FormUrlEncoded
    @POST("home/setCommonAddress")
    Flowable<BaseResponse> setCommonAddress(@Field("token") String token, @FieldMap Map<String, String> fields);

    /**
     * money is a double converted with its string form, so 100.0 is sent as "100.0", and values of
     * ten million or more switch to exponent text such as "1.0E7".
     */
    @FormUrlEncoded
    @POST("info/invoicing")
    Flowable<BaseResponse> submitInvoice(@Field("token") String token, @Field("money") double money,
                                                @Field("taxNum") String taxNum,
                                                @Field("invoiceHead") String invoiceHead,
                                                @Field("type") int type,
                                                @Field("name") String name,
                                                @Field("phone") String phone,
                                                @Field("address") String address);

    @GET("home/openedCity")
    Flowable<CityResponse> getOpenedCities();

    /**
     * This posts to the same path as getStationsFiltered but sends only the position and paging
     * fields. Coordinates go as decimal text, so lat 31.23 is sent as "31.23".
     */
    @FormUrlEncoded
    @POST("home/stationList")
    Flowable<LoadChargesCase.ResponseValues> getStations(@Field("lat") double lat, @Field("lng") double lng, @Field("page") int page, @Field("pagesize") int pagesize);

    /**
     * The station id is an int here, while collectStation and cancelCollectStation take it as a
     * String. Callers must pass the same decimal text to those two for the form values to match.
     */
    @FormUrlEncoded
    @POST("home/stationDetail")
    Flowable<StationDetailResponse> getStationDetail(@Field("id") int id, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * mapAttr adds further fields after "stationId".
     */
    @FormUrlEncoded
    @POST("home/pileList")
    Flowable<PileResponse> getPiles(@Field("stationId") int stationId, @FieldMap Map<String, String> mapAttr);

    /**
     * Posts to home/stationList like getStations and adds each entry of attrMaps after the paging
     * fields. With an empty map, the request body is the same as the one getStations sends.
     */
    @FormUrlEncoded
    @POST("home/stationList")
    Flowable<LoadChargesCase.ResponseValues> getStationsFiltered(@Field("lat") double lat, @Field("lng") double lng, @Field("page") int page
            , @Field("pagesize") int pagesize, @FieldMap Map<String, String> attrMaps);


    /**
     * Also posts to home/myFavorite, but without coordinates. getFavorites additionally sends lng
     * and then lat ahead of the paging fields.
     */
    @FormUrlEncoded
    @POST("home/myFavorite")
    Flowable<LoadCollectionsCase.ResponseValues> getFavoritesPage(@Field("token") String token, @Field("page") int page, @Field("pagesize") int pagesize);


    @FormUrlEncoded
    @POST("home/myFavorite")
    Flowable<LoadCollectionsCase.ResponseValues> getFavorites(@Field("token") String token,
                                                         @Field("lng") double lng, @Field("lat") double lat,
                                                         @Field("page") int page,
                                                         @Field("pagesize") int pageSize);

    @FormUrlEncoded
    @POST("home/collectStation")
    Flowable<BaseResponse> collectStation(@Field("token") String token,
                                               @Field("stationId") String stationId);

    @FormUrlEncoded
    @POST("home/isOpened")
    Flowable<CityOpenResponse> isCityOpened(@Field("city") String city);

    /**
     * This overload and the two-argument confirmCharge below both post to scan/confirmCharge.
     * Passing a null couponId here drops that field and gives the same body as the two-argument
     * form.
     */
    @FormUrlEncoded
    @POST("scan/confirmCharge")
    Flowable<BaseResponse> confirmCharge(@Field("token") String token,
                                                @Field("gunNo") String gunNo,
                                                @Field("couponId") String couponId);


    @FormUrlEncoded
    @POST("home/isCollectStation")
    Flowable<FavoriteResponse> isStationCollected(@Field("token") String token,
                                          @Field("stationId") int stationId);

    @FormUrlEncoded
    @POST("home/cancelCollectStation")
    Flowable<BaseResponse> cancelCollectStation(@Field("token") String token,
                                                   @Field("stationId") String stationId);


    @FormUrlEncoded
    @POST("home/getDiscoverPhone")
    Flowable<CustServiceResponse> getDiscoverPhone(@Field("token") String token);

    @FormUrlEncoded
    @POST("info/accountDetail")
    Flowable<WalletRecordResponse> getWalletRecords(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/billRecord")
    Flowable<InvoiceResponse> getInvoiceRecords(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/myMessage")
    Flowable<MessageResponse> getMessages(@Field("token") String token
    );

    @GET("home/guide")
    Flowable<GuideResponse> getGuide();

    @FormUrlEncoded
    @POST("home/guideDetail")
    Flowable<GuideDetailResponse> getGuideDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("info/rechargeInfo")
    Flowable<RechargeResponse> getRechargeInfo(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("home/getCommonAddress")
    Flowable<CommonAddressResponse> getCommonAddress(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/invoiceMoney")
    Flowable<InvoiceMoneyRespone> getInvoiceMoney(@Field("token") String token
    );


    @FormUrlEncoded
    @POST("scan/getBalance")
    Flowable<BalanceResponse> getBalance(@Field("token") String token
    );

    /**
     * Both startCharging and endCharging send only the token, so no pile or gun number travels
     * with these requests.
     */
    @FormUrlEncoded
    @POST("scan/charge")
    Flowable<ChargingResponse> startCharging(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("scan/endCharge")
    Flowable<RecordResponse> endCharging(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/invitationCode")
    Flowable<InvertCodeResponse> getInvitationCode(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/custService")
    Flowable<CustServiceResponse> getCustService(@Field("token") String token
    );

    @FormUrlEncoded
    @POST("info/bind")
    Flowable<BindInfoResponse> getBindInfo(@Field("token") String token
    );

    /**
     * pileNum is a String field, and a null value omits it, leaving a body that holds only the
     * token.
     */
    @FormUrlEncoded
    @POST("scan/getChargeInfo")
    Flowable<DetailChargeResponse> getChargeInfo(@Field("token") String token,
                                                @Field("pileNum") String pileNum
    );

    @FormUrlEncoded
    @POST("scan/confirmCharge")
    Flowable<BaseResponse> confirmCharge(@Field("token") String token,
                                                @Field("gunNo") String gunNo);

    @FormUrlEncoded
    @POST("info/coupon")
    Flowable<CouponResponse> getCoupons(@Field("token") String token);

    @FormUrlEncoded
    @POST("info/subFeedback")
    Flowable<BaseResponse> submitFeedback(@Field("token") String token,
                                                @Field("content") String content);

    @FormUrlEncoded
    @POST("home/chargeRecord")
    Flowable<LoadChargeRecordsCase.ResponseValues> getChargeRecords(@Field("token") String token);

    @FormUrlEncoded
    @POST("home/chargeRecordDetail")
    Flowable<LoadChargeRecordCase.ResponseValues> getChargeRecordDetail(@Field("token") String token, @Field("id") String orderId);

    @FormUrlEncoded
    @POST("info/personal")
    Flowable<UserInfoCase.ResponseValues> getUserInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("info/particulars")
    Flowable<UserDetailInfoCase.ResponseValues> getUserDetailInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("info/updateContent")
    Flowable<UpdateUserInfoCase.ResponseValues> updateUserContent(@Field("token") String token, @Field("type") int type, @Field("content") String content);


    @FormUrlEncoded
    @POST("info/changePhone")
    Flowable<UpdatePhoneCase.ResponseValues> changePhone(@Field("token") String token,
                                                  @Field("phone") String phone,
                                                  @Field("checkCode") String checkCode);

    /**
     * The Java parameter names differ from the names sent: type goes as thirdType, openId as
     * thirdId and openName as thirdName.
     */
    @FormUrlEncoded
    @POST("info/bindAccount")
    Flowable<BaseResponse> bindThirdAccount(@Field("token") String token, @Field("thirdType") int type, @Field("thirdId") String openId, @Field("thirdName") String openName);

    /**
     * Shares home/addMoney and every request field with createWxRecharge; only the declared
     * response type differs. The caller must pick the method whose response model fits the reply
     * for the payWay it sends. money is an int, so 50 is sent as "50".
     */
    @FormUrlEncoded
    @POST("home/addMoney")
    Flowable<AlipayResponse> createAlipayRecharge(@Field("token") String token, @Field("money") int amount
            , @Field("body") String detail
            , @Field("subject") String title
            , @Field("payWay") int type
    );

    @GET("home/homePage")
    Flowable<LoadHomeCase.ResponseValues> getHomePage();


    /**
     * Sends exactly the same path and fields as createAlipayRecharge, but the reply is parsed into
     * WxPayResponse instead.
     */
    @FormUrlEncoded
    @POST("home/addMoney")
    Flowable<WxPayResponse> createWxRecharge(@Field("token") String token, @Field("money") int amount
            , @Field("body") String detail
            , @Field("subject") String title
            , @Field("payWay") int type
    );

    /**
     * A static helper that fills in omitted searchAddress arguments according to a bitmask and
     * then delegates to the given ApiService.
     */
    final class DefaultImpls {
        /**
         * POST
         * 搜索地址
         */
        @FormUrlEncoded
        @POST("home/searchAddress")
        public static Flowable searchAddress(ApiService service, String address, String city, int page, int pagesize, int mask, Object handler) {
            // Any non-null handler is rejected with an exception, so callers must pass null.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchAddress");
            } else {
                // Bit 4 marks page as omitted and bit 8 marks pagesize; all other bits are
                // ignored. For example, mask 12 (4|8) gives page 1 and pagesize 25, mask 4 keeps
                // the given pagesize, and mask 0 keeps both values.
                if ((mask & 4) != 0) {
                    page = 1;
                }

                if ((mask & 8) != 0) {
                    pagesize = 25;
                }

                // The defaults only overwrite the local parameters, and the interface method then
                // sends whatever values result.
                return service.searchAddress(address, city, page, pagesize);
            }

        }
    }
}
