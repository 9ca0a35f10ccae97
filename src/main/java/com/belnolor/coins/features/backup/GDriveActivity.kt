/*
 * Hosts GDriveFragment under a toolbar, and the back gesture and the toolbar home button both
 * simply close the screen. The setup in onCreate is order-dependent: the theme comes first,
 * edge-to-edge drawing is enabled next, and the content view is set before the toolbar and app bar
 * are looked up.
 */
package com.belnolor.coins.features.backup

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.belnolor.coins.base.R
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets

class GDriveActivity: AppCompatActivity() {
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            back()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the views are inflated
        // with it.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(R.layout.activity_chat)
        setSupportActionBar(findViewById(R.id.toolbar))

        // After edge-to-edge is enabled, content draws under the system bars, so the app bar gets
        // its inset handling here.
        findViewById<View>(R.id.appBarLayout).applySystemBarsInsets(true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        setTitle(getString(R.string.gDrive))
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val frag = GDriveFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, frag, null)
                .commit()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_emply, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar home button takes the same path as the back gesture.
            android.R.id.home -> {back();      return true}
            else -> return super.onOptionsItemSelected(item)}
    }
    private fun back() {
        finish()
    }
}
