/*
 * Runs a picture quiz in which each question shows an image and four shuffled answers supplied by
 * QuizViewModel. A correct pick adds 10 points and loads the next question after two seconds. A
 * wrong pick marks the right answer and ends the run after two further one-second steps. The best
 * score is kept in SharedPreferences and, once above 100, written to a per-year Firebase node that
 * the leaderboard dialog reads back. Non-premium users get interstitial ads and a promo message on
 * winning. onCreateView must run first, because it sets up the binding, preferences, premium flag
 * and uid that every other method reads.
 */
package com.belnolor.coins.features.quiz

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.QuizFragmentBinding
import com.belnolor.coins.features.chat.data.UserStatus
import com.belnolor.coins.features.coins.MainActivity
import com.belnolor.coins.features.profile.AdsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

import java.util.Calendar
import java.util.Random

class QuizFragment : Fragment() {
    private lateinit var binding: QuizFragmentBinding
    private lateinit var mViewModel: QuizViewModel
    /**
     * Read from preference "mUid" with default "0"; a null or "0" value makes readFire and
     * saveFire return without touching Firebase.
     */
    private var m_uid: String? = null
    private var score = 0
    private var bestscore = 0
    private lateinit var sp: SharedPreferences
    /**
     * Text of the correct answer for the current question; select and WaitTaskError1 compare
     * option texts against it.
     */
    private var rusword1: String? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var mInterstitialAdLoader: InterstitialAdLoader? = null
    /**
     * Kept in a field so the leaderboard dialog's OK and cancel handlers can detach this same
     * listener.
     */
    private var valueEventListener1: ValueEventListener? = null
    val LOG_TAG: String = "myLogs"
    /**
     * Score at which winDialog fires; for premium users myscore raises it to bestscore whenever
     * bestscore is larger.
     */
    private var progressMax = 400
    /**
     * Copied from preference "PREMIUM"; 0 means non-premium, which enables ads and the promo text.
     */
    private var mIsPremium = 0

    /**
     * Runs one second after a wrong pick and turns green every option whose text equals rusword1,
     * then chains WaitTaskError2 for another second. The options stay unclickable throughout
     * because select already disabled them.
     */
    private fun WaitTaskError1() {
        Handler(Looper.getMainLooper()).postDelayed({
            if ((binding.text1.text.toString()) == rusword1) binding.text1.setBackgroundResource(R.color.md_green_500_75)
            if ((binding.text2.text.toString()) == rusword1) binding.text2.setBackgroundResource(R.color.md_green_500_75)
            if ((binding.text3.text.toString()) == rusword1) binding.text3.setBackgroundResource(R.color.md_green_500_75)
            if ((binding.text4.text.toString()) == rusword1) binding.text4.setBackgroundResource(R.color.md_green_500_75)
            WaitTaskError2()
        }, 1000)
    }

    /**
     * loserDialog must receive the score before it is reset. myscore(0) then redraws the progress
     * bar and label with the zeroed score.
     */
    private fun WaitTaskError2() {
        Handler(Looper.getMainLooper()).postDelayed({
            binding.table.visibility = View.GONE
            binding.buttonLayout.visibility = View.VISIBLE
            binding.buttonStart.setText(R.string.again)
            loserDialog(score)
            score = 0
            myscore(0)
        }, 1000)
    }

    /**
     * Updates the field and label and persists the value under "bestscore". Only values above 100
     * reach saveFire, so a stored best above 100 is uploaded again each time the view is created.
     */
    private fun bestscore(score: Int) {
        bestscore = score
        binding.progWordbook.text = getString(R.string.record) + ": $bestscore"
        sp.edit().putInt("bestscore", score).apply()
        if (bestscore > 100) saveFire(bestscore)
    }

    private fun finish() {
        val intent = Intent()
        intent.setClass(requireActivity(), MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Combines the current year with a fixed suffix, so each calendar year gets its own
     * leaderboard node under "user".
     */
    private fun getQuizKey(): String {
        return Calendar.getInstance().get(Calendar.YEAR).toString() + "quiz" + "mycoins"
    }

    /**
     * Draws random indices 0..3 and keeps only unseen ones until four are collected, which yields
     * a permutation and never null. For example, draws 2,2,0,3,0,1 give [2,0,3,1].
     */
    private val randomNumber: ArrayList<Int>?
        get() {
            val len = 4
            val range = ArrayList<Int>()
            var i = 0
            while (i < len) {
                val r = Random().nextInt(len)
                if (!range.contains(r)) {
                    range.add(r)
                    i++
                }
            }
            return range
        }


    /**
     * Does nothing until loadAd has created the loader. The loaded ad arrives later through
     * onAdLoaded.
     */
    private fun loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            val adRequestConfiguration =
                AdRequestConfiguration.Builder(getString(R.string.yandexAdsFullscreen)).build()
            mInterstitialAdLoader!!.loadAd(adRequestConfiguration)
        }
    }

    /**
     * Picks the title in this order: a score above bestscore gives New_record, otherwise a score
     * under 30 gives You_lose, otherwise game_over. A score of 20 with a best of 50 gives
     * You_lose. The ad is shown only for non-premium users, a score above 20 and an already loaded
     * ad.
     */
    private fun loserDialog(score: Int) {
        var Tiltle = getString(R.string.game_over)
        if (score > bestscore) Tiltle = getString(R.string.New_record) else if (score < 30) Tiltle =
            getString(R.string.You_lose)
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        val message = getString(R.string.score) + ": " + score
        builder.setTitle(Tiltle).setMessage(message).setPositiveButton(
            "\u041e\u041a"
        ) { dialog, which ->
            if (mIsPremium == 0 && score > 20 && mInterstitialAd != null) {
                showAd()
            } else Log.d(LOG_TAG, "The interstitial wasn't loaded yet.")
        }
        builder.setCancelable(false)
        builder.show()
    }

    private fun myscore(add: Int) {
        // For premium users the bar's maximum follows a higher best score, so the win threshold
        // moves up with it.
        if (mIsPremium != 0) if (bestscore > progressMax) progressMax = bestscore
        score = score + add
        binding.progressBarH.max = progressMax
        binding.progressBarH.progress = score
        binding.progWord.text = getString(R.string.score) + ": $score"
        // Fires only on exact equality: with 10 points per answer and progressMax 400, the 40th
        // correct answer triggers it.
        if (score == progressMax) winDialog(score)
        if (score > bestscore) bestscore(score)
    }

    /**
     * Shows the 10 entries with the highest "online" values for this year. The listener stays
     * attached and rebuilds the dialog on every data change until OK or cancel removes it.
     */
    private fun readFire() {
        if (m_uid == null || m_uid == "0") return
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        val mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().reference
        valueEventListener1 = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val children = snapshot.children
                var itemsArray = ""
                // Ranks count down from 11, so the tenth child gets 1. With only 3 entries the
                // labels read 8, 9 and 10, top first.
                var i = 11
                // Results come lowest first; prepending puts the best score on top as rank 1.
                for (dataSnapshot in children) {
                    val userStatus = dataSnapshot.getValue(UserStatus::class.java)!!
                    i -= 1
                    itemsArray =
                        (i.toString() + ". " + userStatus.userName + "   -   " + userStatus.online + " \n" + itemsArray)
                }
                builder.setTitle(R.string.raiting1).setMessage(itemsArray).setPositiveButton(
                    "OK"
                ) { dialog, which ->
                    mSimpleFirechatDatabaseReference.child("user").child(getQuizKey())
                        .removeEventListener(valueEventListener1!!)
                    dialog.cancel()
                }.setCancelable(true).setOnCancelListener { dialog ->
                    mSimpleFirechatDatabaseReference.child("user").child(getQuizKey())
                        .removeEventListener(valueEventListener1!!)
                    dialog.cancel()
                }.show()
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }
        mSimpleFirechatDatabaseReference.child("user").child(getQuizKey()).orderByChild("online").limitToLast(10)
            .addValueEventListener(valueEventListener1!!)
    }

    /**
     * Overwrites this user's single entry for the year under the m_uid key. It needs a signed-in
     * Firebase user, because currentUser is dereferenced with !!.
     */
    private fun saveFire(score: Int) {
        if (m_uid == null || m_uid == "0") return
        val user = FirebaseAuth.getInstance().currentUser
        val userStatus = UserStatus(score.toString(), score.toLong(), true,
            user!!.uid)
        FirebaseDatabase.getInstance().reference.child("user").child(getQuizKey()).child(m_uid!!)
            .setValue(userStatus)
    }


    /**
     * After dismissal the used ad is dropped and a fresh load starts, so the next loss dialog sees
     * either null or the newly loaded ad.
     */
    private fun showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}
                override fun onAdDismissed() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.setAdEventListener(null)
                        mInterstitialAd = null
                    }
                    loadInterstitialAd()
                }

                override fun onAdFailedToShow(adError: AdError) {
                }

                override fun onAdClicked() {}
                override fun onAdImpression(impressionData: ImpressionData?) {}
            })
            mInterstitialAd!!.show(requireActivity())
        }
    }

    /**
     * Clears the green and red marks and restores clickability left over from the previous
     * question, then places the four answers according to a random permutation.
     */
    private fun start(
        picture: String,
        rustranslate: String,
        translate2: String,
        translate3: String,
        translate4: String,
        imageId: String
    ) {
        rusword1 = rustranslate
        binding.text1.setBackgroundResource(R.color.windowBackground)
        binding.text2.setBackgroundResource(R.color.windowBackground)
        binding.text3.setBackgroundResource(R.color.windowBackground)
        binding.text4.setBackgroundResource(R.color.windowBackground)
        binding.text1.isClickable = true
        binding.text2.isClickable = true
        binding.text3.isClickable = true
        binding.text4.isClickable = true
        ImageLoader.loadReversImage("cNomerViewmd", picture, imageId, "0", binding.image)
        val ss =
            arrayOf(rusword1, translate2, translate3, translate4)
        val rand = randomNumber
        val i1 = rand!![0]
        val i2 = rand[1]
        val i3 = rand[2]
        // With rand [2,0,3,1], text1 shows translate3, text2 shows the correct answer, text3 shows
        // translate4 and text4 shows translate2.
        val i4 = rand[3]
        binding.text1.text = ss[i1]
        binding.text2.text = ss[i2]
        binding.text3.text = ss[i3]
        binding.text4.text = ss[i4]
    }

    private fun startViewModel() {
        mViewModel =
            ViewModelProvider(
                this,
                QuizViewModel.ModelFactoryQuizView(requireActivity().application)
            )[QuizViewModel::class.java]
        // The list is read by position: picture, correct answer, three wrong answers, then the
        // image id. Every call to loadData feeds start through this observer.
        mViewModel.data.observe(
            requireActivity()
        ) { ss -> start(ss[0], ss[1], ss[2], ss[3], ss[4], ss[5]) }
        mViewModel.loadData()
    }

    /**
     * The two-second delay keeps the green mark visible before loadData replaces the question.
     */
    private fun waitTaskRight() {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.postDelayed({ mViewModel.loadData() }, 2000)
    }

    /**
     * Reaching the threshold disables ads through AdsHelper. Non-premium users also see the promo
     * text with a date six days ahead.
     */
    private fun winDialog(score: Int) {
        // Six days from now
        val time14days = System.currentTimeMillis() + 604800000 - 86400000
        AdsHelper.disableAdsForWeek(requireActivity())
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight)
        var message = getString(R.string.Congratulations_text)
        val title = getString(R.string.Congratulations)
        val yes = getString(R.string.Continue)
        if (mIsPremium == 0 && score > progressMax - 1) message = getString(R.string.Congratulations_promo) + " " +
                DateFormat.format("dd.MM.yyyy", time14days)
        builder.setTitle(title).setMessage(message).setPositiveButton(
            yes
        ) { dialog, which ->
            if (mIsPremium == 0 && this.score > progressMax - 1) return@setPositiveButton
            Log.d(LOG_TAG, "The interstitial wasn't loaded yet.")
        }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Creates a new loader on each call. A failed load is ignored and leaves mInterstitialAd null,
     * so showAd and loserDialog skip the ad.
     */
    fun loadAd() {
        mInterstitialAdLoader = InterstitialAdLoader(requireActivity())
        mInterstitialAdLoader?.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            }
        })
        loadInterstitialAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QuizFragmentBinding.inflate(inflater, container, false)
        val view: View = binding.root
        // sp and m_uid must be set before the bestscore call below, which writes to sp and may
        // call saveFire.
        sp = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        mIsPremium = sp.getInt("PREMIUM", 0)
        m_uid = sp.getString("mUid", "0")
        binding.buttonStart.setOnClickListener {
            binding.table.visibility = View.VISIBLE
            binding.buttonLayout.visibility = View.GONE
            startViewModel()
            // Starting a run requests an ad only when AdsHelper does not report ads disabled and
            // none is loaded yet.
            if (!AdsHelper.isAdsDisabled(requireActivity()) && mInterstitialAd == null) loadAd()
        }
        binding.buttonScore.setOnClickListener { readFire() }
        binding.imageButton.setOnClickListener { finish() }
        binding.text1.setOnClickListener { select(binding.text1) }
        binding.text2.setOnClickListener { select(binding.text2) }
        binding.text3.setOnClickListener { select(binding.text3) }
        binding.text4.setOnClickListener { select(binding.text4) }
        score = 0
        // Restores the saved best score and redraws the record label from it.
        bestscore(sp.getInt("bestscore", 0))
        if (mIsPremium == 0) loadAd()
        return view
    }

    /**
     * Disabling all four options blocks a second answer. After a correct pick start re-enables
     * them for the next question; after a wrong one they stay off until a new run.
     */
    fun select(button: TextView) {
        val text = button.text.toString()
        binding.text1.isClickable = false
        binding.text2.isClickable = false
        binding.text3.isClickable = false
        binding.text4.isClickable = false
        if (text == rusword1) {
            button.setBackgroundResource(R.color.md_green_500_75)
            myscore(10)
            waitTaskRight()
        } else {
            button.setBackgroundResource(R.color.md_red_500_75)
            WaitTaskError1()
        }
    }

    companion object {
        fun newInstance(): QuizFragment {
            return QuizFragment()
        }
    }
}
