/*
 * Shows a web page whose URL comes from the mdFileUrl extra, with JavaScript on. The toolbar title
 * switches from title_webview to each page's title as it arrives, and the home item finishes the
 * activity.
 */
package com.belnolor.coins.features.coins.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityWebviewBinding
import com.belnolor.coins.utils.ThemeUtils

/**
 * Declared at file level, not in the class, so every instance shares one binding and each onCreate
 * replaces it.
 */
private lateinit var binding: ActivityWebviewBinding

class WebviewActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val ab = supportActionBar
        ab!!.setDisplayHomeAsUpEnabled(true)

        setTitle(getString(R.string.title_webview))

        // With no extra, nothing is loaded and the title stays at title_webview.
        val mdFileUrl = intent.getStringExtra("mdFileUrl")
        // Obtain the WebView from the binding
        val myWebView: WebView = binding.webview

        // Enable JavaScript
        myWebView.settings.javaScriptEnabled = true

        // Set a WebChromeClient to handle page titles
        myWebView.webChromeClient = object : WebChromeClient() {
            // Called each time a page reports its title; a null title keeps the current one.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                title?.let {
                    // Set the AppBar title to the page title
                    setTitle(it)
                }
            }
        }

        // Load a URL
        if (mdFileUrl != null) {
            myWebView.loadUrl(mdFileUrl)
        }
    }

    /**
     * Only the home item of this menu is handled in onOptionsItemSelected; other items go to the
     * superclass.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_with_actions, menu)
        return true
    }

    /***** Выбор пунктов меню */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
