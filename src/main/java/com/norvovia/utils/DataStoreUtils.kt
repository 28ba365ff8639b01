/*
 * Reads and writes single keys of one preferences DataStore. Objects go through Gson as JSON
 * strings, and booleans are stored natively. Each read takes the first value of the data flow,
 * which is the store's current snapshot.
 */
package com.norvovia.utils

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.GsonUtils
import kotlinx.coroutines.flow.first

/**
 * The delegate gives one DataStore for the file "app_data", reached here through the application
 * context.
 */
private val Context.appData by preferencesDataStore("app_data")

/**
 * The app's cached values (DataStore "app_data"); objects are kept as JSON.
 */
object DataStoreUtils {

    private val store get() = AppContextHolder.getContext().appData

    suspend fun <T> getObject(key: String, cls: Class<T>): T? =
        store.data.first()[stringPreferencesKey(key)]?.let { GsonUtils.gson.fromJson(it, cls) }

    suspend fun putObject(key: String, value: Any) {
        store.edit { it[stringPreferencesKey(key)] = GsonUtils.toJson2(value) }
    }

    // A missing key gives def, so the result is never null despite its nullable type.
    suspend fun getBoolean(key: String, def: Boolean): Boolean? = store.data.first()[booleanPreferencesKey(key)] ?: def

    suspend fun putBoolean(key: String, value: Boolean) {
        store.edit { it[booleanPreferencesKey(key)] = value }
    }
}
