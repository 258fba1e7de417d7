package api;

import app.auth.LicenseInfo;
import app.auth.LoginCredentials;
import app.dialog.DialogInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import sync.InviteCodeRequest;
import sync.InviteCodeResponse;

/**
 * The game server's calls (Retrofit). Replies typed String are plain text.
 */
public interface ServerAccessClient {

    @POST("user/register")
    Call<InviteCodeResponse> requestInviteCode(@Body InviteCodeRequest request);

    @POST("user/sync")
    Call<InviteCodeResponse> postInviteCode(@Body InviteCodeRequest request);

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
}
