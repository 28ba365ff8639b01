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
 * The launcher: the splash ad first, then the home page.
 */
class HomeActivity : AppCompatActivity() {

    private val adProvider: AdProvider = SplashAdController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.btn_diet).setOnClickListener { DietActivity.start(this) }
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
