package com.norvovia.api

import com.vellevik.lib_base.network.NetWorkHttpManager

/**
 * The home page's backend: one HomeApi behind both accessors.
 */
class HomeManager private constructor() {

    val apiService: HomeApi by lazy { NetWorkHttpManager.create(HomeApi::class.java) }

    companion object {

        val instance: HomeManager by lazy { HomeManager() }

        fun getHomeApiService(manager: HomeManager): HomeApi = manager.apiService
    }
}
