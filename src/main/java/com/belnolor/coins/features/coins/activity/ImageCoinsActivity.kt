/*
 * Shows two swipeable image pages for the current coin, one for each side, under tabs and a
 * toolbar titled with the coin's name. onCreate reads the case id and act id from the launching
 * intent. It then builds a two-page adapter whose fragments carry the case id in a MyObject2
 * argument, and attaches a mediator that titles the tabs from the act id. Back and the home item
 * both post a sticky MessageEvent before finishing, and a successful result for request code 12 is
 * passed on as the String event TabImage.
 */
package com.belnolor.coins.features.coins.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityTabImageBinding
import com.belnolor.coins.features.coins.fragment.ImageFragment
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject2
import com.belnolor.coins.utils.ThemeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class ImageCoinsActivity : Hilt_ImageCoinsActivity() {

    private lateinit var binding: ActivityTabImageBinding

    @Inject lateinit var coinsRepository: CoinsRepository

    /**
     * Set in onCreate before the adapter exists, because createImageFragment copies it into each
     * page's arguments whenever the pager creates a page.
     */
    private var mCaseId: String? = null

    /**
     * EventBus keeps a sticky post after delivery, so a subscriber that registers after this
     * activity closes still receives the latest MessageEvent.
     */
    private fun back2() {
        EventBus.getDefault().postSticky(MessageEvent(""))
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and inflation so that the inflated views use it.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityTabImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Both extras are read through extras!!, so the intent must carry a bundle or this throws
        // NullPointerException; a missing key only gives null.
        mCaseId = intent.extras!!.getString("CaseId")
        val mActId = intent.extras!!.getString("ActId")

        val currentCoins = coinsRepository.currentCoins
        val mName = currentCoins?.name ?: "Монета"

        title = mName

        val adapter = MyPagerAdapter(this)
        binding.viewPager.adapter = adapter

        // attach needs the pager adapter to be set already; the mediator then calls setTabText
        // once for each of the two positions.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            setTabText(mActId, this, tab, position)
        }.attach()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_with_actions, menu)
        return true
    }

    public override fun onBackPressed() {
        back2()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            back2()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only request code 12 with RESULT_OK is forwarded, as a plain post that reaches only
     * subscribers registered at that moment.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12) {
            Log.d("LOG_TAG", "onActivityResult ")
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post("TabImage")
            }
        }
    }

    inner class MyPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = 2

        /**
         * Position 0 is always the revers side and position 1 the avers side; any other position
         * throws, and getItemCount of 2 stops the pager from asking for one.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> createImageFragment(getString(R.string.revers))
            1 -> createImageFragment(getString(R.string.avers))
            else -> throw IllegalArgumentException("Invalid fragment position: $position")
        }
    }

    private fun createImageFragment(side: String): ImageFragment {
        val imageFragment = ImageFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "key", MyObject2(
                "cNomerViewmd", side, "cNomerView", "mCatalog", mCaseId, "",
                "cImg", "cUpdate", "", ""
            )
        )
        imageFragment.arguments = bundle
        return imageFragment
    }

    companion object {
        /**
         * When mActId equals "Р", tab 0 gets the avers string and tab 1 the revers string; for
         * null or any other value the order is reversed, e.g. mActId "X" gives tab 0 revers.
         */
        private fun setTabText(mActId: String?, imageCoinsActivity: ImageCoinsActivity, tab: TabLayout.Tab, position: Int) {
            when (position) {
                0 -> {
                    // Логика получения заголовка для первой вкладки
                    if (mActId != null && mActId == "Р"){
                        tab.text = imageCoinsActivity.getString(R.string.avers)
                    } else {
                        tab.text = imageCoinsActivity.getString(R.string.revers)
                    }
                }
                1 -> {
                    // Логика получения заголовка для второй вкладки
                    if (mActId != null && mActId == "Р"){
                        tab.text = imageCoinsActivity.getString(R.string.revers)
                    } else {
                        tab.text = imageCoinsActivity.getString(R.string.avers)
                    }
                }
            }
        }
    }

}
