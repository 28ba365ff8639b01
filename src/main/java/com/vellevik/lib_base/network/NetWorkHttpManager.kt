package com.vellevik.lib_base.network

import android.content.Context
import com.vellevik.lib_base.R
import com.vellevik.lib_base.base.AppContextHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the backend, on OkHttp and Gson.
 */
object NetWorkHttpManager {

    /** Preference (file "network") that overrides the base URL of R.string.base_url. */
    const val BASE_URL_KEY = "base_url"

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    private fun baseUrl(): String {
        val context = AppContextHolder.getContext()
        return context.getSharedPreferences("network", Context.MODE_PRIVATE).getString(BASE_URL_KEY, null)
            ?: context.getString(R.string.base_url)
    }
}
