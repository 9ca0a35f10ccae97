/*
 * Builds a three-tab screen for the current catalog: two tabs show the same list fragment, one
 * grouped by series or denomination and one by year, and a third tab shows all coins. onCreateView
 * reads the arguments, the repository's current catalog and a stored grouping preference, then
 * chooses the tab order and the grouping keys. The pager creates its page fragments from those
 * fields. After the tabs are wired, showDraft and showPublishDraft decide whether to fade in a
 * prompt card, either for a server-side draft or for locally added coins waiting to be published.
 * Each kind of prompt has its own dismissal timestamp.
 */
package com.belnolor.coins.features.coins.coinList

import android.app.ActivityOptions
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentRecyclerTabaBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.UploadServerHelper
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity
import com.belnolor.coins.utils.MyObject
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SeriaFragmentTab : Hilt_SeriaFragmentTab() {
    @Inject
    lateinit var coinsRepository: CoinsRepository

    @JvmField
    var binding: FragmentRecyclerTabaBinding? = null
    /**
     * Only used to choose the third page: "fire" gives AllCoinsFragmentFire, and any other value
     * gives AllFilterCoinsFragment.
     */
    private var mName: String? = "all"
    private var mPaws: String? = "all"
    private var catalogName: String? = "main"
    lateinit var sPref: SharedPreferences
    private var mCaseId: String? = "1"
    var catalogId: String = "1"
    /**
     * Preference key under which the grouping of the selected tab is stored.
     */
    val GRUP: String? = "grup"
    /**
     * marg1 and marg2 are the grouping keys handed to pages 0 and 1. onCreateView may swap them
     * before the pager asks for any page.
     */
    private var marg1: String? = "seria"
    private var marg2: String? = "god"
    private var grupPref: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRecyclerTabaBinding.inflate(inflater, container, false)
        val root = binding?.root

        // 1. Определи параметры из аргументов
        val args = arguments
        if (args != null) {
            val obj = args.getParcelable<MyObject>("key")
            if (obj != null) {
                mName = obj.name ?: "all"
                mPaws = obj.paws ?: "all"
                mCaseId = obj.caseId ?: "1"
            }
        }

        // 2. Получаем текущий каталог
        val currentCatalog = coinsRepository.getCurrentCatalog()
        catalogId = currentCatalog?.catid ?: "1"

        // 3. Название каталога
       catalogName = currentCatalog?.catalog ?: "main"

        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // Falls back to an empty string, so on a first run the code takes the non-"god" branch and
        // puts series first.
        grupPref = sPref.getString(GRUP, "")

        // 4. Определение типа каталога
        val isMainCatalog = catalogName!!.contains("main", false)
        // Both branches pick the label the same way, from the catalog name alone. They differ only
        // in which grouping key goes to page 0 and which goes to page 1.
        val mainLabel: String = if (grupPref != "god") {
            marg1 = "seria"
            marg2 = "god"

            if (catalogName!!.contains(getString(R.string.n_Circulation), false) || isMainCatalog) {
                getString(R.string.Series)
            } else {
                getString(R.string.dNominalView)
            }
        } else {
            marg2 = "seria"
            marg1 = "god"

            if (catalogName!!.contains(getString(R.string.n_Circulation), false) || isMainCatalog) {
                getString(R.string.Series)
            } else {
                getString(R.string.dNominalView)
            }
        }

        val YearName = getString(R.string.year)

        // При группировке по годам вкладка года идёт первой
        val firstTitle = if (grupPref != "god") mainLabel else YearName
        val secondTitle = if (grupPref != "god") YearName else mainLabel

        val pagerAdapter = MyPagerAdapter(requireActivity())
        binding!!.viewpager.adapter = pagerAdapter

        TabLayoutMediator(
            binding!!.tabs,
            binding!!.viewpager
        ) { tab, position ->
            when (position) {
                0 -> tab.text = firstTitle
                1 -> tab.text = secondTitle
                2 -> tab.text = getString(R.string.coins)
            }
        }.attach()

        binding!!.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a tab stores the grouping it shows: the lists opened from its rows read it.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    // Selecting tab 1 while series comes first stores "god". The next time this
                    // view is created, the year tab comes first, and tab 0 then writes "god"
                    // again.
                    0 -> sPref.edit().putString(GRUP, marg1).apply()
                    1 -> sPref.edit().putString(GRUP, marg2).apply()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        showDraft()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // Освобождаем память
    }

    inner class MyPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
        /**
         * Pages are built lazily, when the pager first needs them. By then onCreateView has
         * already fixed marg1, marg2 and the catalog fields.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> createSeriaFragment()
            1 -> createGodFragment()
            2 -> createListFragment()
            else -> throw IllegalArgumentException("Invalid fragment position: $position")
        }

        override fun getItemCount() = 3
    }

    private fun createSeriaFragment(): Fragment {
        val fragment = SeriaFragment1()
        val b = Bundle()
        b.putParcelable("key", MyObject(marg1, "mWhiskers",  mPaws, catalogName , mCaseId, catalogId))
        fragment.arguments = b
        return fragment
    }

    private fun createGodFragment(): Fragment {
        val fragment = SeriaFragment1()
        val b = Bundle()
        b.putParcelable("key", MyObject(marg2, "mWhiskers",  mPaws, catalogName , mCaseId, catalogId))
        fragment.arguments = b
        return fragment
    }

    private fun createListFragment(): Fragment {
        val fragment =
            if (mName != "fire") AllFilterCoinsFragment() else AllCoinsFragmentFire()
        val b = Bundle()
        b.putParcelable(
            "key",
            MyObject("0", "mWhiskers",  mPaws, catalogName , mCaseId, catalogId)
        )
        fragment.arguments = b
        return fragment
    }



    private fun showDraft() {

        Log.e("showDraft", "catalogId " + catalogId)

        // Draft lookup runs only when CatalogHelper.ifNotAppBase accepts the id and the id does
        // not contain "mycatalog". Every other path falls through to the publish check.
        if (CatalogHelper.ifNotAppBase(catalogId, requireActivity()) && !catalogId.contains(
                "mycatalog",
                false
            )
        ) {
            val currentTime = System.currentTimeMillis()
            // A default of 0 means "never dismissed": the difference then equals the current epoch
            // time, far above the threshold.
            val lastDismissedTime = sPref.getLong("draft_dismissed", 0)

            // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which is two days since the draft card was
            // last dismissed.
            if (currentTime - lastDismissedTime > 2 * 24 * 60 * 60 * 1000) {

                // The draft node for catalog "7" is FireCoins/group/draft7. A single read is
                // enough here because the card is decided only once per view creation.
                val myRef = FirebaseDatabase.getInstance().getReference().child("FireCoins").child("group")
                        .child("draft$catalogId")

                myRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // The answer may arrive after the view is destroyed. In that case nothing
                        // is shown.
                        if (binding != null) {
                            if (dataSnapshot.value != null) {
                                // The helper check is repeated inside the callback before the
                                // draft card is shown. If it fails, nothing is shown and the
                                // publish check is not made.
                                if (CatalogHelper.ifNotAppBase(
                                        catalogId,
                                        requireActivity()
                                    )
                                ) {
                                    cardPublishVisibility()
                                    // Draft mode: the chip opens the draft and the publish button
                                    // is hidden. The same card and dismiss button are reused for
                                    // both prompts.
                                    binding!!.btnPublish.visibility = View.GONE
                                    binding!!.chipDraft.visibility = View.VISIBLE
                                    binding!!.tvPublishMessage.text =
                                        getString(R.string.PublishMessage4)
                                    binding!!.chipDraft.setOnClickListener {
                                        openDraft()
                                    }
                                    binding!!.btnDismiss.setOnClickListener {
                                        binding!!.cardPublishPrompt.visibility = View.GONE
                                        // Stores the draft dismissal under its own key. The
                                        // publish prompt's 20-hour timer is left as it is.
                                        sPref.edit()
                                            .putLong("draft_dismissed", System.currentTimeMillis())
                                            .apply()
                                        Toast.makeText(
                                            requireActivity(),
                                            getString(R.string.PublishMessage5),
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                    }
                                }
                            } else {
                                // No draft on the server, so the card is hidden and the local
                                // new-coins check runs instead.
                                binding!!.cardPublishPrompt.visibility = View.GONE
                                showPublishDraft()
                            }
                        }
                    }

                    // A failed read leaves the card hidden and does not fall back to the publish
                    // check.
                    override fun onCancelled(databaseError: DatabaseError) {}
                })

            } else {
                showPublishDraft()
            }

        } else {
            showPublishDraft()
        }

    }


    fun showPublishDraft() {

        Log.e("showPublishDraft1", "catalogId " + catalogId)

        // The launch is tied to the fragment's lifecycle, not the view's. For that reason both
        // isAdded and binding are checked after the delay.
        lifecycleScope.launch {
            delay(2000) // Ждём 2 секунды, не блокируя поток

if (isAdded) {
    val coiList: List<CoinsDetail> =
        UploadServerHelper.readNewCoins(catalogId, requireContext())


    Log.e("showPublishDraft2", "coiList.size " + coiList.size)

    // Only coins whose modFlag is exactly "new" trigger the prompt. An empty list gives false.
    val hasNew = coiList.any { it.modFlag == "new" }

    if (binding != null && hasNew) {
        val currentTime = System.currentTimeMillis()
        val lastDismissedTime = sPref.getLong("publish_dismissed", 0)

        // 20 × 60 × 60 × 1000 = 72,000,000 ms, so the publish prompt comes back 20 hours after its
        // last dismissal.
        if (currentTime - lastDismissedTime > 20 * 60 * 60 * 1000) {

            Log.e("showPublishDraft3", "catalogId " + catalogId)

            cardPublishVisibility()

            binding!!.btnPublish.visibility = View.VISIBLE
            binding!!.chipDraft.visibility = View.GONE
            binding!!.tvPublishMessage.text =
                getString(R.string.publish_message2)
            // Button clicks go through TabClickListener with index 0 for the publish button and 1
            // for the dismiss button.
            binding!!.btnPublish.setOnClickListener(TabClickListener(this@SeriaFragmentTab, 0))
            binding!!.btnDismiss.setOnClickListener(TabClickListener(this@SeriaFragmentTab, 1))



        }
    }
  }
        }}

    fun openPublish() {
        // The card is hidden before UploadCatalogActivity starts. That activity receives the
        // catalog id and name as extras.
        binding!!.cardPublishPrompt.visibility = View.GONE
        val intent: Intent = Intent(requireActivity(), UploadCatalogActivity::class.java)
        intent.putExtra("catalog", catalogId)
        intent.putExtra("catalogName", catalogName)
        startActivity(
            intent, ActivityOptions.makeCustomAnimation(
                requireActivity(),
                android.R.anim.fade_in, android.R.anim.fade_out
            ).toBundle()
        )
    }

    fun cardPublishVisibility() {
        // Alpha is set to 0 before the card is made visible, so it fades in from fully transparent
        // instead of flashing at full opacity.
        binding!!.cardPublishPrompt.alpha = 0f
        binding!!.cardPublishPrompt.visibility = View.VISIBLE
        binding!!.cardPublishPrompt.animate()
            .alpha(1f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    fun openDraft() {
        val intent: Intent = Intent(requireActivity(), ListActivity::class.java)
        intent.putExtra("parent", "cat")
        intent.putExtra("CaseId", "fire")
        intent.putExtra("nameseria", getString(R.string.newCoins))
        intent.putExtra("namenominal", "all")
        val name: String =
            "draft" + catalogId
        val catalogName = getString(R.string.newCoins)
        // Sets the repository's current catalog to the draft id, with the "new coins" label,
        // before ListActivity is started with CaseId "fire".
        coinsRepository.createCurrentCatalog(name, catalogName)
        startActivity(
            intent, ActivityOptions.makeCustomAnimation(
                requireActivity(), R.anim.right_in, R.anim.left_out
            ).toBundle()
        )

    }

    companion object {
        /**
         * The view argument is ignored; the call only forwards to openPublish on the given tab.
         */
        @JvmStatic fun openPublishFromPrompt(tab: SeriaFragmentTab, v: View) = tab.openPublish()

        @JvmStatic fun dismissPublishPrompt(tab: SeriaFragmentTab, v: View) {
            tab.binding!!.cardPublishPrompt.visibility = View.GONE
            // Writes the publish dismissal time, which the 20-hour check in showPublishDraft
            // compares against.
            tab.sPref.edit().putLong("publish_dismissed", System.currentTimeMillis())
                .apply()
            Toast.makeText(
                tab.requireActivity(),
                tab.getString(R.string.PublishMessage6),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
