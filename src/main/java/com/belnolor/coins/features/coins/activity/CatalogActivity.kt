/*
 * Shows CatalogFragment1 for one folder and returns to MainActivity when left. CaseId, mFolderId
 * and mFolderName come from the launching intent on first creation and from the saved bundle after
 * recreation. onSaveInstanceState writes them back under the same keys. The folder name becomes
 * the title, and the case and folder ids fill the last two MyObject slots handed to the fragment.
 */
package com.belnolor.coins.features.coins.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivityCatalogBinding
import com.belnolor.coins.features.coins.fragment.CatalogFragment1
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.utils.ThemeUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CatalogActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCatalogBinding
    private var mCaseId: String? = null
    private var mFolderId: String? = null
    private var mFolderName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.onActivityCreateSetTheme(this)
        binding = ActivityCatalogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Only a null extras bundle reaches a catch, through !!, giving "1", "0" and "0". A key
        // missing from existing extras leaves its field null instead.
        if (savedInstanceState == null) {
            mCaseId = try {
                intent.extras!!.getString("CaseId")
            } catch (e: Exception) {
                "1"
            }

            mFolderId = try {
                intent.extras!!.getString("mFolderId")
            } catch (e: Exception) {
                "0"
            }

            mFolderName = try {
                intent.extras!!.getString("mFolderName")
            } catch (e: Exception) {
                "0"
            }
        } else {
            mCaseId = savedInstanceState.getString("CaseId")
            mFolderId = savedInstanceState.getString("mFolderId")
            mFolderName = savedInstanceState.getString("mFolderName")
        }

        // Get actionbar
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        title = mFolderName
        // The fragment is replaced on every creation, recreation included, so it always receives
        // the current ids.
        val transaction = supportFragmentManager.beginTransaction()
        val catalogFragment = CatalogFragment1()
        transaction.replace(R.id.container, catalogFragment)
        transaction.commit()

        // Passing a Bundle Data
        val dataPass = Bundle()
        dataPass.putParcelable("key", MyObject("", "", "", "", mCaseId, mFolderId))
        catalogFragment.arguments = dataPass

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CaseId", mCaseId)
        outState.putString("mFolderId", mFolderId)
        outState.putString("mFolderName", mFolderName)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131689490, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }

    /**
     * Instead of finishing, this starts MainActivity with the current CaseId. With
     * FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is brought forward and the
     * activities above it, this one included, are removed. The fade animations replace the default
     * transition.
     */
    private fun back() {
        val intent = Intent()
        intent.setClass(this, MainActivity::class.java)
        intent.putExtra("CaseId", mCaseId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
