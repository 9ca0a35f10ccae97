/*
 * Shows how many changed coins of the repository's current catalog are waiting, chooses an upload
 * mode from an access check and the catalog id, and after a confirmation dialog runs the upload
 * through UploadToServerModel. onCreate requires a signed-in Firebase user and then calls
 * getAccessRights, whose result drives setView. setView and setcheckBoxNew set updateMethod and
 * enable or disable the button, and upload reads updateMethod to pick the model call. Progress
 * strings from the model are stacked in the text view, and a message containing the done marker
 * sets buttonBoolean so the next sent call closes the screen. Two checkbox states are kept in
 * default shared preferences.
 */
package com.belnolor.coins.features.coins.coinEdit

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityUploadCatalogBinding
import com.belnolor.coins.data.CatalogHelper
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.databaseUpdate.UploadServerHelper
import com.belnolor.coins.databaseUpdate.UploadToServerModel
import com.belnolor.coins.utils.InsetsHelper
import com.belnolor.coins.utils.ThemeUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Activity to upload changes to server
 */
@AndroidEntryPoint
class UploadCatalogActivity : Hilt_UploadCatalogActivity() {
    private lateinit var binding: ActivityUploadCatalogBinding
    /**
     * Becomes true once the upload reports completion. After that, sent only finishes the activity
     * and setView does nothing.
     */
    private var buttonBoolean = false
    /**
     * One of "draft", "user", "adm" or "tag". upload calls uploadDraft for "draft", uploadCatalog
     * for the other three, and starts nothing for any other value.
     */
    private var updateMethod = "draft"

    private lateinit var catalog: Catalog
    /**
     * Can gain a "draft" prefix in setView when access is denied, and upload hands that prefixed
     * id to the model factory.
     */
    private lateinit var catalogId: String
    private var mFirechatUser: FirebaseUser? = null
    private lateinit var sPref: SharedPreferences
    private lateinit var myUid: String

    @Inject
    lateinit var coinsRepository: CoinsRepository

    /** Closes the screen on back press */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            back()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it takes effect when the window and views are
        // created.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // Draws behind the system bars. The insets are then applied to the top of the app bar and
        // the bottom of the container.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityUploadCatalogBinding.inflate(layoutInflater)

        // The display stays awake for as long as this activity is shown, including while an upload
        // runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        InsetsHelper.applyTop(binding.appBarLayout)
        InsetsHelper.applyBottom(binding.container)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)


        catalog = coinsRepository.currentCatalog
        catalogId = catalog.catid
        title = getString(R.string.sent_catalog)
        CatalogHelper.getCatalog(catalogId, application)

        sPref = PreferenceManager.getDefaultSharedPreferences(application)
        mFirechatUser = FirebaseAuth.getInstance().currentUser
        // The button stays disabled until setView decides the upload mode.
        binding.button.setEnabled(false)
        binding.button.setClickable(false)

        val checkBox2 = findViewById<CheckBox>(R.id.checkBox2)
        checkBox2.setVisibility(View.VISIBLE)
        // Catalog ids containing "tag" get a different label on this checkbox.
        if (catalogId.contains("tag")) {
            checkBox2.setText("Обновить карусель")
        }

        checkBox2.setChecked(sPref.getBoolean("background", false))
        checkBox2.setOnClickListener(UploadCheckClickListener(this, checkBox2, 0))

        // Without a signed-in user the screen stops here. No access check runs, myUid is not set
        // and the button stays disabled.
        if (mFirechatUser == null) {
            binding.textView.setText(getString(R.string.need_login))
            binding.textView.setError(getString(R.string.need_login))
            return
        }

        myUid = mFirechatUser!!.uid

        getAccessRights()


    }

    private fun back() {
        finish()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_emply, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                back()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After completion this call closes the screen. Otherwise it asks for confirmation, and only
     * Yes starts upload.
     */
    fun sent(v: View?) {
        if (buttonBoolean) {
            back()
            return
        }
        myUid = mFirechatUser!!.uid

        val builder = MaterialAlertDialogBuilder(this, R.style.DialogLight)
        builder.setTitle(R.string.Are_you_sure)
        builder.setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int -> upload() }
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.show()
    }

    private fun getAccessRights() {
        // setView receives the access result as a Boolean.
        AccessRightsHelper(catalog).checkAccess {
            setView(it)
        }
    }

    private fun setBackgroundPref(res: Boolean) {
        // apply stores the value asynchronously.
        sPref.edit().putBoolean("background", res).apply()
    }

    private fun setText(str: String) {
        val tmp = binding.textView.text.toString()
        // The newest message goes on top: "A" followed by "B" leaves "B \nA".
        binding.textView.setText(str + " \n" + tmp)
    }

    private fun setView(res: Boolean) {
        // Ignored after the upload has finished, so a late access result can't change the screen.
        if (!buttonBoolean) {
            if (res) {
                val listCoin = UploadServerHelper.readNewCoins(catalogId, this)
                // Outside user catalogs, an empty list means nothing to send: the button stays
                // disabled and a count of 0 is shown. User catalogs can be sent even with no new
                // coins.
                if (!catalogId.contains("mycatalog") && listCoin.isEmpty()) {
                    binding.textView.setText(getString(R.string.no_coins_update) + "\n\n" + getString(R.string.coins_update_count) + listCoin.size)
                    binding.button.setText(getString(R.string.sentButton1))
                    binding.button.setEnabled(false)
                    binding.button.setClickable(false)
                } else {
                    binding.button.setClickable(true)
                    binding.button.setEnabled(true)
                    binding.button.setText(getString(R.string.sentButton1))
                    if (catalogId.contains("mycatalog")) {
                        binding.textView.setText(getString(R.string.uploadCatalogText))
                        updateMethod = "user"
                    } else {
                        val tmp = (getString(R.string.uploadCatalogText)
                                + "\n\n" + getString(R.string.coins_update_count)
                                + listCoin.size)
                        binding.textView.setText(tmp)
                        updateMethod = "adm"
                    }
                }
                // The extra checkbox appears only when the signed-in uid equals the id stored in
                // this string resource. Its state is restored from preferences, defaulting to
                // true.
                if (myUid == getString(R.string.alexI)) {
                    val checkBoxNew = findViewById<CheckBox>(R.id.checkBoxNew)
                    checkBoxNew.setVisibility(View.VISIBLE)
                    checkBoxNew.setChecked(sPref.getBoolean("checkBoxNew", true))
                    checkBoxNew.setOnClickListener(UploadCheckClickListener(this, checkBoxNew, 1))

                }
            } else {
                // Denied access switches to draft mode: the id "abc" becomes "draftabc", and the
                // coin list is read for that id.
                catalogId = "draft" + catalogId
                val listCoin = UploadServerHelper.readNewCoins(catalogId, this)
                val a = getString(R.string.draft_sent_summary)
                val b = getString(R.string.coins_update_count)
                binding.textView.setText(a + "\n\n" + b + listCoin.size + getString(R.string.help_edit))
                binding.button.setText(getString(R.string.sentDraft))
                binding.button.setEnabled(true)
                binding.button.setClickable(true)
                updateMethod = "draft"
            }
            // Runs after both branches. For a tag catalog and the matching uid, the mode becomes
            // "tag" and the button is enabled even when the coin list was empty. A draft-prefixed
            // id still contains "tag".
            if (catalogId.contains("tag")
                && myUid == getString(R.string.alexI)
            ) {
                updateMethod = "tag"
                binding.textView.setText("Альбом")
                binding.button.setText("Отправить Альбом")
                binding.button.setEnabled(true)
                binding.button.setClickable(true)
            }
        }
    }

    private fun setcheckBoxNew(res: Boolean) {
        // commit, unlike apply in setBackgroundPref, writes before returning. The list and button
        // are then recomputed as in the allowed branch of setView.
        sPref.edit().putBoolean("checkBoxNew", res).commit()
        val listCoin = UploadServerHelper.readNewCoins(catalogId, this)
        binding.textView.setText(("Данные для обновления отсутствуют\n\nМонет для обновления: "
                + listCoin.size))
        if (!catalogId.contains("mycatalog") && listCoin.isEmpty()) {
            binding.textView.setText(("Данные для обновления отсутствуют\n\nМонет для обновления: "
                    + listCoin.size))
            binding.button.setText("Отправить")
            binding.button.setEnabled(false)
            binding.button.setClickable(false)
        } else {
            binding.button.setClickable(true)
            binding.button.setEnabled(true)
            binding.button.setText("Отправить")
            if (catalogId.contains("mycatalog")) {
                binding.textView.setText(getString(R.string.uploadCatalogText))
                updateMethod = "user"
            } else {
                val tmp = (getString(R.string.uploadCatalogText)
                        + "\n\nМонет для обновления: "
                        + listCoin.size)
                binding.textView.setText(tmp)
                updateMethod = "adm"
            }
        }
    }

    private fun upload() {
        // The button is locked while uploading and is re-enabled only by the completion message.
        binding.button.setClickable(false)
        binding.button.setEnabled(false)
        binding.textView.setText("")
        // Hiding the background checkbox keeps its preference from being changed during the
        // upload.
        findViewById<CheckBox>(R.id.checkBox2).setVisibility(View.GONE)
        // The factory binds the model to catalogId, including any draft prefix added in setView.
        val factory = UploadToServerModel.modelFactoryUploadToServer(application, catalogId)
        val model = ViewModelProvider(this, factory)[UploadToServerModel::class.java]
        // Only the first element of each emitted array is shown, and a message containing "Готово"
        // marks completion.
        model.data.observe(this) { str: Array<String> ->
            setText(str[0])
            if (str[0].contains("Готово")) {
                buttonBoolean = true
                binding.button.setClickable(true)
                binding.button.setEnabled(true)
                binding.button.setText(R.string.done)
            }
        }
        when (updateMethod) {
            "draft" -> model.uploadDraft()
            "adm", "user", "tag" -> model.uploadCatalog()
        }
    }

    companion object {
        /**
         * Static entry points that take the activity explicitly. Each one passes the checkbox's
         * current checked state to the matching private setter.
         */
        @JvmStatic
        fun onBackgroundCheckClicked(activity: UploadCatalogActivity, box: CheckBox, view: View) {
            activity.setBackgroundPref(box.isChecked)
        }

        @JvmStatic
        fun onNewCheckBoxClicked(activity: UploadCatalogActivity, box: CheckBox, view: View) {
            activity.setcheckBoxNew(box.isChecked)
        }
    }
}
