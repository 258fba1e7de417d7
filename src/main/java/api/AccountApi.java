package api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of the game's server. initialize sets the base URL of the account
 * server once at start; getService and getInstance return the one client built on it.
 */
public class AccountApi {
    private static String baseUrl;
    private static ServerAccessClient service;

    private AccountApi() {
    }

    public static synchronized void initialize(String url) {
        baseUrl = url;
        service = null;
    }

    /**
     * Plain-text replies (Call&lt;String&gt;) go through the scalars converter, the rest through Gson.
     */
    public static Retrofit createRetrofit(String url, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        if (client != null) {
            builder.client(client);
        }
        return builder.build();
    }

    public static synchronized ServerAccessClient getService() {
        if (service == null) {
            service = createRetrofit(baseUrl, null).create(ServerAccessClient.class);
        }
        return service;
    }

    public static ServerAccessClient getInstance() {
        return getService();
    }
}
