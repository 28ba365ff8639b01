package com.norvovia.ui

import adapi.AdProvider
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ads.SplashAdController
import com.galrotix.nanjing.diet.ui.DietActivity
import com.norvovia.R

/**
 * The launcher: the splash ad first, then home: the diet entry and the home web page, at the URL of
 * the settings, or at the URL an intent brings (a message from WeChat).
 */
class HomeActivity : AppCompatActivity() {

    private val adProvider: AdProvider = SplashAdController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.btn_diet).setOnClickListener { DietActivity.start(this) }
        if (savedInstanceState == null) {
            val url = intent.dataString ?: getString(R.string.home_url)
            supportFragmentManager.beginTransaction().replace(R.id.home_web_container, HomeWebFragment.newInstance(url)).commit()
        }
        adProvider.initialize()
        adProvider.loadSplashAd(this, findViewById<FrameLayout>(R.id.splash_container), ::showHome, ::showHome)
    }

    private fun showHome() {
        findViewById<View>(R.id.home_content).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        adProvider.destroy()
        super.onDestroy()
    }
}
