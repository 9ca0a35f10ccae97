package com.belnolor.coins.features.chat

import app.dispatch3.l0_2

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.o1_2

import ba.h_2

import c.y_2

import com.belnolor.coins.R
import com.belnolor.coins.base.R as BaseR
import com.belnolor.coins.base.databinding.ActivityAuthorizationBinding
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.viewModel.ModelExchangeSync
import com.firebase.ui.auth.KickoffActivity
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.s0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import h.k_2

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import lg.g_2

import nb.m_2

import t6.d0_2

import tf.k1_2
import tf.m1_2
import tf.q0_2

class AuthorizationActivity : k_2() {
    private var mUid: String? = null
    private var mUsername: String? = null
    private lateinit var mFirebaseAuth: FirebaseAuth
    private var mPhotoUrl: String? = null
    private var mActId: String? = null
    private lateinit var binding: ActivityAuthorizationBinding

    private val LOG_TAG = "myLogsAuth"

    private val signInLauncher = registerForActivityResult(h_2()) { result ->
        val response = result.a
        val resultCode = result.b
        // A result of RESULT_OK with no user still counts as a failure. It shows a toast and stays
        // on this screen.
        if (resultCode == RESULT_OK) {
            val user = FirebaseAuth.getInstance().f
            if (user == null) {
                Toast.makeText(this, "Ошибка: пользователь не найден", Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            AuthSuccess()
        } else {
            val error = response?.g
            if (error != null) {
                // Код ошибки FirebaseUI
                when (error.b) {
                    // Codes 1 and 0 get fixed messages. Any other code is shown as a raw number.
                    1 -> {
                        Toast.makeText(this, "Нет подключения к интернету", Toast.LENGTH_LONG).show()
                    }
                    0 -> {
                        Toast.makeText(this, "Неизвестная ошибка", Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        Toast.makeText(this, "Ошибка входа: ${error.b}", Toast.LENGTH_LONG).show()
                    }
                }
                Log.e(LOG_TAG, "Sign-in error", error)
            } else {
                Toast.makeText(this, "Вход отменён", Toast.LENGTH_SHORT).show()
                Log.e(LOG_TAG, "Sign-in cancelled by user")
            }
            // After any failure or cancellation, the inline email form is shown as a way to sign
            // in without FirebaseUI.
            binding.LinearLayoutEmail.visibility = View.VISIBLE
        }
    }
    private fun AuthSuccess()
    {
        newToken()
        binding.signInButton.visibility = View.GONE
        binding.signOutButton.visibility = View.VISIBLE
        binding.status.visibility = View.GONE
        val user = mFirebaseAuth.f
        mUid = user.D()
        Log.e(LOG_TAG, "result mUid " + mUid)
        val userImpl = user as uf.h_2
        // The stored photo URL is replaced only when the user has one. Otherwise it keeps its
        // earlier value, which is null on a fresh start.
        if (userImpl.c.c() != null) {
            mPhotoUrl = userImpl.c.c().toString()
        }
        startModelExchangeSync(mUid, "")
        val sPref: SharedPreferences
        sPref = d0_2.a(applicationContext)
        val ed = sPref.edit()
        // Removed again in voidSignOut.
        ed.putString("mUid", mUid)
        ed.apply()
        com.bumptech.glide.b_2.b(this).e(this).o(mPhotoUrl).B(binding.imgProfilePic)
        setUserRights()
        // An ActId of "dialog" opens MainActivity and leaves this screen on the back stack. Any
        // other ActId opens ChatActivity and finishes this screen. onCreate must have set mActId
        // before this runs.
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
    fun isGooglePlayServicesAvailable(): Boolean {
        val availability = kc.e_2.e
        return availability.c(
            this,
            kc.f_2.a
        ) == 0
    }

    private fun createAccountEmail(email: String, password: String) {
        s0_2.d(email)
        s0_2.d(password)
        k1_2(mFirebaseAuth, email, password, 0).a(mFirebaseAuth, mFirebaseAuth.k, mFirebaseAuth.o)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) { // Создание аккаунта успешно, запрашиваем имя пользователя
                    Log.d(LOG_TAG, "createUserWithEmail:success")
                    // A new account asks for a display name first. AuthSuccess runs only after
                    // that profile update succeeds, so a failed update leaves the user on this
                    // screen.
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
        s0_2.d(email)
        s0_2.d(password)
        m1_2(mFirebaseAuth, email, false, null, password, mFirebaseAuth.k).a(mFirebaseAuth, mFirebaseAuth.k, mFirebaseAuth.n)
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
                    // The next step is picked from the exception text. A message containing "no
                    // user" creates an account with the same email and password. One containing
                    // "password" marks the password field and shows the reset button. Changing
                    // these message checks changes which path runs.
                    if (task.exception.toString().contains("no user")) { // Пользователя нет, создаём аккаунт
                        createAccountEmail(email, password)
                    } else if (task.exception.toString().contains("password")) {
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
    val onBackPressedCallback = object : y_2(true) {
        override fun handleOnBackPressed() {
            onBackPressed1()
        }
    }
    private fun saveUserName() {
        val builder = xd.b_2(this, com.belnolor.coins.base.R.style.DialogLight)
        builder.z(com.belnolor.coins.base.R.string.setUserName)
        val editName = EditText(this)
        val container = DialogViewHelper.wrapWithDialogMargins(this, editName)
        val dialogParams = builder.c as h.e_2
        dialogParams.t = container
        val login = binding.EditTextEmail.text.toString()
        val pos = login.indexOf('@')
        if (pos > 0) {
            editName.setText(login.substring(0, pos))
        }
        builder.x(com.belnolor.coins.base.R.string.save) { dialog, _ ->
            val account = FirebaseAuth.getInstance().f ?: return@x
            val editText = editName.text.toString()
            val profileChangeBuilder = q0_2()
            if (editText == null) {
                profileChangeBuilder.c = true
            } else {
                profileChangeBuilder.a = editText
            }
            // New email accounts get this fixed default avatar together with the chosen name.
            val photoUri = Uri.parse("https://s.sample-site.example/img/ic_user_default.png")
            if (photoUri == null) {
                profileChangeBuilder.d = true
            } else {
                profileChangeBuilder.b = photoUri
            }
            val profileUpdates = profileChangeBuilder.a()
            account.G(profileUpdates).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d(LOG_TAG, "User profile updated.")
                        AuthSuccess()
                    }
                }
        }
        dialogParams.m = false
        builder.r()
    }
    private fun startSignIn() {
        // Without Google Play services, FirebaseUI is never launched and only the email form is
        // offered.
        if (!isGooglePlayServicesAvailable()) {
            binding.LinearLayoutEmail.visibility = View.VISIBLE
        } else {
            binding.LinearLayoutEmail.visibility = View.GONE

            val emailConfig = ba.c_2().a()
            val googleBuilder = ba.d_2()
            val googleParams = googleBuilder.b
            // Параметры входа через Google, если они ещё не заданы
            if (!googleParams.containsKey("extra_google_sign_in_options")) {
                ba.d_2.a()
                val scopeUris: List<String> = Collections.emptyList()
                val optionsBuilder = GoogleSignInOptions.a_2(GoogleSignInOptions.l)
                val requestedScopes = optionsBuilder.a
                requestedScopes.add(GoogleSignInOptions.m)
                for (scopeUri in scopeUris) {
                    val extraScopes = arrayOf<Scope>()
                    requestedScopes.add(Scope(1, scopeUri))
                    requestedScopes.addAll(Arrays.asList(*extraScopes))
                }
                val options = optionsBuilder.a()
                if (googleParams.containsKey("extra_google_sign_in_options")) {
                    throw IllegalStateException("Cannot overwrite previously set sign-in options.")
                }
                val googleOptionsBuilder = GoogleSignInOptions.a_2(options)
                var clientId = options.h
                // Falls back to the default_web_client_id resource when the options carry no
                // server client id.
                if (clientId == null) {
                    ba.d_2.a()
                    clientId = ba.f_2.g.getString(R.string.default_web_client_id)
                }
                // Проверяем, что среди scope есть "email"
                val grantedScopes = ArrayList(options.c)
                val size = grantedScopes.size
                var index = 0
                // Stops at the first scope named "email". If the list runs out first, it only logs
                // a warning and the flow goes on. For example, scopes [profile] give the warning,
                // and [profile, email] stop at index 1.
                do {
                    if (index >= size) {
                        Log.w(
                            "AuthUI",
                            "The GoogleSignInOptions passed to setSignInOptions does not request the 'email' scope. In most cases this is a mistake! Call requestEmail() on the GoogleSignInOptions object."
                        )
                        break
                    }
                    val scope = grantedScopes[index] as Scope
                    index++
                } while ("email" != scope.c)
                googleOptionsBuilder.d = true
                s0_2.d(clientId)
                val previousClientId = googleOptionsBuilder.e
                // The builder must not already hold a different server client id. A matching or
                // absent id passes.
                s0_2.a(
                    "two different server client ids provided",
                    previousClientId == null || previousClientId.equals(clientId)
                )
                googleOptionsBuilder.e = clientId
                googleParams.putParcelable("extra_google_sign_in_options", googleOptionsBuilder.a())
            }
            val googleConfig = ba.e_2(googleParams, googleBuilder.a)

            // Все провайдеры
            val providers = Arrays.asList(emailConfig, googleConfig)

            val app = ba.f_2.a(kf.i.e()).a
            val selectedProviders = ArrayList<ba.e_2>()
            com.bumptech.glide.c_2.f(providers, "idpConfigs cannot be null")
            // Guest sign-in alone is rejected. A provider list with the same config twice throws
            // before any UI is launched.
            if (providers.size == 1 && providers[0].b.equals("anonymous")) {
                throw IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.")
            }
            selectedProviders.clear()
            for (config in providers) {
                if (selectedProviders.contains(config)) {
                    throw IllegalArgumentException("Each provider can only be set once. ${config.b} was set twice.")
                }
                selectedProviders.add(config)
            }
            val logo = com.belnolor.coins.base.R.drawable.ic_splash
            val privacyPolicyUrl = getString(com.belnolor.coins.base.R.string.privacy_policy_link)
            com.bumptech.glide.c_2.f(privacyPolicyUrl, "privacyPolicyUrl cannot be null")
            if (selectedProviders.isEmpty()) {
                selectedProviders.add(ba.c_2().a())
            }
            app.b()
            val appContext = app.a
            app.b()
            val appName = app.b
            val loginIntetn: Intent = ea.c_2.h(
                    appContext,
                    KickoffActivity::class.java,
                    ca.c_2(
                        appName,
                        selectedProviders,
                        null,
                        R.style.FirebaseUI_DefaultMaterialTheme,
                        logo,
                        "https://sample-site.example/help/conditions.html",
                        privacyPolicyUrl,
                        false,
                        false,
                        false,
                        false,
                        null,
                        null,
                        null
                    )
            )
            signInLauncher.a(loginIntetn)
        }
    }
    private fun startSignInEmail() {
        binding.TextInputLayoutPassword.error = null
        binding.TextInputLayoutEmail.error = null
        // Only the presence of '.' and '@' anywhere is checked, so "a.b@c" passes. Passwords must
        // have at least 6 characters. Both errors are cleared first, so only the current failure
        // is shown.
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
        s0_2.d(email)
        // Only success gives feedback. The toast shows the field's current text, not the email
        // argument.
        mFirebaseAuth.d(email, null)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(LOG_TAG, "Email sent.")
                    Toast.makeText(
                        this,
                        "Письмо отправлено на " + binding.EditTextEmail.text.toString(),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
    }
    private fun newToken() { // Сохраняем FCM токен устройства в базе
        FirebaseMessaging.c().e().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }
            // Получить новый FCM токен
            val token = task.result
            val insanceID =
                getString(com.belnolor.coins.base.R.string.instanceId)
            // The token is stored under users/<mUid>/<instanceId resource>. mUid is read when the
            // token arrives, not when newToken is called. A failed token fetch is silently
            // ignored.
            val userDb = g_2.b().c().A("users")
            userDb.A(mUid).A(insanceID).F(token)
        }
    }
    fun voidsignIn(view: View) {
        // Picks the same split as startSignIn: the FirebaseUI flow when Play services are present,
        // otherwise the inline email form.
        if (isGooglePlayServicesAvailable()) startSignIn() else startSignInEmail()
    }
    private fun setUserRights() {
        val shared_premium = d0_2.b(this)
        val sPref: SharedPreferences
        sPref = getSharedPreferences(shared_premium, MODE_PRIVATE)
        // The listed uids get PREMIUM 3 and NUMIZMAT3. Nothing here clears these flags, so any
        // other uid keeps whatever the file already holds.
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
        val ed = sPref.edit()
        // The ADM flag is only ever set here, never removed. The edit is applied even when nothing
        // was put.
        if (mUid == "BBeYcvYxGybbMP4hTjqMWv9mXbo2" || mUid == "zXYvPn3fZGVAw1bXQnb2Sp4gKwB3") {
            ed.putBoolean("ADM", true)
        }
        ed.apply()
    }
    fun voidforgot(view: View) {
        sendPasswordReset(binding.EditTextEmail.text.toString())
    }
    @Throws(PackageManager.NameNotFoundException::class)
    fun voidSignOut(view: View) {
        binding.signOutButton.visibility = View.GONE
        binding.signInButton.visibility = View.VISIBLE
        binding.status.visibility = View.VISIBLE
        binding.status.text = getString(com.belnolor.coins.base.R.string.signed_out)
        val sPref: SharedPreferences
        sPref = d0_2.a(applicationContext)
        val ed = sPref.edit()
        ed.remove("mUid")
        // The write uses commit, so it finishes before signOut starts.
        ed.commit()
        com.bumptech.glide.b_2.b(this).e(this).m(com.belnolor.coins.base.R.drawable.user_default)
            .B(binding.imgProfilePic)
        signOut()
    }
    override fun onCreate(bundle: Bundle?) {
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(bundle)
        binding = ActivityAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back always finishes this screen, whatever the sign-in state.
        onBackPressedDispatcher.a(this, onBackPressedCallback)
        val intent = intent
        val extras = intent.extras
        mActId = extras!!.getString("ActId")
        // Инициализация Firebase объектов
        mFirebaseAuth = FirebaseAuth.getInstance()
        val curUser = mFirebaseAuth.f
        // With no signed-in user, the sign-in flow starts right away from onCreate.
        if (curUser == null) { // Пользователь вышел
            binding.signOutButton.visibility = View.GONE
            binding.status.text = getString(com.belnolor.coins.base.R.string.signed_out)
            startSignIn() // Вход в программу
        } else {
            binding.LinearLayoutEmail.visibility = View.GONE
            // пользователь зашел в программу
            binding.signInButton.visibility = View.GONE
            binding.signOutButton.visibility = View.VISIBLE
            val userImpl = curUser as uf.h_2
            mUsername = userImpl.c.d

            val iterator = curUser.m().iterator()
            while (iterator.hasNext()) {
                val profile = iterator.next()
                // Only the first non-null profile name fills an empty mUsername. Later profiles do
                // not override it.
                if (mUsername == null && profile.d() != null) {
                    mUsername = profile.d()
                }
            }
            mUid = curUser.D()
            // Статус входа в программу
            binding.status.setText(
                getString(com.belnolor.coins.base.R.string.signed_in_fmt) + mUsername
            )
            val sPref_shared_premium =
                d0_2.b(this)
            val sPref: SharedPreferences
            sPref = getSharedPreferences(sPref_shared_premium, MODE_PRIVATE)
            // "0" means no stored URL. The fallback order is the user's own URL, then the last
            // non-null provider URL. If neither exists, the value stays "0", and that string is
            // passed to Glide and written to PhotoUrl.
            mPhotoUrl = sPref.getString("mPhotoUrl", "0")
            if (mPhotoUrl!! == "0") {
                mPhotoUrl = if (userImpl.c.c() != null) {
                    userImpl.c.c().toString()
                } else {
                    for (profile in curUser.m()) {
                        if (profile.c() != null) {
                            mPhotoUrl = profile.c().toString()
                        }
                    }
                    mPhotoUrl.toString() // in case there are no profile urls...
                }
            }
            // The profile name is rewritten with the same value on every launch while it is
            // non-empty.
            if (mUsername != null && mUsername != "") {
                val profileChangeBuilder = q0_2()
                if (mUsername == null) {
                    profileChangeBuilder.c = true
                } else {
                    profileChangeBuilder.a = mUsername
                }
                val profileUpdates = profileChangeBuilder.a()
                curUser.G(profileUpdates).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.d(LOG_TAG, "User profile updated.")
                        }
                    }
            }
            com.bumptech.glide.b_2.b(this).e(this).o(mPhotoUrl).B(binding.imgProfilePic)
            newToken()
            setUserRights()
            // userName is written only when non-empty. PhotoUrl below is always written.
            if (mUsername != null && mUsername != "") g_2.b().c().A("users")
                .A(mUid)
                .A("userName").F(mUsername)
            g_2.b().c().A("users").A(mUid)
                .A("PhotoUrl").F(mPhotoUrl)
            // Sign-in passes an empty com value. signOut passes "del".
            startModelExchangeSync(mUid, "")
        }
    }
    private fun startModelExchangeSync(mUid: String?, com: String) {
        var errorString: String
        errorString = getString(BaseR.string.loading_error)
        val factory = ModelExchangeSync.ModelFactoryExchangeSync(application, mUid, "", com)
        val provider = o1_2(this, factory)
        val model = provider.b(ModelExchangeSync::class)
        model.getData().d(this) { records -> Log.e(LOG_TAG, "ModelExchangeSync " + records[0]) }
    }
    @Throws(PackageManager.NameNotFoundException::class)
    private fun signOut() {
        Log.e(LOG_TAG, "signOut $mUid")
        val authUi = ba.f_2.a(kf.i.e())
        // Missing Play services is only logged, and sign-out continues.
        if (kc.e_2.e.c(this, kc.f_2.a) != 0) {
            Log.w("AuthUI", "Google Play services not available during signOut")
        }
        ba.f_2.b()
        // Очистка сохранённых учётных данных
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val clearSource = TaskCompletionSource<Void?>()
        val request = u2.a_2()
        val cancellationSignal = CancellationSignal()
        val callback = ka.b_2(clearSource, 2)
        val provider = m_2.b(m_2(this))
        if (provider == null) {
            callback.onError(v2.b_2("clearCredentialStateAsync no provider dependencies found - please ensure the desired provider dependencies are added"))
        } else {
            provider.onClearCredential(request, cancellationSignal, executor, callback)
        }
        // This runs on completion whether or not clearing succeeded. Every sign-out therefore
        // sends "del" and returns to MainActivity with CLEAR_TOP.
        clearSource.task.continueWith(l0_2(authUi, 7)).addOnCompleteListener { task ->
            startModelExchangeSync(mUid, "del")
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
