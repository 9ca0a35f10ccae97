/*
 * Builds the settings screen from pref_general and connects its preferences to actions: opening
 * other screens, changing catalog and interface language, theme and night mode, scanning a photo
 * folder, and routing push notifications to this device. All values go through the default
 * SharedPreferences held in sPref, which onCreatePreferences assigns before any listener can run.
 * Photo scanning starts in skanFoto and either goes straight to loadImagesFromFolder with a saved
 * folder URI or opens a picker whose result returns through openFolderLauncher to
 * handleFolderPickerResult. checkToken and newToken both work with the FCM token and the database
 * node users/<mUid>/<instanceId>, and onDestroy removes the listener that checkToken attaches
 * there.
 */
package com.belnolor.coins.features.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.belnolor.coins.Application
import com.belnolor.coins.base.R
import com.belnolor.coins.databaseUpdate.DownloadDatabaseHelper
import com.belnolor.coins.features.backup.GDriveActivity
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.features.profile.BillingActivity
import com.belnolor.coins.utils.LanguageUtil
import com.belnolor.coins.utils.ThemeUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging

class SettingsFragment : PreferenceFragmentCompat() {
    private val LOG_TAG = "myLogs"
    /**
     * Filled from the "mUid" preference in onCreatePreferences and set to "0" when that key is
     * missing; checkToken treats "0" as having no user and keeps the notification switch hidden.
     */
    private var mUid: String? = null
    private lateinit var sPref: SharedPreferences

    /**
     * Registered in onCreatePreferences, while the fragment is being created, because
     * registerForActivityResult must be called before the fragment starts; both folder pickers
     * launch through it.
     */
    private lateinit var openFolderLauncher: ActivityResultLauncher<Intent>

    /**
     * Kept together with tokenListener so onDestroy can detach the same listener from the same
     * node.
     */
    private var tokenRef: DatabaseReference? = null
    private var tokenListener: ValueEventListener? = null

    /**
     * Replaces the whole activity's content view with the about page, so the preference list stops
     * being shown in that activity.
     */
    private fun about() {
        val aboutPage = AboutPageBuilder(requireActivity()).build()

        requireActivity().setContentView(aboutPage)
    }

    override fun onDestroy() {
        // Detaching here stops onDataChange from changing the switch after the fragment is
        // destroyed; if the token was never fetched, both fields are null and nothing happens.
        tokenListener?.let { tokenRef?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * The switch starts unchecked and hidden. It becomes visible only when the database holds no
     * token for this instanceId, or a different one, so the user can move notifications to this
     * device.
     */
    private fun checkToken(){
        val switchPreference = findPreference<SwitchPreference>("token")!!
        switchPreference.isChecked = false
        switchPreference.isVisible = false
        if (mUid == "0") return
        // Turning the switch on writes this device's token through newToken and disables the
        // switch so it cannot be toggled again; returning true lets the preference keep the new
        // value.
        switchPreference.setOnPreferenceChangeListener { preference, newValue ->
            if (newValue as Boolean) {
                newToken()
                switchPreference.summary = "Сейчас уведомления приходят на это устройство"
                switchPreference.isEnabled = false
            }
            true
        }

    FirebaseMessaging.getInstance().token
        .addOnCompleteListener { task ->
            if (isAdded && task.isSuccessful) {
                val token = task.result
                // The path is built from the "mUid" preference, the same key that filled mUid,
                // together with the instanceId string resource.
                tokenRef = FirebaseDatabase.getInstance().getReference().child("users").child(sPref.getString("mUid", "0")!!).child(getString(R.string.instanceId))
                // addValueEventListener fires on every change to the node, not just once, so the
                // switch can reappear later whenever the stored token stops matching this device's
                // token.
                tokenListener = tokenRef!!.addValueEventListener(object :
                        ValueEventListener {
                        override fun onCancelled(error: DatabaseError) {}
                        override fun onDataChange(snapshot: DataSnapshot) {
                            val token1 = snapshot.getValue(String::class.java)
                            if (token1 == null || token1 != token) {
                                switchPreference.isChecked = false
                                switchPreference.isVisible = true
                            }
                        }
                    })
                // Returning here skips the warning, which is logged only when the fetch failed or
                // the fragment is no longer added.
                return@addOnCompleteListener
            }
            Log.w("Token", "Не удалось получить токен: " + task.exception)
    }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // sPref is assigned immediately after the XML is loaded, because every listener set up
        // below reads or writes it.
        setPreferencesFromResource(R.xml.pref_general, rootKey)

        sPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        mUid = sPref.getString("mUid", "0")

        // Регистрируем launcher для выбора папки
        openFolderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleFolderPickerResult(result.resultCode, result.data)
        }

        // Each click listener returns false, which reports the click to the preference framework
        // as not handled.
        findPreference<Preference>("about")!!.setOnPreferenceClickListener {
            about()
            false
        }

        //Настройки GDrive
        findPreference<Preference>("gDrive")!!.setOnPreferenceClickListener {
            val myIntent = Intent()
            myIntent.setClass(requireActivity(), GDriveActivity::class.java)
            startActivity(myIntent)
            false
        }

        //Платные функции
        findPreference<Preference>("billingP")!!.setOnPreferenceClickListener {
            val myIntent = Intent()
            myIntent.setClass(requireActivity(), BillingActivity::class.java)
            startActivity(myIntent)
            false
        }

        // Язык каталога
        val languageCat = sPref.getString("lang_catalog", getString(R.string.lang))
        val categpref = findPreference<PreferenceCategory>("categlanguage")

        if (categpref != null) {
            // The language category is hidden only when the app's lang resource is "ru", the saved
            // catalog language is "ru", and mUid differs from the listed uid. For example, with
            // lang "ru" and catalog "en" it is shown.
            if (getString(R.string.lang) == "ru" && languageCat == "ru" && mUid != "ADMIN_USER_UID_PLACEHOLDER") {
                categpref.isVisible = false
            } else {
                val languagePreference = findPreference<ListPreference>("lang_catalog")!!
                val catalogValue = sPref.getString("lang_catalog", getString(R.string.lang))
                if (catalogValue != null) {
                    languagePreference.value = catalogValue
                }

                // Returns false, so the ListPreference does not save the value itself; the value
                // is written by hand instead. A real change also sets uptimecatalogUpdateTime1 to
                // "1" and clears the stored catalog versions through DownloadDatabaseHelper.
                languagePreference.setOnPreferenceChangeListener { preference, newValue ->
                    if (sPref.getString("lang_catalog", getString(R.string.lang)) != newValue) {
                        val ed = sPref.edit()
                        ed.putString("lang_catalog", "" + newValue)
                        ed.putString("uptimecatalogUpdateTime1", "1")
                        ed.apply()
                        DownloadDatabaseHelper.clearAllCatalogVersion(requireContext())
                    }
                    false
                }

                // The interface language list is set up only on API 33 (TIRAMISU) and above; on
                // older versions it gets no value and no listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val languageInterface = findPreference<ListPreference>("lang_interface")!!
                    val interfaceValue = sPref.getString("interface_language", getString(R.string.lang))
                    if (interfaceValue != null) {
                        languageInterface.value = interfaceValue
                    }

                    languageInterface.setOnPreferenceChangeListener { preference, newValue ->
                        val current = sPref.getString("interface_language", getString(R.string.lang))
                        if (current != newValue) {
                            val preferences: SharedPreferences.Editor = sPref.edit()
                            preferences.putString("interface_language", "" + newValue)
                            // Если каталог ещё не менялся, обновляем lang_catalog
                            if (sPref.getString("lang_catalog", "0") == "0") {
                                preferences.putString("lang_catalog", "" + newValue)
                            }
                            preferences.apply()
                            val localeTag = "" + newValue
                            LanguageUtil.applyLanguageForAndroid13Plus(localeTag)
                            // MainActivity is restarted with CLEAR_TOP after the locale is
                            // applied, so screens already open are rebuilt with the new language.
                            val myIntent = Intent(requireActivity(), MainActivity::class.java)
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(myIntent)
                        }
                        false
                    }
                }
            }
        }

        // Тема приложения
        findPreference<ListPreference>("appTheme")!!.setOnPreferenceChangeListener { preference, newValue ->
            val preferences = sPref.edit()
            // The theme is saved every time, but MainActivity is restarted only when the value
            // differs from Application.currentTheme. currentTheme is updated afterwards, so
            // picking the same theme again does not restart anything.
            preferences.putString("appTheme", "" + newValue)
            preferences.apply()

            if (Application.currentTheme != newValue) {
                ThemeUtils.changeToTheme(newValue as String)
                val myIntent = Intent(requireActivity(), MainActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(myIntent)
            }
            Application.currentTheme = newValue as String
            false
        }

        // Темный режим
        val dayNightSetting = findPreference<ListPreference>("pref_night_mode")
        if (dayNightSetting != null) {
            // Night mode is offered only on API 30 (R) and above; on older devices the list is
            // hidden. It uses the same save, compare and restart pattern as the theme.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                dayNightSetting.isVisible = false
            } else {
                dayNightSetting.isVisible = true
                dayNightSetting.setOnPreferenceChangeListener { preference, newValue ->
                    val preferences = sPref.edit()
                    preferences.putString("pref_night_mode", "" + newValue)
                    preferences.apply()

                    if (Application.currentNightMode != newValue) {
                        ThemeUtils.changeToNightMode(newValue as String)
                        val myIntent = Intent()
                        myIntent.setClass(requireActivity(), MainActivity::class.java)
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(myIntent)
                    }
                    Application.currentNightMode = newValue as String
                    false
                }
            }
        }

        // Сканирование фото (Android 10+)
        val skanFoto = findPreference<Preference>("skanFoto")!!
        // Photo scanning is offered only on API 29 (Q) and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            skanFoto.setOnPreferenceClickListener {
                skanFoto()
                false
            }
        } else {
            skanFoto.isVisible = false
        }

        //Уведомления из FCM
        checkToken()
    }

    /**
     * Открывает системный диалог выбора папки для старых версий Android (до API 30).
     */
    private fun openCoinsFolderPickerLegacy() {
        // The initial URI is a tree URI on primary external storage pointing at Pictures/Coins, so
        // the picker opens near that folder. The persistable flag lets handleFolderPickerResult
        // keep access to it.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            putExtra(
                DocumentsContract.EXTRA_INITIAL_URI,
                DocumentsContract.buildTreeDocumentUri(
                    "com.android.externalstorage.documents",
                    "primary:Pictures/Coins"
                )
            )
        }
        openFolderLauncher.launch(intent)
    }

    /**
     * Открывает диалог выбора папки для Android 11+ (API 30+).
     */
    private fun openCoinsFolderPickerModern() {
        // Uses the first entry of storageVolumes, and its own createOpenDocumentTreeIntent
        // supplies the starting URI.
        val storageManager = requireContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val intent = storageManager.storageVolumes[0].createOpenDocumentTreeIntent()
        val initialUri = intent.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI)
        if (initialUri != null) {
            // Turns the volume's root URI into a document URI and appends the encoded
            // ":Pictures/Coins". For example ".../root/primary" becomes
            // ".../document/primary%3APictures%2FCoins". If there is no initial URI, the intent is
            // launched unchanged.
            val scheme = initialUri.toString()
                .replace("/root/", "/document/")
            intent.putExtra(
                DocumentsContract.EXTRA_INITIAL_URI,
                Uri.parse("$scheme%3APictures%2FCoins")
            )
        }
        openFolderLauncher.launch(intent)
    }

    /**
     * Обрабатывает результат выбора папки.
     * Проверяет, что пользователь выбрал именно папку "Coins" в "Pictures".
     */
    private fun handleFolderPickerResult(resultCode: Int, data: Intent?) {
        // A cancelled picker or a result without data does nothing: no message and nothing saved.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val treeUri = data.data
            if (treeUri != null) {
                // Проверяем что выбрана именно папка Pictures/Coins
                val documentId = DocumentsContract.getTreeDocumentId(treeUri)
                // Lowercases the id and turns backslashes into slashes. For example
                // "primary:Pictures/Coins" becomes "primary:pictures/coins", which passes the
                // suffix check; a null id is accepted as well.
                val normalizedId = documentId?.lowercase()?.replace("\\", "/")
                if (normalizedId == null || normalizedId.endsWith("pictures/coins")) {
                    // Сохраняем persistable permission
                    val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    // Taking a persistable permission keeps access across restarts, so skanFoto
                    // can reuse the saved coins_folder_uri without asking again.
                    requireContext().contentResolver.takePersistableUriPermission(treeUri, takeFlags)

                    // Сохраняем URI папки для будущих сканирований
                    sPref.edit().putString("coins_folder_uri", treeUri.toString()).apply()

                    // Запускаем сканирование
                    loadImagesFromFolder(treeUri)
                } else {
                    // Any other folder only shows a toast; no permission is kept and no URI is
                    // saved.
                    Toast.makeText(context, getString(R.string.skan_foto4), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Запускает миграцию изображений из указанной папки.
     * Показывает диалог подтверждения и прогресса.
     */
    private fun loadImagesFromFolder(treeUri: Uri) {
        // The ViewModel is scoped to the activity, so every call to this method shares one
        // instance and one progress LiveData.
        val migrateViewModel: MigrateViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )[MigrateViewModel::class.java]

        val messageView = TextView(requireContext()).apply {
            setPadding(40, 40, 40, 0)
            text = getString(R.string.skan_foto3)
        }

        // The positive button is given a null listener here and its real listener is set in the
        // OnShowListener, so pressing it does not close the dialog automatically.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.skan_foto))
            .setView(messageView)
            .setCancelable(false)
            .setPositiveButton(R.string.scan, null)
            .create()

        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // The button is disabled right after the first press, so the observer and the
            // migration start only once per dialog.
            positiveButton.setOnClickListener {
                // Блокируем кнопку и показываем прогресс
                positiveButton.isEnabled = false
                messageView.text = "Подождите..."

                // Подписываемся на обновления прогресса
                migrateViewModel.progress.observe(viewLifecycleOwner) { progress ->
                    when (progress) {
                        // The progress values are read as follows: 100 means finished, -1 means
                        // failure, and any other value is shown as a percentage. Both end states
                        // turn the button into a close button.
                        100 -> {
                            messageView.text = "✅ Сканирование завершено"
                            positiveButton.text = getString(R.string.close)
                            positiveButton.isEnabled = true
                            positiveButton.setOnClickListener { dialog.dismiss() }
                        }
                        -1 -> {
                            messageView.text = "Ошибка. Попробуйте еще раз"
                            positiveButton.text = getString(R.string.close)
                            positiveButton.isEnabled = true
                            positiveButton.setOnClickListener { dialog.dismiss() }
                        }
                        else -> {
                            messageView.text = "Сканирование...\n$progress %"
                        }
                    }
                }

                // Запускаем миграцию
                migrateViewModel.migrateImagesToMediaStoreAndCleanUp(treeUri)
            }
        }

        // The dialog cannot be cancelled, so it closes only through the button after progress
        // reaches 100 or -1.
        dialog.show()
    }

    /**
     * Запускает сканирование фото.
     * Если папка уже выбрана ранее - запускает сразу.
     * Иначе - открывает диалог выбора папки.
     */
    private fun skanFoto() {
        // Проверяем сохранённую папку
        val savedUri = sPref.getString("coins_folder_uri", null)
        // A URI saved earlier is used as it is, without opening the picker again.
        if (savedUri != null) {
            // Папка уже выбрана - запускаем сканирование сразу
            loadImagesFromFolder(Uri.parse(savedUri))
        } else {
            // Первый запуск - выбираем папку
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 and above use the picker built from the storage volume; older versions
                // build the tree URI themselves.
                openCoinsFolderPickerModern()
            } else {
                openCoinsFolderPickerLegacy()
            }
        }
    }

    /**
     * Writes the current FCM token to users/<mUid>/<instanceId>; a failed fetch is silently
     * ignored. A successful write triggers checkToken's listener, which then sees a matching token
     * and leaves the switch as it is.
     */
    private fun newToken(){
        val instanceId = getString(R.string.instanceId)
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                val token = task.result
                FirebaseDatabase.getInstance()
                    .getReference()
                    .child("users")
                    .child(sPref.getString("mUid", "0")!!)
                    .child(instanceId)
                    .setValue(token)

            }
    }
}
