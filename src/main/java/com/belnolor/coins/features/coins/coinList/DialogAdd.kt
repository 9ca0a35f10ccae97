/*
 * A Hilt-injected dialog that shows the count of the coin held in CoinsRepository.currentCoins and
 * changes it through CoinsListViewModel. The minus, plus and OK buttons, and Enter in the count
 * field, go through minus(), plus() and edit(). After a change is sent, each of these posts a
 * "notifyChange" MessageEvent on the default EventBus. When the view model returns -1, the dialog
 * may open GradingActivity with the coin's identifiers and close. onCreateView must run first
 * because it fills the lateinit fields that every handler reads.
 */
package com.belnolor.coins.features.coins.coinList

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.base.R
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.features.coins.coinDetail.GradingActivity
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject
import com.belnolor.coins.viewModel.CoinsListViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class DialogAdd : Hilt_DialogAdd(), View.OnClickListener {

    private lateinit var kolvoViewTextView: EditText

    private lateinit var nomer: String
    private lateinit var nomerId: String
    private lateinit var cmd: String

    /**
     * Last value returned by the view model; -1 is the signal checked in edit() and minus().
     */
    private var ikolvo_NO = 0
    private var mCaseId: String? = null
    private var myCoinCount = 0
    /**
     * Set by any key event in the count field, so that OK saves the typed value; without typing,
     * OK only dismisses.
     */
    private var medit = false
    private lateinit var coins: CoinsDetail
    private lateinit var mViewModel: CoinsListViewModel

    @Inject
    lateinit var coinsRepository: CoinsRepository

    val LOG_TAG = "myLogs"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialogadd, container, false)
        val minus = v.findViewById<View>(R.id.minusbutton)
        minus.setOnClickListener(this)
        val plus = v.findViewById<View>(R.id.plusbutton)
        plus.setOnClickListener(this)
        val btnOk = v.findViewById<View>(R.id.btnOk)
        btnOk.setOnClickListener(this)
        kolvoViewTextView = v.findViewById(R.id.kolvoView)
        val title = v.findViewById<TextView>(R.id.title)

        if (arguments != null) {
            try {
                val myObject = arguments?.getParcelable<MyObject>("key")
                mCaseId = myObject!!.caseId
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mViewModel = ViewModelProvider(
            requireActivity())
            .get(CoinsListViewModel::class.java)

        // currentCoins must be set before the dialog is shown. The !! calls throw if nomerID,
        // nomer or md are null, and parseInt throws if myCoinCount is not a whole number.
        coins = coinsRepository.currentCoins
        nomerId = coins.nomerID!!
        myCoinCount = Integer.parseInt(coins.myCoinCount)
        nomer = coins.nomer!!
        cmd = coins.md!!
        kolvoViewTextView.setText("" + myCoinCount)
        title.text = coins.name
        kolvoViewTextView.setOnKeyListener(object : View.OnKeyListener {
            // Fires on both key-down and key-up. Returning false still lets the EditText handle
            // the key itself.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // If the event is a key-down event on the "enter" button
                medit = true
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    edit(true)
                }
                return false
            }
        })
        return v
    }

    override fun onResume() {
        super.onResume()
        // Rewrites the field from myCoinCount, so digits typed but not saved are dropped, for
        // example after returning from GradingActivity.
        kolvoViewTextView.setText("" + myCoinCount)
    }

    /**
     * e is true from Enter, which saves and keeps the dialog open. e is false from OK, which saves
     * only if medit is set and then dismisses. Example: the field holds "5" and myCoinCount is 3,
     * so updateCoinCount gets (nomerId, nomer, 5, 3); any result other than -1 makes myCoinCount
     * 5.
     */
    private fun edit(e: Boolean) {
        Log.d(LOG_TAG, "Dialog 1: e $e")
        if (e || medit) {
            val sk = kolvoViewTextView.text.toString()
            // An empty field counts as 0; text that is not a number makes parseInt throw.
            val sks = if (sk.isEmpty()) "0" else sk
            val kol = Integer.parseInt(sks)


            ikolvo_NO = mViewModel.updateCoinCount(nomerId, nomer, kol, myCoinCount)

            if (ikolvo_NO == -1) {
                openGradingActivity()
                dismiss()
            } else {
                myCoinCount = kol
                kolvoViewTextView.setText(myCoinCount.toString() + "")
            }
            EventBus.getDefault().post(MessageEvent("notifyChange"))
        }
        if (!e) {
            medit = false
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.minusbutton -> minus()
            R.id.plusbutton -> plus()
            R.id.btnOk -> edit(false)
        }
    }

    private fun openGradingActivity() {
        val intent = Intent()
        intent.setClass(requireActivity(), GradingActivity::class.java)
        intent.putExtra("nomcoin2", nomerId)
        intent.putExtra("CaseId", mCaseId)
        intent.putExtra("md", coins.dopinfo3)
        intent.putExtra("cmd", cmd)

        // NO_HISTORY keeps GradingActivity off the back stack once the user leaves it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(intent)
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The local count drops by one whatever minusOne returns. Example: at count 0, a result of -1
     * makes the count -1, and the dialog just closes. At count 2, a result of -1 makes the count
     * 1, and GradingActivity opens before the dialog closes.
     */
    private fun minus() {
        ikolvo_NO = mViewModel.minusOne(nomerId)
        val kol = ikolvo_NO
        --myCoinCount
        if (kol == -1)
            if (myCoinCount == -1)
                dismiss()
            else {
                openGradingActivity()
                dismiss()
            }
        kolvoViewTextView.setText(myCoinCount.toString() + "")
        EventBus.getDefault().post(MessageEvent("notifyChange"))
    }

    /**
     * plusOne's result is stored, but this path never checks it.
     */
    private fun plus() {
        ikolvo_NO = mViewModel.plusOne(nomerId, nomer)
        ++myCoinCount
        kolvoViewTextView.setText(myCoinCount.toString() + "")
        EventBus.getDefault().post(MessageEvent("notifyChange"))
    }
}
