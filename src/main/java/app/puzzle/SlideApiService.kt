/*
 * Declares the Retrofit main-data call and caches one service instance, built from the root_url
 * resource on the first getService call.
 */
package app.puzzle

import android.content.Context
import api.AccountApi
import com.fenrevik.slide.R
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SlideApiService {
    /**
     * For user u1, timestamp 0 and version 1.2, the request path is /main/data/u1/0/0/Android/1.2.
     */
    @GET("/main/data/{userId}/{timestamp}/0/Android/{appVersion}")
    suspend fun fetchMainData(@Path("userId") userId: String, @Path("timestamp") timestamp: Long, @Path("appVersion") appVersion: String): Response<MainDataResponse>

    companion object {
        @Volatile
        private var instance: SlideApiService? = null

        private fun createService(context: Context): SlideApiService {
            return AccountApi
                .createRetrofit(context.getString(R.string.root_url), null)
                .create(SlideApiService::class.java)
        }

        fun getService(context: Context) = instance ?: synchronized(this) {
            // Checked again inside the lock so that concurrent first callers build only one
            // service.
            instance ?: createService(context).also { instance = it }
        }
    }
}
