/*
 * Runs the profile screen for the current Firebase user: it shows name, photo, status, review
 * count and exchange-coin count, opens other screens on click and hosts the order and statistics
 * child fragments. onCreateView fills the labels from cached preferences, then each onResume calls
 * start(), which reloads the user, attaches two Firebase value listeners that onPause removes
 * again, and counts coins on a background thread that posts the result back to the UI thread. The
 * binding is shared by all callbacks and is nulled in onDestroyView, so the asynchronous callbacks
 * check it before touching views. The fragment receives MessageEvent posts only between onStart
 * and onStop, while it is registered with EventBus.
 */
package com.belnolor.coins.features.profile

import com.belnolor.coins.utils.DialogClickListener
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.FragmentProfileBinding
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.features.chat.AuthorizationActivity
import com.belnolor.coins.features.chat.DialogExchangeReviews
import com.belnolor.coins.features.chat.DialogExchangeUser
import com.belnolor.coins.features.chat.data.ChatMessageExchange
import com.belnolor.coins.features.chat.data.UserStatus
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.features.quiz.QuizActivity
import com.belnolor.coins.utils.DialogViewHelper
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject2
import com.belnolor.coins.viewModel.ModelExchangeSync
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.Executors

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Hilt injects coinsRepository through the generated Hilt_ProfileFragment base when the fragment
 * attaches, so the field is ready before any click handler uses it.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {
    @Inject
    lateinit var coinsRepository: CoinsRepository
    /**
     * Reread in start() on every resume; null means nobody is signed in.
     */
    private var mFirechatUser: FirebaseUser? = null
    private var mUsername: String? = null
    /**
     * The string "0" is the preference default and marks that no cached photo URL exists.
     */
    private var mPhotoUrl: String? = null
    private var sharedPref1: SharedPreferences? = null
    /**
     * Read from the "PREMIUM" preference with default 0: 0 shows the quiz card, and a value above
     * 3 lets the update card skip the offer dialog.
     */
    private var isPremium = 0
    /**
     * Set in start() and used as the child key under both "users" and "userRewiews".
     */
    private var mUid: String? = null


    private var mSimpleFirechatDatabaseReference: DatabaseReference? = null

    private var mRewardedAd: RewardedAd? = null
    private var mRewardedAdLoader: RewardedAdLoader? = null

    private var binding: FragmentProfileBinding? = null

    /**
     * The references and listeners are kept so onPause can detach exactly the listeners that
     * start() attached.
     */
    private var statusRef: DatabaseReference? = null
    private var statusListener: ValueEventListener? = null
    private var reviewRef: DatabaseReference? = null
    private var reviewListener: ValueEventListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // Initialize Firechat user
        mFirechatUser = FirebaseAuth.getInstance().currentUser
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().reference
        isPremium = sharedPref1!!.getInt("PREMIUM", 0)
        // Cached values are shown at once, before the Firebase listeners deliver fresh ones; "0"
        // means nothing has been cached yet.
        var userStatus = sharedPref1!!.getString("userStatus", "0")

        if (userStatus != "0") {
            binding!!.status.text = userStatus
        }
        val reviewsCount = sharedPref1!!.getString("reviewsCountI", "0")
        if (reviewsCount != "0") {
            binding!!.review.text = reviewsCount
        }

        binding!!.linearLayoutKolvo.setOnClickListener { startAllCoindFragment() }




        // The call resolves to this fragment's private method of the same name, not the activity
        // constructor, so it opens the sign-in screen.
        binding!!.buttonEdit.setOnClickListener { AuthorizationActivity() }

        // These handlers are set only if a user is signed in when the view is created; a later
        // sign-in does not add them until the view is recreated.
        if (mFirechatUser != null) {
            binding!!.linearLayoutExchanhe.setOnClickListener { startDialogExchangeUser() }
            binding!!.linearLayoutReview.setOnClickListener { startReviews() }


            binding!!.imageEdit.visibility = View.VISIBLE
            binding!!.imageEdit.setOnClickListener { startProgileEditActivity() }


            if (isPremium == 0) {
                binding!!.cardViewQuiz.visibility = View.VISIBLE
                binding!!.cardViewQuiz.setOnClickListener { startQuizActivity() }
            }
        }
        // Initialize in-app billing
        val billingManager = BillingManager(requireActivity())
        billingManager.init()

        // The orders and the statistics charts are parts of this screen.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.orderFragmentContainerView, ProfileOrderFragment())
                .replace(R.id.statFragmentContainerView, ProfileStatFragment())
                .commit()
        }


        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // Clearing the listener stops the loader from keeping a reference to this fragment after
        // its view is gone.
        if (mRewardedAdLoader != null) {
            mRewardedAdLoader!!.setAdLoadListener(null)
            mRewardedAdLoader = null
        }
        destroyRewardedAd()
    }

    private fun destroyRewardedAd() {
        if (mRewardedAd != null) {
            mRewardedAd!!.setAdEventListener(null)
            mRewardedAd = null
        }
    }


    private fun startProgileEditActivity() {
        val i = Intent(requireActivity(), ProfileEditActivity::class.java)
        startActivity(i)
    }

    /**
     * Prompts for a display name; the save button is handled by DialogClickListener with the code
     * 4, this fragment and the text field.
     */
    private fun reUserName() {
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle("Введите ваше имя")
        val input = EditText(requireActivity())
        builder.setView(DialogViewHelper.wrapWithDialogMargins(requireActivity(), input))


        builder.setPositiveButton(getString(R.string.save), DialogClickListener(4, this, input))
        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog: DialogInterface, _: Int -> cancelDialog(dialog) }
        builder.show()
    }

    /**
     * Empty input changes nothing; otherwise the label, the Firebase Auth profile and
     * users/{uid}/userName are all updated, and the database write does not wait for the Auth
     * update. mUid must already be set, which start() does before userProfile can open the dialog.
     */
    private fun onUserNameConfirmed(input: EditText) {
        mUsername = input.getText().toString()

        if (mUsername == null || mUsername == "") {
            return
        }
        binding!!.userName.text = mUsername
        // Update the user profile
        val profile = UserProfileChangeRequest.Builder()
        profile.setDisplayName(mUsername)
        mFirechatUser!!.updateProfile(profile.build())
            .addOnCompleteListener { task -> onUserNameUpdated(task) }

        //Записываем имя также в users
        FirebaseDatabase.getInstance()
            .reference
            .child("users")
            .child(mUid!!)
            .child("userName")
            .setValue(mUsername)
    }

    private fun cancelDialog(dialog: DialogInterface) {
        dialog.cancel()
    }


    private fun onUserNameUpdated(task: Task<*>) {
        if (task.isSuccessful) {
            Log.d(
                "LOG_TAG", "User profile updated."
            )
        }
    }

    /**
     * Takes the photo URL from the last provider entry that has one, so with providers [password
     * without photo, Google with photo] the Google URL wins. The Auth profile is updated only for
     * a real URL, but Glide loads in every case and falls back to user_default when loading fails.
     */
    private fun reUserPhoto() {
        if (binding == null) return
        val providerData = mFirechatUser!!.providerData
        for (UserInfo in providerData) {
            if (UserInfo.photoUrl != null) {
                mPhotoUrl = UserInfo.photoUrl.toString()
            }
        }
        if (mPhotoUrl != null && mPhotoUrl != "0") {
            val profile = UserProfileChangeRequest.Builder()
            // Concatenating with an empty string turns the nullable field into a String for
            // Uri.parse.
            val photoUrl = Uri.parse("" + mPhotoUrl)
            profile.setPhotoUri(photoUrl)
            mFirechatUser!!.updateProfile(profile.build())
                .addOnCompleteListener { task -> onPhotoUpdated(task) }
        }
        Glide.with(this)
            .load(mPhotoUrl)
            .error(R.drawable.user_default)
            .into(binding!!.imgProfilePic)
    }

    private fun onPhotoUpdated(task: Task<*>) {
        if (task.isSuccessful) {
            Log.d(
                "TAG", "User profile updated."
            )
        }
    }

    /**
     * Marks "all" as the current catalog in the repository before the list screen starts, so the
     * list opens with that catalog.
     */
    private fun startAllCoindFragment() {
            val i = Intent(requireActivity(), ListActivity::class.java)
            i.putExtra("CaseId", "")
            i.putExtra("parent", "profile")
            i.putExtra("nameseria", getString(R.string.title_section2))
            i.putExtra("catalog", "all")
            // Inside run the activity is the receiver, so getString is resolved on the activity.
            requireActivity().run {
                coinsRepository.createCurrentCatalog(
                    "all",
                    this.getString(R.string.title_section2)
                )
            }
            startActivity(i)

        //  Анимация
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }


    /**
     * The user id goes out twice, under "Text2" and "Text9".
     */
    private fun startDialogExchangeUser() {
        val i = Intent(requireActivity(), DialogExchangeUser::class.java)
        i.putExtra("Text1", mUsername)
        i.putExtra("Text2", mUid)
        i.putExtra("Text6", mPhotoUrl)
        i.putExtra("Text9", mUid)
        startActivity(i)
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out)
    }

    /**
     * show() commits asynchronously, so the dialog is not attached yet when setArguments runs
     * after it.
     */
    private fun startReviews() {
        val dialogFragment: DialogFragment = DialogExchangeReviews()
        dialogFragment.show(
            requireActivity().supportFragmentManager, "DialogExchangeReviews"
        )
        val bundle = Bundle()
        bundle.putParcelable(
            "key", MyObject2(
                mUsername,
                mUid,
                "0",
                "0",
                "",
                mPhotoUrl,
                "",
                "",
                mUid,
                "0"
            )
        )
        dialogFragment.setArguments(bundle)
    }


    private fun AuthorizationActivity() {
        val i = Intent(requireActivity(), AuthorizationActivity::class.java)
        i.putExtra("ActId", "dialogUser")
        // If an AuthorizationActivity is already in the task, the activities above it are closed
        // and that one is reused.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        requireActivity().overridePendingTransition(
            android.R.anim.slide_in_left, android.R.anim.slide_out_right
        )
    }

    private fun startQuizActivity() {
        val i = Intent(requireActivity(), QuizActivity::class.java)
        startActivity(i)
        requireActivity().overridePendingTransition(
            android.R.anim.fade_in, android.R.anim.fade_out
        )
    }


    /**
     * The label is set without waiting for the name dialog to return. The photo comes first from
     * the "mPhotoUrl" preference, and only if that holds the default "0" from the Auth user's
     * photo URL.
     */
    private fun userProfile() {
        mUsername = mFirechatUser!!.displayName
        if (mUsername == null || mUsername!!.isEmpty()) {
            reUserName()
        }
        binding!!.userName.text = mUsername + "\n(" + mFirechatUser!!.email + ")"

        mPhotoUrl = sharedPref1!!.getString("mPhotoUrl", "0")
        if (mPhotoUrl == "0" && mFirechatUser!!.photoUrl != null) {
            mPhotoUrl = mFirechatUser!!.photoUrl.toString()
        }

        // If the load fails, reUserPhoto retries with the provider photos one second later;
        // returning false lets Glide finish its own failure handling.
        Glide.with(this).load(mPhotoUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                // Retry with the provider's photo after a short delay
                Handler().postDelayed({
                    // The view may be destroyed during the one-second delay, so the retry checks
                    // the binding first.
                    if (binding != null) {
                        reUserPhoto()
                    }
                }, 1000)

                return false
            }

            override fun onResourceReady(
                resource: Drawable, model: Any, target: Target<Drawable>?,
                dataSource: DataSource, isFirstResource: Boolean,
            ): Boolean {
                return false
            }
        }).into(binding!!.imgProfilePic)
    }


    /**
     * Listens to the whole users/{uid} node, so any write under it, such as reviewsCountI from
     * countReview, fires onDataChange again. The label changes only when the mapped status value
     * is present.
     */
    private fun status() {
        val clickPostRef = mSimpleFirechatDatabaseReference!!.child("users").child(mUid!!)
        statusRef = clickPostRef
        statusListener = clickPostRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(postSnapshot: DataSnapshot) {
                val userStatus = postSnapshot.getValue(
                    UserStatus::class.java
                )
                if (userStatus != null) {
                    if (userStatus.getuserStatus() != null) {
                        if (binding != null) {
                            binding!!.status.text = userStatus.getuserStatus()
                        }
                    }
                }
            }

            // Errors are ignored, so the label keeps its last value.
            override fun onCancelled(firechatError: DatabaseError) {}
        })
    }


    /**
     * The explicit key "updateEx" keeps this ViewModel separate from the default-keyed one in
     * startModelExchangeSync. The stored timestamp is what dialogEx later reads to choose between
     * a trial run and billing.
     */
    private fun updateEx() {
        val model: ModelExchangeSync = ViewModelProvider(
            this, ModelExchangeSync.ModelFactoryExchangeSync(
                requireActivity().application, mUid, "", "updateEx"
            )
        ).get("updateEx", ModelExchangeSync::class.java)
        model.getData().observe(this) { nomer -> onUpdateExResult(nomer) }
        sharedPref1!!.edit().putLong("updateEx555", System.currentTimeMillis()).apply()
    }


    private fun showUpdateEx() {
        binding!!.cardViewupDateEx.visibility = View.VISIBLE
        binding!!.cardViewupDateEx.setOnClickListener { onUpdateExClick() }
    }


    /**
     * With the default key, repeated calls return the instance created first, so later uid and
     * nomer values reach the factory but are not used. Removing the observers first stops them
     * from stacking on repeated calls.
     */
    private fun startModelExchangeSync(uid: String, nomer: String) {
        val model: ModelExchangeSync = ViewModelProvider(
            this, ModelExchangeSync.ModelFactoryExchangeSync(
                requireActivity().application, uid, "", nomer
            )
        ).get(ModelExchangeSync::class.java)
        model.getData().removeObservers(this)
        model.getData().observe(this) { status -> onSyncStatus(status) }
    }


    private fun countCoins(isUpdate: Boolean) {
        // A new single-thread executor is made on every call so the count is not read on the main
        // thread.
        val executors = Executors.newSingleThreadExecutor()
        executors.execute { loadCoinCount(isUpdate) }
    }

    private fun loadCoinCount(isUpdate: Boolean) {
        // Returns quietly if the fragment is no longer attached to a context.
        val appContext = context?.applicationContext ?: return
        val count = CoinsHelper.getMyExcangeCoins(appContext)
        val runnable = Runnable {
            if (binding != null) {
                binding!!.exchanhe.text = "" + count
                // Example: with a count of 5 and isUpdate true, the card is shown and a sync
                // starts. After the sync reports "Готово", countCoins(false) recounts without
                // starting another sync, so the loop ends. A count of 0 triggers neither.
                if (mUid != null && count > 2) {
                    showUpdateEx()
                }
                if (mUid != null && isUpdate && count > 0 && count < 10) {
                    startModelExchangeSync(mUid!!, "")
                }
            }
        }
        activity?.runOnUiThread(runnable)
    }


    /**
     * EventBus calls this in its default mode, on the posting thread, and only while the fragment
     * is registered.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        binding!!.kolvo.text = event.message
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        start()
    }

    /**
     * Detaching here means no listener stays attached while paused; start() attaches new ones on
     * resume.
     */
    override fun onPause() {
        super.onPause()
        statusListener?.let { statusRef?.removeEventListener(it) }
        statusListener = null
        reviewListener?.let { reviewRef?.removeEventListener(it) }
        reviewListener = null
    }

    /**
     * When signed out, only the login button is shown. Otherwise mUid must be set first, because
     * userProfile, status, countCoins and countReview all read it.
     */
    private fun start() {
        mFirechatUser = FirebaseAuth.getInstance().currentUser
        if (mFirechatUser == null) {
            binding!!.userName.visibility = View.GONE
            binding!!.status.visibility = View.GONE
            binding!!.buttonEdit.visibility = View.VISIBLE
            binding!!.buttonEdit.text = getString(R.string.login)
            return
        }
        binding!!.userName.visibility = View.VISIBLE
        binding!!.status.visibility = View.VISIBLE
        binding!!.buttonEdit.visibility = View.GONE
        mUid = mFirechatUser!!.uid
        userProfile()
        status()
        countCoins(true)
        countReview()
    }

    /**
     * The review count is the number of children under userRewiews/{uid}. It is cached as a string
     * preference and written negated to users/{uid}/reviewsCountI; for example 7 children give the
     * label "7", the preference "7" and the database value -7. If the node is missing, getValue
     * returns null and nothing is updated.
     */
    private fun countReview() {
        reviewRef = mSimpleFirechatDatabaseReference!!.child("userRewiews")
            .child(mUid!!)
        reviewListener = reviewRef!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(postSnapshot: DataSnapshot) {
                    val countReview1 = postSnapshot.getValue(
                        ChatMessageExchange::class.java
                    )
                    if (countReview1 != null) {
                        if (binding != null) {
                            val countReview = postSnapshot.childrenCount
                            binding!!.review.text = "" + countReview

                            sharedPref1!!.edit().putString("reviewsCountI", "" + countReview)
                                .apply()

                            mSimpleFirechatDatabaseReference!!.child("users")
                                .child(mUid!!)
                                .child("reviewsCountI")
                                .setValue(-1 * countReview.toLong())
                        }
                    }
                }

                override fun onCancelled(firechatError: DatabaseError) {}
            })
    }


    //покупка новой
    private fun dialogEx() {
        // A stored timestamp of 0 means updateEx has never run, so the button reads "Попробовать"
        // and runs it. After that the button reads "OK" and opens billing instead.
        val lastUpdateMillis = sharedPref1!!.getLong("updateEx555", 0)
        var nomer = "Попробовать"
        if (lastUpdateMillis != 0L) nomer = "OK"
        val finalNomer = nomer
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        builder.setTitle(R.string.for_numizmat)
        builder.setPositiveButton(
            finalNomer
        ) { dialog: DialogInterface?, _: Int ->
            if (lastUpdateMillis == 0L) updateEx()
            else startBilling()
        }

        builder.setCancelable(true)
        builder.setOnCancelListener { dialog: DialogInterface? -> onBillingDialogCancel() }


        builder.show()
    }

    private fun onBillingDialogCancel() {
    }


    private fun startBilling() {
        val i = Intent(requireActivity(), BillingActivity::class.java)
        startActivity(i)
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Does nothing without a user id; a premium level above 3 updates directly without the dialog.
     */
    private fun onUpdateExClick() {
        if (mUid != null) {
            if (isPremium > 3) updateEx()
            else dialogEx()
        }
    }

    /**
     * Only the first element of the status array is read; "Готово" triggers a recount with
     * isUpdate false.
     */
    private fun onSyncStatus(nomer: Array<String>) {
        Log.e("LOG_TAG", "ModelExchangeSync " + nomer[0])
        if (nomer[0] == "Готово") {
            countCoins(false)
        }
    }

    /**
     * Any first element other than "Готово" is shown to the user as a short toast.
     */
    private fun onUpdateExResult(nomer: Array<String>) {
        if (nomer[0] != "Готово") Toast.makeText(requireActivity(), nomer[0], Toast.LENGTH_SHORT)
            .show()
    }


    /**
     * A static bridge with the dialog-click signature; it ignores the dialog and the button index
     * and passes the text field on to onUserNameConfirmed.
     */
    companion object {
        @JvmStatic
        fun onProfileInputOk(fragment: ProfileFragment, input: EditText, dialog: DialogInterface, which: Int) =
            fragment.onUserNameConfirmed(input)
    }
}
