/*
 * Shows one image full-screen in a zoomable PhotoView, loaded from the "url" intent extra, with a
 * back button adjusted for edge-to-edge drawing.
 */
package com.belnolor.coins.features.chat

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import com.github.chrisbanes.photoview.PhotoView

import androidx.core.view.WindowCompat

class ImageViewActivity : AppCompatActivity() {


    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)
        // Content now draws behind the system bars, which is why the back button receives
        // system-bar insets below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        val topBar = findViewById<View>(R.id.btnBack)
        topBar.applySystemBarsInsets(true)
        initImage()
    }

    private fun initImage() {
        // If the extra is absent, loading is skipped and the screen stays open with an empty image
        // view.
        val url = intent.getStringExtra("url")?: return
        val imageFull = findViewById<PhotoView>(R.id.imageViewFull)
        ImageLoader.loadImgImage(url,null, imageFull)
    }
}
