/*
 * Builds Retrofit service proxies for an interface such as ApiService. Each createService call
 * builds a fresh OkHttpClient and Retrofit instance, and nothing is cached or shared between
 * calls. Callers must pass a base URL that Retrofit accepts.
 */
package mini.flygps.pokemongo.app.solis.com.flyjostyck.data.datasource.rest.api;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RestClientFactory {

    public static <S> S  createService(Class<S> serviceClass, String urlBase){
        return buildRetrofit(urlBase).create(serviceClass);
    }

    /**
     * The 50-second connect, write and read timeouts apply to each request this client makes.
     */
    private static Retrofit buildRetrofit(String urlBase) {
        final OkHttpClient client = new OkHttpClient();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        client.setConnectTimeout(50L, TimeUnit.SECONDS);
        client.setWriteTimeout(50L, TimeUnit.SECONDS);
        client.setReadTimeout(50L, TimeUnit.SECONDS);

        // At BODY level the logging interceptor records headers and full request and response
        // bodies for every call.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.interceptors().add(logging);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in request and response bodies are converted through DateAdapter rather than
        // Gson's default date handling.
        gsonBuilder.registerTypeAdapter(Date.class, new DateAdapter());
        Gson gson = gsonBuilder.create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(urlBase)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }
}
