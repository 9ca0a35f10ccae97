/*
 * Shows a web page full-screen under a toolbar with a back arrow. It loads the URL passed in the
 * "mdFileUrl" extra and uses the page's title, once received, as the activity title. The theme is
 * applied before super.onCreate, content draws edge to edge, and the app bar receives the top
 * system bar inset.
 */
package com.belnolor.coins.features.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityWebviewBinding
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets

/**
 * A top-level property, so every instance of this activity shares it, and each onCreate overwrites
 * it.
 */
private lateinit var binding: ActivityWebviewBinding

class WebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Always call this BEFORE super.onCreate().
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set up toolbar and display the back arrow
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //Применение инсетов в систем
        binding.appBarLayout.applySystemBarsInsets(top = true)

        // A placeholder title that stays until onReceivedTitle reports the page title.
        title = getString(R.string.loading___)
        val markdownWebUrl = intent.getStringExtra("mdFileUrl")

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (title != null) setTitle(title)
            }
        }
        // Without the extra nothing is loaded, and the loading title remains.
        if (markdownWebUrl != null) binding.webview.loadUrl(markdownWebUrl) else return


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu: res/menu/menu_image.xml
        menuInflater.inflate(R.menu.menu_image, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar's back arrow simply finishes this activity.
        android.R.id.home -> {
            finish()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }
}
