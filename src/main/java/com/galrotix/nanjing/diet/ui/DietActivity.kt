/*
 * Opens the diet screen and fills it with DietFragment: the companion start launches this activity
 * by an explicit intent, and initView puts a fresh fragment into frame_container.
 */
package com.galrotix.nanjing.diet.ui

import android.content.Intent
import androidx.activity.ComponentActivity
import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivityDietBinding
import com.galrotix.nanjing.diet.viewmodel.DietViewModel

/**
 * 饮食页面Activity
 */
class DietActivity : BaseActivity<DietViewModel, ActivityDietBinding>() {
    
    companion object {
        fun start(activity: ComponentActivity) {
            val intent = Intent(activity, DietActivity::class.java)
            activity.startActivity(intent)
        }
    }
    
    override fun getViewModelClass() = DietViewModel::class.java
    
    override fun createBinding() = ActivityDietBinding.inflate(layoutInflater)
    
    override fun initView() {
        // 替换Fragment到Activity的容器
        val dietFragment = DietFragment.newInstance()
        // replace drops any fragment already in frame_container, and commit applies the change
        // asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_container, dietFragment)
            .commit()
    }
    
    override fun initData() {
    }
}
