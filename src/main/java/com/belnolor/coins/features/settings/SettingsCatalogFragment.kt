package com.belnolor.coins.features.settings

import com.belnolor.coins.utils.DialogClickListener
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.belnolor.coins.base.R
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.features.chat.AuthorizationActivity
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.features.coins.coinList.FilterFragment
import com.belnolor.coins.utils.MyObject
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth

/**
 * The settings of the current catalogue (SettingsActivity opened from its coin list): how its coins
 * are counted ("md" + catid, by distinct numbers or by every variety) and whether the red-marked
 * coins count ("md_red" + catid), its section (changed for one's own catalogue, suggested to the
 * editors otherwise), its editors, and resetting or deleting it after a confirmation.
 */
class SettingsCatalogFragment : PreferenceFragmentCompat() {

    private lateinit var catalog: Catalog

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)
        catalog = (requireActivity() as SettingsActivity).coinsRepository.getCurrentCatalog()!!
        val catid = catalog.catid

        screen.addPreference(SwitchPreference(context).apply {
            key = "md$catid"
            setTitle(R.string.pref_title_md)
            setSummary(R.string.pref_description_md)
        })
        screen.addPreference(SwitchPreference(context).apply {
            key = "md_red$catid"
            setTitle(R.string.pref_title_red)
            setSummary(R.string.pref_description_red)
        })
        screen.addPreference(ListPreference(context).apply {
            key = "category$catid"
            isPersistent = false
            setTitle(R.string.suggestChangeCategotyTitle)
            setSummary(R.string.suggestChangeCategotySummary)
            setDialogTitle(R.string.suggestChangeCategotyDialog)
            entries = arrayOf(R.string.Russia, R.string.East_Europe, R.string.West_Europe, R.string.Asia,
                R.string.America, R.string.Other, R.string.my_catalog).map { getString(it) }.toTypedArray()
            entryValues = arrayOf("1", "2", "3", "4", "7", "8", "6")
            value = catalog.category
            setOnPreferenceChangeListener { _, newValue ->
                // The author changes the section of an own catalogue; anyone else proposes it.
                if (catid.startsWith("mycatalog")) {
                    CoinsEditHelper.changeCategoty(catalog, newValue as String, requireContext())
                } else if (FirebaseAuth.getInstance().currentUser == null) {
                    // A suggestion is sent under the user's name, so it needs a signed-in user.
                    startActivity(Intent(requireActivity(), AuthorizationActivity::class.java).putExtra("ActId", "dialogUser"))
                } else {
                    CoinsEditHelper.suggestChangeCategoty(catalog, newValue as String, requireContext())
                }
                false
            }
        })
        screen.addPreference(Preference(context).apply {
            key = "editAccess"
            setTitle(R.string.editorList)
            setSummary(R.string.editorListSummary)
            setOnPreferenceClickListener {
                startActivity(Intent(requireActivity(), SettingsActivity::class.java).putExtra("parent", "editAccess"))
                true
            }
        })
        screen.addPreference(Preference(context).apply {
            key = "pdf"
            setTitle(R.string.pdf_export)
            setOnPreferenceClickListener {
                // The filter sheet opened with the "pref" tail asks for the PDF's sections, then prints the coins.
                val filter = FilterFragment()
                filter.arguments = Bundle().apply { putParcelable("key", MyObject("0", "0", "0", "pref", "", catid)) }
                filter.show(requireActivity().supportFragmentManager, "FilterFragment")
                true
            }
        })
        for ((key, title) in listOf("resetCatalog" to R.string.pref_resetCatalog, "deleteCatalog" to R.string.pref_deleteCatalog)) {
            val preference = Preference(context)
            preference.key = key
            preference.setTitle(title)
            if (key == "deleteCatalog") preference.setSummary(R.string.pref_deleteCatalog_Summary)
            preference.setOnPreferenceClickListener { onCatalogPreferenceClick(this, preference, it) }
            screen.addPreference(preference)
        }
        preferenceScreen = screen
    }

    companion object {
        /** Resetting or deleting is asked once more. */
        @JvmStatic
        fun onCatalogPreferenceClick(fragment: SettingsCatalogFragment, confirmed: Preference, clicked: Preference): Boolean {
            MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.DialogLight)
                .setTitle(confirmed.title)
                .setMessage(R.string.Are_you_sure)
                .setPositiveButton(R.string.yes, DialogClickListener(6, fragment, confirmed))
                .setNegativeButton(R.string.cancel) { dialog, which -> cancelDialog(dialog, which) }
                .show()
            return true
        }

        /**
         * Reset drops the catalogue's downloaded coins (new and edited ones stay) so that it is
         * downloaded again; delete removes it. Either way the catalogue list is shown again.
         */
        @JvmStatic
        fun onDeleteCatalogConfirmed(fragment: SettingsCatalogFragment, preference: Preference, dialog: DialogInterface, which: Int) {
            val context = fragment.requireActivity()
            if (preference.key == "deleteCatalog") {
                CatalogHelper.deleteCatalog(fragment.catalog.catid, context)
            } else {
                CatalogHelper.deleteCatalog2(fragment.catalog.catid, context)
            }
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        @JvmStatic
        fun cancelDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }
}
