/*
 * Shows two swipeable pages of coin images, one built with the revers label and one with the avers
 * label. The tab labels depend on the ActId extra. onCreate applies the theme, lays out edge to
 * edge with system-bar insets, titles the screen with the current coin's name, and binds
 * MyPagerAdapter to the tabs through TabLayoutMediator. System back and the toolbar home button
 * both go through back2, which posts a sticky MessageEvent on EventBus before finishing.
 */
package com.belnolor.coins.features.coins.coinDetail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityTabImageBinding
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject2
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.utils.applySystemBarsInsets
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint(AppCompatActivity::class)
class ImageCoinsActivity : Hilt_ImageCoinsActivity() {
    private lateinit var binding: ActivityTabImageBinding

    @Inject
    lateinit var coinsRepository: CoinsRepository

    /**
     * Enabled from the start, so every system back press is routed to back2 instead of the default
     * finish.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            back2()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the views inflated afterwards use it.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // Because content is drawn behind the system bars, the app bar gets top insets and the
        // pager gets bottom insets below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityTabImageBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.toolbar)

        binding.appBarLayout.applySystemBarsInsets(top = true)
        binding.viewPager.applySystemBarsInsets(bottom = true)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // ActId is required, and a missing extras bundle throws here. Only the exact value "Р"
        // changes the tab labels.
        val tabPosition = intent.extras!!.getString("ActId")
        // The injected repository is usable here because Hilt injects activity fields during
        // super.onCreate.
        val currentCoins = coinsRepository.getCurrentCoins()
        title = currentCoins?.name ?: "Монета"

        binding.viewPager.adapter = MyPagerAdapter(this)

        // with "Р" the tab order of avers and revers is swapped
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            when (position) {
                0 -> when (tabPosition) {
                    "Р" -> tab.setText(getString(R.string.avers))
                    else -> tab.setText(getString(R.string.revers))
                }

                1 -> when (tabPosition) {
                    "Р" -> tab.setText(getString(R.string.revers))
                    else -> tab.setText(getString(R.string.avers))
                }
            }
        }.attach()
    }

    /**
     * Always has exactly two pages, created on demand by position. Page 0 always carries the
     * revers label and page 1 the avers label, whatever ActId is.
     */
    inner class MyPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> createImageFragment(getString(R.string.revers))
                1 -> createImageFragment(getString(R.string.avers))
                else -> throw IllegalArgumentException("Invalid fragment position: $position")
            }
        }
    }


    /**
     * Wraps the label in a MyObject2 stored under "key". Apart from the label, every field is a
     * fixed string literal.
     */
    private fun createImageFragment(type: String): ImageFragment {
        return ImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(
                    "key",
                    MyObject2(
                        "cNomerViewmd",
                        type,
                        "cNomerView",
                        "mCatalog",
                        "",
                        "",
                        "cImg",
                        "cUpdate",
                        "",
                        ""
                    )
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_image, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Toolbar home follows the same path as system back; other items get the default handling.
        return if (id == android.R.id.home) {
            back2()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sticky posting keeps the MessageEvent in EventBus after this activity finishes, so a
     * subscriber that registers later still receives it.
     */
    private fun back2() {
        EventBus.getDefault().postSticky(MessageEvent(""))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 12 is always logged. Only with RESULT_OK is the string "TabImage" posted,
        // and it is posted non-sticky, so only subscribers registered at that moment receive it.
        if (requestCode == 12) {
            Log.d("LOG_TAG", "onActivityResult ")
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post("TabImage")
            }
        }
    }
}
