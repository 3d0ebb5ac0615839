/*
 * Builds one Retrofit client for Repository and hands it out as a process-wide singleton tied to
 * the application context. Order matters here: setupApi runs before sessionManager is assigned, so
 * the header interceptor reads the session on each request instead of capturing it at build time.
 * Every request gets an Authorization Bearer header from the stored access token, and Retrofit
 * callbacks are delivered on the main thread.
 */
package com.quick.quickopinionapp.remote

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.quick.quickopinionapp.SessionManager
import com.quick.quickopinionapp.util.Constants

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestClient(private val context: Context) {
    val restApi: Repository
    var user: HashMap<String, String>? = null
    var sessionManager: SessionManager? = null

    init {
        restApi = setupApi()
        sessionManager = SessionManager(context)
        user = sessionManager?.getUserDetails()
    }

    companion object {
        private const val KEY_USER_AGENT = "User-Agent"
        private const val VALUE_USER_AGENT = "android"
        private const val AUTHORIZATION = "Authorization"
        private const val KEY_VERSION_NAME = "version-name"
        private var restClient: RestClient? = null
        /**
         * Synchronized, so concurrent first calls create only one instance; passing
         * applicationContext keeps the singleton from holding on to an Activity.
         */
        @Synchronized
        fun getInstance(context: Context): RestClient? {
            if (restClient == null) restClient =
                RestClient(context.applicationContext)
            return restClient
        }
    }

    private fun setupApi(): Repository {
        print(user)

        val httpClient = OkHttpClient.Builder().apply {
            // With ten-minute connect, write and read timeouts, slow calls can run a long time
            // before OkHttp fails them with an exception.
            connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
            addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // The user details are read per request, since they are loaded after this client is built
                    user = sessionManager?.getUserDetails()
                    // If no token is stored, value is null, and the string template sends the
                    // header as "Bearer null".
                    val value =
                        user?.get( sessionManager?.KEY_ACESS_TOKEN)

                    // header() replaces any Authorization header already on the request rather
                    // than adding a second one.
                    val request = original.newBuilder()
                        .header(AUTHORIZATION, "Bearer $value")
                        .build()
                    return chain.proceed(request)
                }
            })
            // Requests, with their tokens and bodies, are logged only by a debuggable build.
            interceptors().add(HttpLoggingInterceptor().setLevel(
                if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE))
        }

        val client: OkHttpClient = httpClient.build()
        val gson = Gson()
        val retrofit: Retrofit = Retrofit.Builder()
            // The setting points the app at another server, such as the backend stand-in.
            .baseUrl(System.getProperty("quickopinion.baseUrl", Constants.BASE_URL))
            .client(client)
            // Responses reach the screens on the main thread, as views and toasts need.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // Retrofit generates the Repository implementation from the interface's annotations.
        return retrofit.create(Repository::class.java)
    }
}
