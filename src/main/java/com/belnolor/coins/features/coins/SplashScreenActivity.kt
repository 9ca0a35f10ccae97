/*
 * A splash screen that runs one task, chosen by the "nav" intent extra, then moves on. "main" and
 * "Download" start a DownloadDatabaseModel task and mirror its progress. "saveGDrive" gets Google
 * authorization and saves a backup through GDriveModel. "u2" checks that a user catalog exists in
 * Firebase Storage, saves it locally and then downloads it. Progress reaches the bar through
 * LiveData observers and through EventBus events, which arrive only between onStart and onStop. On
 * completion the screen opens MainActivity or ListActivity, or just finishes. Back asks for
 * confirmation first.
 */
package com.belnolor.coins.features.coins

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ActivitySplashScreenBinding
import com.belnolor.coins.data.models.Catalog
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.databaseUpdate.DownloadDatabaseModel
import com.belnolor.coins.features.backup.DriveServiceHelper
import com.belnolor.coins.features.backup.GDriveModel
import com.belnolor.coins.features.backup.GoogleSignInCallback
import com.belnolor.coins.features.backup.GoogleSignInManager2
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.utils.MessageEventProgress
import com.belnolor.coins.utils.ThemeUtils
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.firebase.storage.FirebaseStorage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class SplashScreenActivity : Hilt_SplashScreenActivity() {

    // Инициализация переменных
    private val LOG_TAG = "myLogs"
    /**
     * Defaults used when the repository has no current catalog.
     */
    private var catalogId = "1"
    private var catalogName: String? = ""
    private lateinit var mNav: String
    private var catalog: Catalog? = null
    private lateinit var binding: ActivitySplashScreenBinding
    private lateinit var googleSignInManager2: GoogleSignInManager2
    private lateinit var startAuthorizationIntent: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var sPref: SharedPreferences

    @Inject
    internal lateinit var coinsRepository: CoinsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Берем из коммандной строки
        mNav = intent.extras!!.getString("nav")!!
        catalog = coinsRepository.getCurrentCatalog()
        // Если каталог не нулл записываем название и позицию
        catalog?.let {
            catalogId = it.catid
            catalogName = it.catalog
        }
        sPref = PreferenceManager.getDefaultSharedPreferences(this)
        // Activity result launchers must be registered before the activity reaches STARTED, so
        // this stays in onCreate.
        startAuthorizationIntent = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                val authorizationResult = Identity.getAuthorizationClient(this)
                    .getAuthorizationResultFromIntent(result.data)
                Log.d("TAG", "Authorization success from intent")
                // completeSignIn hands the Drive helper to the sign-in callback, which starts the save
                googleSignInManager2.completeSignIn(authorizationResult)
            } catch (e: ApiException) {
                Log.e("TAG", "Authorization failed", e) // Обработка ошибки
            }
        }
        // Any other nav value starts nothing, and the splash stays on screen.
        when (mNav) {
            "main" -> {
                findViewById<View>(R.id.sovet).visibility = View.VISIBLE
                startModel("LoadTask")
            }
            "saveGDrive" -> {
                binding.textView10.setText(R.string.creating_backup)
                requestSignIn()
            }
            "Download" -> startModel("DownloadTask")
            "u2" -> parseTask(catalogId, this.catalog!!.url)
        }

    }
    // Обратный вызов кнопки назад
    internal val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backDialog()
        }
    }

    private fun back() {
        finish()
    }

    // Загрузка каталога с сервиса и его открытие
    private fun downU2() {
        // Fills the catalog with fixed field values and the current time in milliseconds as text.
        // It stores the catalog, then starts the download through the same observer path as
        // "Download".
        catalog!!.authorName = "Ivan Demo"
        catalog!!.img = "i00000000r"
        catalog!!.category = "6"
        catalog!!.visible = "1"
        catalog!!.download = "1"
        catalog!!.web = "0"
        catalog!!.folder = "0"
        catalog!!.updateDate = System.currentTimeMillis().toString() + ""
        CoinsEditHelper.insertOrUpdateOneCatalog(catalog!!, this@SplashScreenActivity)
        startModel("DownloadTask")
    }

    // Загрузка окна списков монет выбранной серии
    private fun openPreviousActivity() {
        val intent: Intent
        // Only an exact "main" or "u2" returns to MainActivity. Other values open the series list,
        // and any value that merely contains "u2" gets a fixed catalog name.
        if (mNav == "main" || mNav == "u2") {
            intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else {
            if (mNav.contains("u2")) {
                catalogName = "Новый каталог"
            }
            intent = Intent(this, ListActivity::class.java).putExtra("CaseId", "cat")
                .putExtra("parent", "splesh").putExtra("nameseria", catalogName)
        }
        startActivity(intent)
    }

    private fun parseTask(mName: String, mAdres: String) {
        Log.d(LOG_TAG, "parseTask4:$mAdres")
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        // Only ids containing "user" are handled. For example "mycatalog_user7" becomes
        // "user_user7" and the file "cataloguser_user7.db", while "user7" stays as
        // "cataloguser7.db". Other ids do nothing.
        if (mName.contains("user")) {
            val newName = mName.replaceFirst("mycatalog".toRegex(), "user")
            val mName2 = "catalog$newName.db"
            // Only the file's metadata is fetched, as an existence check. Success leads to downU2,
            // and failure shows a toast and finishes.
            val newFile = storageRef.child("userCatalog/$mName2").metadata
            newFile.addOnSuccessListener {
                downU2()
            }.addOnFailureListener {
                // Handle any errors
                Log.d("LOG_TAG", "getUpdatedTimeMillis error")
                Toast.makeText(this@SplashScreenActivity, R.string.loading_error, Toast.LENGTH_LONG).show()
                back()
            }
        }
    }

    private fun requestSignIn() {
        // The success callback expects a non-null helper, because the backup cannot start without
        // one.
        googleSignInManager2 = GoogleSignInManager2(this, object : GoogleSignInCallback {
            override fun onSignInSuccess(token: String?, driveServiceHelper: DriveServiceHelper?) {
                Log.d("SignIn", "Sign-in success ")
                startModelGDrive(driveServiceHelper!!)
            }
            override fun onSignInFailed(e: Exception?) {
                Log.e("SignIn", "Sign-in failed", e)
            }
        })
        // The outcome comes back through the startAuthorizationIntent callback registered in
        // onCreate.
        googleSignInManager2.authorizeWithIntentLauncher(startAuthorizationIntent)
    }
    private fun showLoadingErrorDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogLight)
        builder.setMessage(R.string.loading_error_repeat)
        builder.setPositiveButton(R.string.repeat) { _, _ ->
            // The model's observer is already registered; a second one would get the error again
            // at once and open the next screen twice.
            ViewModelProvider(this).get(DownloadDatabaseModel::class.java).performLoadTask("DownloadTask")
        }
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            back()
        }
        builder.setCancelable(true)
        builder.show()
    }

    // Запуск задачи загрузки базы и отслеживание её прогресса
    private fun startModel(mModel: String) {
        // ViewModelProvider(this) returns the same model instance for the whole activity, so the
        // retry dialog reuses the model and the observer set up here.
        val model = ViewModelProvider(this).get(DownloadDatabaseModel::class.java)
        model.data.observe(this
        ) { value ->
            if (value[1] == "-1") {
                binding.progressBar.isIndeterminate = true
            } else {
                binding.progressBar.isIndeterminate = false
                binding.textView10.text = value[0]
                binding.progressBar.progress = value[1].toInt()
                binding.progressBar.max = value[2].toInt()
            }
            // Both completion markers open the next screen. An error is recognised when the
            // message contains the localized loading_error text.
            if (value[0] == "Возврат") {
                openPreviousActivity()
            } else if (value[0] == "Готово") {
                openPreviousActivity()
            } else if (value[0].contains(getString(R.string.loading_error))) {
                showLoadingErrorDialog()
            }
        }
        model.performLoadTask(mModel)
    }

    private fun startModelGDrive(driveServiceHelper: DriveServiceHelper) {
        Log.d("myLogs", "SaveTask AsyncTask onPreExecute")
        binding.textView10.setText(R.string.creating_backup)
        // A 5-second animation from 0 to 100 that only shows activity. It is not tied to real
        // backup progress.
        val interp = DecelerateInterpolator(2.0f)
        val anim = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100)
        anim.interpolator = interp
        anim.duration = 5000
        anim.start()
        val model = ViewModelProvider(
            this, GDriveModel.ModelFactoryGDrive(
                application))
            .get(GDriveModel::class.java)
        // A null message is ignored.
        model.getData().observe(this) { value ->
            if (value[0] != null) {
                binding.textView10.text = value[0]
                // On failure the "gDrive" flag is turned off. An error waits 2000 ms before
                // finishing so its text stays readable, while "not saved" finishes at once.
                if (value[0] == getString(R.string.not_saved)){
                    sPref.edit().putBoolean("gDrive", false).apply()
                    back()
                } else if (value[0]!!.contains("Ошибка")){
                    sPref.edit().putBoolean("gDrive", false).apply()
                    Handler(Looper.getMainLooper()).postDelayed({ back() }, 2000)
                } else if (value[0] == getString(R.string.saved)) {
                    binding.textView10.text = getString(R.string.saved)
                    // A successful save clears the "gDriveUpdate" key before the screen closes.
                    sPref.edit().remove("gDriveUpdate").apply()
                    back()
                }
            }

        }
        model.saveToDrive(driveServiceHelper)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so it can set the progress bar
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEventProgress) {
        val progressBar: ProgressBar = binding.progressBar
        progressBar.progress = event.message
        progressBar.max = event.message2
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so events are received only while
        // the screen is visible.
        EventBus.getDefault().register(this)
    }

    // unregister to event bus
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    // Диалоговое окно, вызываемое кнопкой "Назад"
    fun backDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogLight)
        // заголовок
        builder.setTitle(R.string.splash_exit)
        // кнопка ОК
        builder.setPositiveButton(R.string.yes) { _, _ ->
            back()
        }
        // кнопка Назад
        builder.setNegativeButton(R.string.cancel) {
                dialog, _ ->
            dialog.cancel()
        }
        builder.setCancelable(true)

        // обработчик отмены
        builder.setOnCancelListener { }
        builder.show()
    }
}
