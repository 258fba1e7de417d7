/*
 * Declares the server endpoints as Retrofit calls, grouped by path prefix: user, changelog,
 * account, prize, campaign, lottery, coupon and registration. Each method returns a Call that the
 * caller executes or enqueues. Placeholders such as {uuid}, {id} and {code} are filled from the
 * matching @Path arguments, and @Body objects are converted by the converters of the Retrofit
 * instance that creates this interface.
 */
package api;

import app.auth.LicenseInfo;
import app.auth.LoginCredentials;
import app.dialog.DialogInfo;
import app.lottery.LotteryResponse;
import coupons.CouponData;
import forms.RegistrationData;
import model.Campaign;
import model.CouponRequest;
import model.Prize;
import model.PrizeData;
import model.RegistrationRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import sync.InviteCodeRequest;
import sync.InviteCodeResponse;
import verification.VerifyCodeRequest;

/**
 * The game server's calls (Retrofit). Replies typed String are plain text.
 */
public interface ServerAccessClient {

    /**
     * user/register and user/sync take the same request type and return the same response type;
     * they differ only in path.
     */
    @POST("user/register")
    Call<InviteCodeResponse> requestInviteCode(@Body InviteCodeRequest request);

    @POST("user/sync")
    Call<InviteCodeResponse> postInviteCode(@Body InviteCodeRequest request);

    /**
     * The version is placed into the path as given, and Retrofit URL-encodes it as a path segment.
     */
    @GET("changelog/{version}")
    Call<DialogInfo> getChangeLog(@Path("version") String version);

    @POST("account/login/{uuid}")
    Call<String> login(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @POST("account/register/{uuid}")
    Call<String> register(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @POST("account/link/{uuid}")
    Call<String> linkEmail(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @POST("account/migrate/{uuid}")
    Call<String> migrate(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    /**
     * The body is a String, so with a scalars converter registered ahead of Gson, as AccountApi
     * does, it goes out as the raw text rather than a JSON-quoted string.
     */
    @POST("account/email/{uuid}")
    Call<String> updateEmail(@Path("uuid") String uuid, @Body String json);

    @POST("account/delete/{uuid}")
    Call<String> deleteAccount(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @POST("account/change_email/{uuid}")
    Call<String> changeEmail(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @POST("account/change_password/{uuid}")
    Call<String> changePassword(@Path("uuid") String uuid, @Body LoginCredentials credentials);

    @GET("account/data/{uuid}")
    Call<LicenseInfo> getAccountData(@Path("uuid") String uuid);

    @GET("account/verify/{code}")
    Call<String> verifyRegistration(@Path("code") String code);

    @GET("account/password/{code}")
    Call<String> verifyResetPassword(@Path("code") String code);

    @GET("prize/data/{uuid}")
    Call<PrizeData> getPrizeData(@Path("uuid") String uuid);

    /**
     * The uuid comes first, then the prize id; campaign apply and the three registration reads
     * below follow the same two-segment pattern.
     */
    @POST("prize/apply/{uuid}/{id}")
    Call<Prize> applyPrize(@Path("uuid") String uuid, @Path("id") String prizeId);

    @POST("campaign/apply/{uuid}/{id}")
    Call<Campaign> applyCampaign(@Path("uuid") String uuid, @Path("id") String campaignId);

    @GET("lottery/data/{uuid}")
    Call<LotteryResponse> getLotteryData(@Path("uuid") String uuid);

    /** Plain text: the new ticket count, or coupon_invalid / coupon_expiration / coupon_already. */
    @POST("lottery/coupon/{uuid}/{couponId}")
    Call<String> useCoupon(@Path("uuid") String uuid, @Path("couponId") String couponId);

    @GET("coupon/data/{uuid}")
    Call<CouponData> getCouponData(@Path("uuid") String uuid);

    @POST("coupon/gift_email")
    Call<String> updateGiftEmail(@Body VerifyCodeRequest request);

    @GET("registration/lottery/{uuid}/{id}")
    Call<RegistrationData> getLotteryRegistration(@Path("uuid") String uuid, @Path("id") String lotteryId);

    @GET("registration/campaign/{uuid}/{id}")
    Call<RegistrationData> getCampaignRegistration(@Path("uuid") String uuid, @Path("id") String campaignId);

    @GET("registration/coupon/{uuid}/{id}")
    Call<RegistrationData> getCouponRegistration(@Path("uuid") String uuid, @Path("id") String couponId);

    /**
     * These registration posts have no path parameters; what they refer to travels only in the
     * body.
     */
    @POST("registration/lottery")
    Call<String> registerLottery(@Body RegistrationRequest request);

    @POST("registration/campaign")
    Call<String> registerCampaign(@Body RegistrationRequest request);

    /** Plain text: the new ticket count, or coupon_shortage / coupon_error_user / coupon_invalid. */
    @POST("registration/coupon")
    Call<String> registerCoupon(@Body RegistrationData data);

    @POST("registration/lottery_email")
    Call<String> updateLotteryEmail(@Body CouponRequest request);

    @POST("registration/campaign_email")
    Call<String> updateCampaignEmail(@Body CouponRequest request);
}
