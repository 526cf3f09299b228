package net.bridetra.levada.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Process-wide singleton holding the Retrofit client and the current session cookie.
 */
public class RetrofitHelper {
    // The system property levada.baseUrl points the app at another back end (tests, the start command).
    public static final String BASE_URL = System.getProperty("levada.baseUrl", "https://app-backend.example/app/");

    private static RetrofitHelper instance;
    private String sessionId;
    private Retrofit regularRetrofit;
    private API appApi;

    private RetrofitHelper() {
    }

    /**
     * Synchronized so concurrent jobs build one client; the client is built lazily on first use.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        if (instance.regularRetrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // HEADERS level keeps request and response bodies (login codes, employee data) out of
            // the log.
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // keep session cookies out of the log
            logging.redactHeader("Cookie");
            logging.redactHeader("Set-Cookie");
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Reads may wait up to two minutes before an IOException is raised.
            httpClient.readTimeout(120, TimeUnit.SECONDS);

            // add logging as last interceptor
            httpClient.addInterceptor(logging);
            instance.regularRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
            instance.appApi = instance.regularRetrofit.create(API.class);
        }
        return instance;
    }

    /**
     * Null until AuthJob stores a Set-Cookie value; CheckAuthJob treats null as not logged in.
     */
    public String getCookie() {
        return sessionId;
    }

    /**
     * Not synchronized; the last job to authenticate wins.
     */
    public void setCookie(String scookie) {this.sessionId = scookie;}

    public API getApi() { return appApi;}
}
