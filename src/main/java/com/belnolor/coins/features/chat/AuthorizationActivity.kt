/*
 * Signs the user in with FirebaseUI when Google Play services are present, or with a hand-checked
 * email and password form otherwise, then shows the result on this screen. Every successful path
 * runs through AuthSuccess, which registers the device token, stores the uid in default
 * preferences, applies the preference flags from setUserRights, starts ModelExchangeSync and moves
 * to MainActivity or ChatActivity depending on the "ActId" extra. On create, an already signed-in
 * user skips sign-in and their name, photo and token are pushed to the "users" node of the
 * Realtime Database. Sign-out clears the stored uid and runs the sync again with "del".
 */
package com.belnolor.coins.features.chat

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.belnolor.coins.base.databinding.ActivityAuthorizationBinding
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.viewModel.ModelExchangeSync
import com.bumptech.glide.Glide
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Arrays

class AuthorizationActivity : AppCompatActivity() {
    /**
     * Firebase uid of the signed-in user; also read later by the token listener and by signOut
     * after the user has signed out.
     */
    private var mUid: String? = null
    private var mUsername: String? = null
    private lateinit var mFirebaseAuth: FirebaseAuth
    private var mPhotoUrl: String? = null
    /**
     * Value of the "ActId" extra read in onCreate; AuthSuccess compares it with "dialog" to choose
     * where to go next.
     */
    private var mActId: String? = null
    private lateinit var binding: ActivityAuthorizationBinding

    private val LOG_TAG = "myLogsAuth"

    /**
     * Registered as a field initializer, so it exists before the activity is started, as the
     * result API requires. RESULT_OK with a current user leads to AuthSuccess; any other result
     * shows a message and reveals the email form as a fallback.
     */
    private val signInLauncher = registerForActivityResult(FirebaseAuthUIActivityResultContract()) { result ->
        val response = result.idpResponse
        val resultCode = result.resultCode
        if (resultCode == RESULT_OK) {
            val user = FirebaseAuth.getInstance().currentUser
            if (user == null) {
                Toast.makeText(this, "Ошибка: пользователь не найден", Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            AuthSuccess()
        } else {
            // A null response or a null error is treated as the user cancelling; a present error
            // is reported by its FirebaseUI code.
            val error = response?.error
            if (error != null) {
                // Код ошибки FirebaseUI
                when (error.errorCode) {
                    // Codes 1 and 0 get fixed messages; any other code is shown to the user as a
                    // number.
                    1 -> {
                        Toast.makeText(this, "Нет подключения к интернету", Toast.LENGTH_LONG).show()
                    }
                    0 -> {
                        Toast.makeText(this, "Неизвестная ошибка", Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        Toast.makeText(this, "Ошибка входа: ${error.errorCode}", Toast.LENGTH_LONG).show()
                    }
                }
                Log.e(LOG_TAG, "Sign-in error", error)
            } else {
                Toast.makeText(this, "Вход отменён", Toast.LENGTH_SHORT).show()
                Log.e(LOG_TAG, "Sign-in cancelled by user")
            }
            binding.LinearLayoutEmail.visibility = View.VISIBLE
        }
    }
    /**
     * Ends every sign-in path: FirebaseUI, email sign-in and the name dialog after account
     * creation. In "dialog" mode it opens MainActivity and keeps this activity; in any other mode
     * it opens ChatActivity and finishes.
     */
    private fun AuthSuccess()
    {
        // The token listener runs later and reads mUid when it runs, not at this call.
        newToken()
        binding.signInButton.visibility = View.GONE
        binding.signOutButton.visibility = View.VISIBLE
        binding.status.visibility = View.GONE
        val user = mFirebaseAuth.currentUser ?: return
        mUid = user.uid
        Log.e(LOG_TAG, "result mUid " + mUid)
        // If the account has no photo, mPhotoUrl keeps whatever it held before, which may be null.
        if (user.photoUrl != null) {
            mPhotoUrl = user.photoUrl.toString()
        }
        startModelExchangeSync(mUid, "")
        val sPref: SharedPreferences
        sPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val ed = sPref.edit()
        // Written to the default preferences file, the same file setUserRights opens by name, and
        // removed again by voidSignOut.
        ed.putString("mUid", mUid)
        ed.apply()
        Glide.with(this).load(mPhotoUrl).into(binding.imgProfilePic)
        setUserRights()
        if (mActId!!.equals("dialog")) {
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            val intent = Intent()
            intent.setClass(this, ChatActivity::class.java)
            startActivity(intent)
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }
    /**
     * Returns true only when the check gives ConnectionResult.SUCCESS for the library's required
     * version; a missing, outdated or disabled install returns false.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        val availability = GoogleApiAvailability.getInstance()
        return availability.isGooglePlayServicesAvailable(
            this,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        ) == ConnectionResult.SUCCESS
    }

    /**
     * Called only after sign-in failed with a "no user" message, so the same email and password
     * are reused. On success the name dialog is shown rather than AuthSuccess, which runs once the
     * name is confirmed.
     */
    private fun createAccountEmail(email: String, password: String) {
        mFirebaseAuth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) { // Создание аккаунта успешно, запрашиваем имя пользователя
                    Log.d(LOG_TAG, "createUserWithEmail:success")
                    saveUserName()
                } else { // Если ошибка создания аккаунта, отображаем сообщение об ошибке
                    Log.w(
                        LOG_TAG,
                        "createUserWithEmail:failure",
                        task.exception
                    )
                    Toast.makeText(
                        this@AuthorizationActivity,
                        "Authentication failed: " + task.exception,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }
    private fun firebaseAuthWithEmail(email: String, password: String) {
        mFirebaseAuth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) { // Вход выполнен успешно, обновляем UI с информацией о пользователе
                    Log.d(LOG_TAG, "signInWithEmail:success")
                    AuthSuccess()
                } else {
                    Log.w(
                        LOG_TAG,
                        "signInWithEmail:failure",
                        task.exception
                    )
                    // Failures are told apart by searching the exception's text, so a change in
                    // the wording changes which branch runs.
                    if (task.exception.toString().contains("no user")) { // Пользователя нет, создаём аккаунт
                        createAccountEmail(email, password)
                    } else if (task.exception.toString().contains("password")) {
                        // A wrong password also reveals the forgot button, whose handler
                        // voidforgot sends a reset email to the typed address.
                        binding.TextInputLayoutPassword.error = "Пароль неверен"
                        binding.forgotButton.visibility = View.VISIBLE
                    } else { // Если не удалось войти, отображаем сообщение об ошибке
                        Toast.makeText(
                            this@AuthorizationActivity,
                            "Authentication failed: " + task.exception,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }
    private fun onBackPressed1() {
        finish()
    }
    /**
     * Enabled from construction; registered in onCreate with this activity as owner, so back
     * simply finishes the screen.
     */
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed1()
        }
    }
    /**
     * Non-cancelable, so the dialog closes only through its positive button, which is handled by
     * DialogClickListener built with the code 10, this activity and the name field.
     */
    private fun saveUserName() {
        val builder = MaterialAlertDialogBuilder(this, com.belnolor.coins.base.R.style.DialogLight)
        builder.setTitle(com.belnolor.coins.base.R.string.setUserName)
        val editName = EditText(this)
        val container = DialogViewHelper.wrapWithDialogMargins(this, editName)
        builder.setView(container)
        val login = binding.EditTextEmail.text.toString()
        val pos = login.indexOf('@')
        // Pre-fills the text before the first '@': a login like user@host gives "user". A login
        // starting with '@' or with no '@' leaves the field empty.
        if (pos > 0) {
            editName.setText(login.substring(0, pos))
        }
        builder.setPositiveButton(com.belnolor.coins.base.R.string.save, com.belnolor.coins.utils.DialogClickListener(10, this, editName))
        builder.setCancelable(false)
        builder.show()
    }
    private fun startSignIn() {
        // Without Play services FirebaseUI is not launched; only the email form is shown and the
        // user must press sign-in again.
        if (!isGooglePlayServicesAvailable()) {
            binding.LinearLayoutEmail.visibility = View.VISIBLE
        } else {
            binding.LinearLayoutEmail.visibility = View.GONE

            val emailConfig = AuthUI.IdpConfig.EmailBuilder().build()
            val googleConfig = AuthUI.IdpConfig.GoogleBuilder().build()

            // Все провайдеры
            val providers = Arrays.asList(emailConfig, googleConfig)

            val logo = com.belnolor.coins.base.R.drawable.ic_splash
            val privacyPolicyUrl = getString(com.belnolor.coins.base.R.string.privacy_policy_link)
            // Smart Lock is disabled, so no saved credentials are offered; the result is delivered
            // to signInLauncher.
            val loginIntetn: Intent = AuthUI.getInstance().createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setLogo(logo)
                .setTosAndPrivacyPolicyUrls("https://sample-site.example/help/conditions.html", privacyPolicyUrl)
                .setIsSmartLockEnabled(false)
                .build()
            signInLauncher.launch(loginIntetn)
        }
    }
    private fun startSignInEmail() {
        // Both field errors are cleared first so that only the current check's message stays
        // visible.
        binding.TextInputLayoutPassword.error = null
        binding.TextInputLayoutEmail.error = null
        // A minimal check: the text must contain both '.' and '@' anywhere, so "a@b" is rejected
        // and "a.b@c" passes.
        if (!binding.EditTextEmail.text.toString().contains(".") || !binding.EditTextEmail.text.toString().contains("@")) {
            binding.TextInputLayoutEmail.error = "Неверный Email"
            return
        } else if (binding.EditTextPassword.text.toString().length < 6) {
            binding.TextInputLayoutPassword.error = "Не менее 6 символов"
            return
        }
        val email = binding.EditTextEmail.text.toString()
        val password = binding.EditTextPassword.text.toString()
        firebaseAuthWithEmail(email, password)
    }
    fun sendPasswordReset(email: String) {
        // Success and failure both give feedback. The success toast shows the field's current
        // text, not the email argument.
        mFirebaseAuth.sendPasswordResetEmail(email)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(LOG_TAG, "Email sent.")
                    Toast.makeText(
                        this,
                        "Письмо отправлено на " + binding.EditTextEmail.text.toString(),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    Log.w(LOG_TAG, "sendPasswordResetEmail:failure", task.exception)
                    Toast.makeText(
                        this,
                        "Письмо не отправлено: " + task.exception,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
    }
    /**
     * Stores the FCM token under users/<mUid>/<instanceId>, where the key comes from a string
     * resource; a failed token task writes nothing.
     */
    private fun newToken() { // Сохраняем FCM токен устройства в базе
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            // Получить новый FCM токен
            val token = task.result
            val insanceID =
                getString(com.belnolor.coins.base.R.string.instanceId)
            val userDb = FirebaseDatabase.getInstance().reference.child("users")
            userDb.child(mUid).child(insanceID).setValue(token)
        }
    }
    /**
     * Button handler: the same check as startSignIn decides between the FirebaseUI flow and the
     * typed email and password.
     */
    fun voidsignIn(view: View) {
        if (isGooglePlayServicesAvailable()) startSignIn() else startSignInEmail()
    }
    /**
     * Opens the default preferences file by name, the same file used by
     * getDefaultSharedPreferences. The listed uids get PREMIUM set to 3 and NUMIZMAT3 set to true;
     * two uids also get ADM true. Nothing here clears these keys for other users.
     */
    private fun setUserRights() {
        val shared_premium = PreferenceManager.getDefaultSharedPreferencesName(this)
        val sPref: SharedPreferences
        sPref = getSharedPreferences(shared_premium, MODE_PRIVATE)
        when(mUid) {
            "OgyBaM6hqSVnqgyoYD4FBmh6H5S2",
            "mgdvxLSRUWaJlNK1h4kGiwmE6Na2",
            "BBeYcvYxGybbMP4hTjqMWv9mXbo2",
            "SVWtjJLm8VUNxsyXef5vHdTM8s63",
            "s77eN3XYMvYHu9L2u16irHB0qqc2" -> {
                val ed = sPref.edit()
                ed.putInt("PREMIUM", 3)
                ed.putBoolean("NUMIZMAT3", true)
                ed.apply()
            }
        }
        // A second editor is used; an editor with no changes still applies harmlessly when the uid
        // matches neither value.
        val ed = sPref.edit()
        if (mUid == "BBeYcvYxGybbMP4hTjqMWv9mXbo2" || mUid == "zXYvPn3fZGVAw1bXQnb2Sp4gKwB3") {
            ed.putBoolean("ADM", true)
        }
        ed.apply()
    }
    fun voidforgot(view: View) {
        sendPasswordReset(binding.EditTextEmail.text.toString())
    }
    /**
     * Updates the screen right away, then signs out asynchronously. commit() writes the uid
     * removal synchronously, before signOut starts.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun voidSignOut(view: View) {
        binding.signOutButton.visibility = View.GONE
        binding.signInButton.visibility = View.VISIBLE
        binding.status.visibility = View.VISIBLE
        binding.status.text = getString(com.belnolor.coins.base.R.string.signed_out)
        val sPref: SharedPreferences
        sPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val ed = sPref.edit()
        ed.remove("mUid")
        ed.commit()
        Glide.with(this).load(com.belnolor.coins.base.R.drawable.user_default)
            .into(binding.imgProfilePic)
        signOut()
    }
    override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so that the inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(bundle)
        binding = ActivityAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        val intent = intent
        val extras = intent.extras
        // The "ActId" extra is read with !!, so this screen expects to be started with extras.
        mActId = extras!!.getString("ActId")
        // Инициализация Firebase объектов
        mFirebaseAuth = FirebaseAuth.getInstance()
        val curUser = mFirebaseAuth.currentUser
        if (curUser == null) { // Пользователь вышел
            binding.signOutButton.visibility = View.GONE
            binding.status.text = getString(com.belnolor.coins.base.R.string.signed_out)
            // No current user: the sign-in flow starts at once, without waiting for the button.
            startSignIn() // Вход в программу
        } else {
            binding.LinearLayoutEmail.visibility = View.GONE
            // пользователь зашел в программу
            binding.signInButton.visibility = View.GONE
            binding.signOutButton.visibility = View.VISIBLE
            mUsername = curUser.displayName

            // Fills in the name from the first provider profile that has one, but only if the
            // account itself has none.
            val iterator = curUser.providerData.iterator()
            while (iterator.hasNext()) {
                val profile = iterator.next()
                if (mUsername == null && profile.displayName != null) {
                    mUsername = profile.displayName
                }
            }
            mUid = curUser.uid
            // Статус входа в программу
            binding.status.setText(
                getString(com.belnolor.coins.base.R.string.signed_in_fmt) + mUsername
            )
            val sPref_shared_premium =
                PreferenceManager.getDefaultSharedPreferencesName(this)
            val sPref: SharedPreferences
            sPref = getSharedPreferences(sPref_shared_premium, MODE_PRIVATE)
            // "0" marks a missing cached photo; in that case the account photo is used, otherwise
            // the last provider profile with a photo. With no photo anywhere the value stays "0".
            mPhotoUrl = sPref.getString("mPhotoUrl", "0")
            if (mPhotoUrl!! == "0") {
                mPhotoUrl = if (curUser.photoUrl != null) {
                    curUser.photoUrl.toString()
                } else {
                    for (profile in curUser.providerData) {
                        if (profile.photoUrl != null) {
                            mPhotoUrl = profile.photoUrl.toString()
                        }
                    }
                    mPhotoUrl.toString() // in case there are no profile urls...
                }
            }
            // Pushes the chosen name back into the Firebase profile so that later reads of
            // displayName see it; a null or empty name skips this.
            if (mUsername != null && mUsername != "") {
                val profileChangeBuilder = UserProfileChangeRequest.Builder()
                if (mUsername == null) {
                    profileChangeBuilder.setDisplayName(null)
                } else {
                    profileChangeBuilder.setDisplayName(mUsername)
                }
                val profileUpdates = profileChangeBuilder.build()
                curUser.updateProfile(profileUpdates).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.d(LOG_TAG, "User profile updated.")
                        }
                    }
            }
            Glide.with(this).load(mPhotoUrl).into(binding.imgProfilePic)
            newToken()
            setUserRights()
            // The name is written to the database only when it is known, while PhotoUrl is always
            // written, possibly as "0".
            if (mUsername != null && mUsername != "") FirebaseDatabase.getInstance().reference.child("users")
                .child(mUid)
                .child("userName").setValue(mUsername)
            FirebaseDatabase.getInstance().reference.child("users").child(mUid)
                .child("PhotoUrl").setValue(mPhotoUrl)
            startModelExchangeSync(mUid, "")
        }
    }
    /**
     * The com value is part of the ViewModel key, so "" and "del" get separate instances in this
     * activity's store. The factory gets the uid and com, and the observer logs the first record
     * each time data arrives.
     */
    private fun startModelExchangeSync(mUid: String?, com: String) {
        val factory = ModelExchangeSync.ModelFactoryExchangeSync(application, mUid, "", com)
        val provider = ViewModelProvider(this, factory)
        val model = provider.get(ModelExchangeSync::class.java.name + ":" + com, ModelExchangeSync::class.java)
        model.getData().observe(this) { records -> Log.e(LOG_TAG, "ModelExchangeSync " + records[0]) }
    }
    /**
     * The completion listener runs whether sign-out succeeded or not. mUid still holds the old uid
     * here, since only the stored preference was removed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun signOut() {
        Log.e(LOG_TAG, "signOut $mUid")
        AuthUI.getInstance().signOut(this).addOnCompleteListener { task ->
            startModelExchangeSync(mUid, "del")
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            // CLEAR_TOP returns to an existing MainActivity in the back stack instead of stacking
            // a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }


    companion object {
        /**
         * Static entry point that takes the activity explicitly; with(activity) makes it the
         * receiver, so LOG_TAG and the private AuthSuccess resolve on that instance. It sets the
         * typed name and a fixed default photo, then finishes sign-in through AuthSuccess once the
         * profile update succeeds.
         */
        @JvmStatic
        fun onUserNameConfirmed(activity: AuthorizationActivity, editName: EditText, dialog: DialogInterface, which: Int) {
            with(activity) {
                // Returns silently if no user is signed in, so the dialog closes without a profile
                // update.
                val account = FirebaseAuth.getInstance().currentUser ?: return
                val editText = editName.text.toString()
                val profileChangeBuilder = UserProfileChangeRequest.Builder()
                if (editText == null) {
                    profileChangeBuilder.setDisplayName(null)
                } else {
                    profileChangeBuilder.setDisplayName(editText)
                }
                val photoUri = Uri.parse("https://s.sample-site.example/img/ic_user_default.png")
                if (photoUri == null) {
                    profileChangeBuilder.setPhotoUri(null)
                } else {
                    profileChangeBuilder.setPhotoUri(photoUri)
                }
                val profileUpdates = profileChangeBuilder.build()
                account.updateProfile(profileUpdates).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.d(LOG_TAG, "User profile updated.")
                            // Runs only on a successful update; on failure the user stays on this
                            // screen, still signed in.
                            AuthSuccess()
                        }
                    }
            }
        }
    }
}
