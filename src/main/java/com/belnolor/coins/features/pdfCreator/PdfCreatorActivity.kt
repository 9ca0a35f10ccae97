/*
 * Builds a printable PDF of the user's coin list from the local SQLite database and lets the user
 * share it. onCreate reads the intent extras and default shared preferences, runs a grouped join
 * query, and stores the cursor, filter caption, user name and detail flags in fields. It then
 * calls createPDF. getHeaderView, getBodyViews and getFooterView build the page content from those
 * fields as PDF library views made from LayoutBlock pieces. The success callback keeps the saved
 * file so the toolbar share item can pass it to other apps through a FileProvider URI. onDestroy
 * closes the cursor and then the database.
 */
package com.belnolor.coins.features.pdfCreator

import com.belnolor.coins.utils.DialogClickListener
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import com.belnolor.coins.base.R
import com.belnolor.coins.data.local.MyFireDatabase
import com.belnolor.coins.utils.InsetsHelper
import com.google.firebase.auth.FirebaseAuth
import tech.okcredit.create_pdf.activity.PDFCreatorActivity
import tech.okcredit.create_pdf.utils.PDFUtil
import tech.okcredit.create_pdf.views.PDFBody
import tech.okcredit.create_pdf.views.PDFFooterView
import tech.okcredit.create_pdf.views.PDFHeaderView
import tech.okcredit.create_pdf.views.PDFTableView
import java.io.File
import java.net.URLConnection
import java.util.Locale

/**
 * Subclass of the PDF library's activity; it supplies header, body and footer views and starts
 * generation itself from onCreate.
 */
open class PdfCreatorActivity : PDFCreatorActivity() {
    /**
     * Puts the error text s on the clipboard under the label "Error" and confirms with a toast;
     * the dialog and button index are accepted only to fit the listener shape.
     */
    private fun copyErrorToClipboard(s: String, dialogInterface: DialogInterface, i: Int) {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText(
                "Error",
                s
            )
        )
        Toast.makeText(this, "Текст ошибки скопирован", Toast.LENGTH_SHORT).show()
    }

    /**
     * A null or missing file, for example when sharing is tapped before generation succeeded, only
     * shows an error toast and returns.
     */
    private fun share(file: File?) {
        if (file == null || !file.exists()) {
            Toast.makeText(
                this,
                R.string.error,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        // The authority is the package name plus ".FileProvider", so it must match the provider
        // declared for this app or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            applicationContext,
            applicationContext.packageName + ".FileProvider",
            file
        )
        // The MIME type is guessed from the file name's extension, so the chooser offers apps that
        // accept that type.
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(file.name))
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, getString(R.string.sent)))
    }

    /**
     * Shows title s with the stack text s2; the copy button's listener gets s2 alone, so the
     * copied text does not include the version line.
     */
    private fun showError(s: String, s2: String) {
        // The dialog body puts a fixed version line above the error text.
        val sb = "Версия: 26.0416-642" + "\n" + s2
        AlertDialog.Builder(this)
            .setTitle(s)
            .setMessage(sb)
            .setPositiveButton(
                "ОК",
                null
            )
            .setNegativeButton("Скопировать", DialogClickListener(3, this, s2))
            .show()
    }

    /**
     * Key of the shared preference that selects which coins the query keeps: "none",
     * "in_collection", "exchange" or "all".
     */
    private val FILTER = "coins_filter"
    /**
     * Catalogue name shown in the page header; onCreate replaces it with the "mCatName" extra,
     * which may be null.
     */
    private var mCatName: String? = "Каталог"
    /**
     * Filter caption printed under the user name; onCreate always overwrites this default before
     * the PDF is built.
     */
    private var mFilter = "mFilter"
    /**
     * Query result read row by row in getBodyViews; lateinit, so onDestroy checks isInitialized in
     * case onCreate threw before the query ran.
     */
    private lateinit var cursorC: Cursor
    /**
     * Set only by the success callback; stays null until a PDF has been written.
     */
    private var savedPDFFileF: File? = null
    /**
     * Name printed at the top of the body; getBodyViews dereferences it with !!, so it must be
     * assigned before createPDF runs.
     */
    private var mUsername: String? = null
    /**
     * Kept so onDestroy can close the database that backs cursorC.
     */
    private var readDb: SQLiteDatabase? = null

    /**
     * Preference toggles for the notes column: PDF1 shows quantity and grading, PDF2 price, PDF3
     * note text, PDF4 wish or offer category. They also decide the line breaks between these
     * parts.
     */
    private var mPDF1 = false
    private var mPDF2 = false
    private var mPDF3 = false
    private var mPDF4 = false

    /**
     * True only for the catalogue codes listed in onCreate; it appends the md column to the
     * denomination and year cell.
     */
    private var mdPref = false

    /**
     * Lays out the body top to bottom: user name, filter caption, the "coins list" title, the
     * four-column table with one row per cursor row, a black block, and a closing row with app
     * text, a link and a QR image. Every value comes from fields set in onCreate.
     */
    override fun getBodyViews(): PDFBody? {
        val bodyViews = PDFBody()
        val layoutBlock = LayoutBlock(this.applicationContext, 4)
        layoutBlock.setText(mUsername!!)
        bodyViews.addView(layoutBlock)

        // This block and the later ones built with 3 and a zero byte get a background colour and
        // are added between sections; only the one after the filter caption gets an explicit
        // height of 8.
        var spaceBlock = LayoutBlock(this.applicationContext, 3, 0.toByte())
        spaceBlock.view.setBackgroundColor(Color.WHITE)
        bodyViews.addView(spaceBlock)

        val layoutBlock2 = LayoutBlock(this.applicationContext, 5)
        layoutBlock2.setText(mFilter)
        bodyViews.addView(layoutBlock2)

        spaceBlock = LayoutBlock(this.applicationContext, 3, 0.toByte())
        spaceBlock.view.setBackgroundColor(Color.WHITE)
        val params1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            8, 0.0f
        )
        spaceBlock.applyParamsSecond(params1)
        bodyViews.addView(spaceBlock)

        var spaceBlock2 = LayoutBlock(this.applicationContext, 3, 0.toByte())
        spaceBlock2.view.setBackgroundColor(Color.WHITE)
        bodyViews.addView(spaceBlock2)

        // Column widths for the four cells of each row (number, name, denomination/year, notes);
        // they add up to 100.
        val something = intArrayOf(5, 45, 30, 20)

        val layoutBlock3 = LayoutBlock(this.applicationContext, 5)
        layoutBlock3.setText(getString(R.string.coins_list))
        bodyViews.addView(layoutBlock3)

        //шапка таблицы
        val firstRow = PDFTableView.PDFTableRowView(this.applicationContext)

        // Header cells are created in the same order as the data cells below, so each title sits
        // over its column.
        val mTextZag = LayoutBlock(this.applicationContext, 5)

        mTextZag.setText("№")
        firstRow.addToRow(mTextZag)

        val mTextOpis = LayoutBlock(this.applicationContext, 5)

        mTextOpis.setText(getString(R.string.dNameView))
        firstRow.addToRow(mTextOpis)

        val mTextGod = LayoutBlock(this.applicationContext, 5)

        mTextGod.setText(getString(R.string.nominal_year))
        firstRow.addToRow(mTextGod)

        val mTextArk = LayoutBlock(this.applicationContext, 5)

        mTextArk.setText(getString(R.string.note))
        firstRow.addToRow(mTextArk)

        var table: PDFTableView? = null

        // An empty result still produces a table: the header plus one row whose single cell reads
        // "Пусто".
        if (cursorC.count == 0) {
            val tableRow = PDFTableView.PDFTableRowView(this.applicationContext)

            val mText1 = LayoutBlock(this.applicationContext, 5)
            mText1.setText("Пусто")

            tableRow.addToRow(mText1)

            table = PDFTableView(this.applicationContext, firstRow, tableRow)
        } else {
            // Rows are read by absolute position, so the cursor's current position before the loop
            // does not matter.
            for (n in 0 until cursorC.count) { //n = порядковый номер строки с данными

                cursorC.moveToPosition(n)

                val dAll = cursorC.getString(cursorC.getColumnIndexOrThrow("name")) //наименование


                val dGod = cursorC.getString(cursorC.getColumnIndexOrThrow("god")) //год

                val dNominal = cursorC.getString(cursorC.getColumnIndexOrThrow("nominal")) //номинал

                var dMD: String? = cursorC.getString(cursorC.getColumnIndexOrThrow("md")) //двор

                // With mdPref set and a non-empty md value, the md value is appended after " / ";
                // for example year "1999" and md "X" give "1 / 1999 / X" when the denomination is
                // "1".
                if (mdPref && dMD != null && dMD != "") {
                    dMD = " / $dMD"
                } else {
                    dMD = ""
                }

                val dSeriya = cursorC.getString(
                    cursorC.getColumnIndexOrThrow("seriyagrup")
                ) //серия

                // The series goes on its own line under the name only when it differs from the
                // name, which avoids printing the same text twice.
                val dSeriya2: String = if (dAll == dSeriya) {
                    ""
                } else {
                    "\n$dSeriya"
                }

                var dopinfo6 = cursorC.getString(
                    cursorC.getColumnIndexOrThrow("dopinfo6")
                )

                // dopinfo6 is printed only under a series line; when the series is hidden it is
                // dropped even if it has a value.
                dopinfo6 = if (dopinfo6 != null && dopinfo6 != "" && dSeriya2 != "") {
                    "\n$dopinfo6"
                } else {
                    ""
                }

                val mKolvo = cursorC.getInt(cursorC.getColumnIndexOrThrow("kolvo")) //колво

                // Quantity is the summed kolvo of all owned entries for this coin; with no owned
                // rows getInt returns 0 for the null sum.
                val dKolvo: String = if (mPDF1) {
                    getString(R.string.kolvo) + ": " + mKolvo
                } else {
                    ""

                }


                val dGrading = cursorC.getString(
                    cursorC.getColumnIndexOrThrow("grading")
                ) //оценка

                // Grading is the comma-joined list from group_concat. A line break follows it only
                // when some later part (price, note or category) is enabled. Example: PDF1 and
                // PDF2 on, kolvo 2, grading "VF", price "100" gives "<kolvo>: 2 (VF)\n<price>:
                // 100".
                val dGrading2: String = if (mPDF1 && dGrading != null && dGrading != "") {
                    " (" + dGrading + ")" + (when {
                        mPDF2 -> "\n"
                        mPDF3 -> "\n"
                        mPDF4 -> "\n"
                        else -> ""

                    })
                } else {
                    // With no grading, the break after the quantity is still added when later
                    // parts are enabled, so the quantity stays on its own line.
                    if (mPDF1 && (mPDF2 || mPDF3 || mPDF4)) {
                        "\n"
                    } else {
                        ""
                    }
                }

                val dPrim = cursorC.getString(
                    cursorC.getColumnIndexOrThrow("prim3")
                ) //примечание

                // The note ends with a line break only when the category part (PDF4) follows.
                val dPrim2: String = if (mPDF3 && dPrim != null && dPrim != "") {
                    "Прим.: " + dPrim + ((if (mPDF4) "\n" else ""))
                } else {
                    ""

                }

                val dPrice2 = cursorC.getString(cursorC.getColumnIndexOrThrow("dopinfo5"))

                val dPrice = cursorC.getString(
                    cursorC.getColumnIndexOrThrow("prim4")
                ) //цена

                // The price from prim4 takes priority; the break after it is added only when a
                // note or category part is enabled.
                val dPrice3: String = if (mPDF2 && dPrice != null && dPrice != "") {
                    getString(R.string.price) + ": " + dPrice + ((if (mPDF3 || mPDF4) "\n" else ""))
                } else {
                    // Falls back to dopinfo5, prefixed with "~", and skips it when it is null or
                    // "0".
                    if (dPrice2 != null && dPrice2 != "0" && mPDF2) {
                        getString(R.string.price) + ": ~" + dPrice2 + ((if (mPDF3 || mPDF4) "\n" else ""))
                    } else {
                        ""

                    }

                }

                val dCategories = cursorC.getString(cursorC.getColumnIndexOrThrow("dopinfo8"))

                var dCategories2: String? = ""
                // The stored codes "wish" and "offer" become localized labels; any other non-empty
                // value is printed as stored.
                if (mPDF4 && dCategories != null && dCategories != "") {
                    dCategories2 = if (dCategories == "wish") {
                        dCategories2 + getString(R.string.looking)
                    } else if (dCategories == "offer") {
                        dCategories2 + getString(R.string.offer)
                    } else {
                        dCategories
                    }
                }

                // Parts that are disabled or empty add an empty string, so the cell holds only the
                // enabled pieces in a fixed order.
                val mNN = (dKolvo + dGrading2 + dPrice3 + dPrim2 + dCategories2)

                val tableRow = PDFTableView.PDFTableRowView(this.applicationContext)

                // Row numbers start at 1 and follow the query's sort order, not any stored id.
                val n2 = n + 1

                val mText1 = LayoutBlock(this.applicationContext, 5)
                mText1.setText("$n2")

                tableRow.addToRow(mText1)

                val mText2 = LayoutBlock(this.applicationContext, 5)
                mText2.setText("$dAll$dSeriya2$dopinfo6")

                tableRow.addToRow(mText2)

                val mText3 = LayoutBlock(this.applicationContext, 5)
                // The third cell always reads denomination, " / ", year, then the optional md
                // part.
                mText3.setText("$dNominal / $dGod$dMD")

                tableRow.addToRow(mText3)

                val mText4 = LayoutBlock(this.applicationContext, 5)
                mText4.setText("$mNN")

                tableRow.addToRow(mText4)

                // table is created on the first data row. Later rows rely on n == 0 having run
                // first.
                if (n == 0) {
                    table = PDFTableView(this.applicationContext, firstRow, tableRow)
                } else {
                    table!!.addRow(tableRow)
                }
            }
        } //конец расскладки по

        // All rows share one set of column widths.
        table!!.setColumnWidth(*something)

        // Adding the table once, after all rows are built, puts the whole list into the body as
        // one view.
        bodyViews.addView(table!!)

        var spaceBlock3 = LayoutBlock(this.applicationContext, 3, 0.toByte())
        spaceBlock3.view.setBackgroundColor(Color.BLACK)
        bodyViews.addView(spaceBlock3)

        //подвал
        val firstRowBase = LayoutBlock(this.applicationContext, 5, 0.toByte())

        // Closing row: two text blocks with weight 1 each and a 180 by 180 image, all placed in
        // one container block.
        val textMetka = LayoutBlock(this.applicationContext, 4)

        (textMetka.view as TextView).text = getString(R.string.pdfText1, getString(R.string.app_name))
        val params2 = LinearLayout
            .LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            )
        params2.setMargins(0, 24, 0, 0)
        textMetka.applyParamsThird(params2)
        (textMetka.view as TextView).gravity = Gravity.LEFT
        firstRowBase.appendToContainer(textMetka)


        val siteMetka = LayoutBlock(this.applicationContext, 4)

        val str_title_sync = "<a href='https://play.google.com/store/apps/details?id=com.example.coins'>https://play.google.com/store/apps/details?id=com.example.coins</a>"
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form. Both
        // turn the anchor into a link span.
        val titleSync: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(str_title_sync, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(str_title_sync)
        }
        (siteMetka.view as TextView).text = titleSync
        val params3 = LinearLayout
            .LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            )
        params3.setMargins(0, 0, 0, 0)
        siteMetka.applyParamsThird(params3)
        (siteMetka.view as TextView).gravity = Gravity.LEFT
        firstRowBase.appendToContainer(siteMetka)

        spaceBlock3 = LayoutBlock(this.applicationContext, 2, 0.toByte())
        val params4 = LinearLayout
            .LayoutParams(
                180,
                180, 1.0f
            )
        (spaceBlock3.view as ImageView).scaleType = ImageView.ScaleType.FIT_START

        (spaceBlock3.view as ImageView).setImageResource(R.drawable.qr2)

        params4.setMargins(0, 0, 0, 0)
        spaceBlock3.applyParams(params4)
        firstRowBase.appendToContainer(spaceBlock3)

        bodyViews.addView(firstRowBase)

        return bodyViews
    }

    /**
     * Builds each page's footer: the HTML text from pdfText2 on the left and the sheet number on
     * the right.
     */
    override fun getFooterView(currentPage: Int): PDFFooterView? {
        val footerView = PDFFooterView(this.applicationContext)
        val firstRowBase = LayoutBlock(this.applicationContext, 1, 0.toByte())

        val textMetka = LayoutBlock(this.applicationContext, 6)
        val str_title_sync = getString(R.string.pdfText2)
        val titleSync = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(str_title_sync, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(str_title_sync)
        }
        (textMetka.view as TextView).text = titleSync
        val params2 = LinearLayout
            .LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            )
        textMetka.applyParamsThird(params2)
        (textMetka.view as TextView).gravity = Gravity.LEFT
        firstRowBase.appendChild(textMetka)

        val siteMetka = LayoutBlock(this.applicationContext, 6)
        // currentPage counts from 0, so the first page prints "Лист: 1".
        siteMetka.setText(String.format(Locale.getDefault(), "Лист: %d", currentPage + 1))
        val params3 = LinearLayout
            .LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            )
        siteMetka.applyParamsThird(params3)
        (siteMetka.view as TextView).gravity = Gravity.RIGHT
        // The same params object is applied again after the right margin of 10 is set on it.
        params3.setMargins(0, 0, 10, 0)
        siteMetka.applyParamsThird(params3)
        firstRowBase.appendChild(siteMetka)
        footerView.addView(firstRowBase)
        return footerView
    }

    /**
     * Each page's header shows the catalogue name in bold dark gray next to a 60 by 60 launcher
     * icon, then a white block.
     */
    override fun getHeaderView(currentPage: Int): PDFHeaderView? {
        val headerView = PDFHeaderView(this.applicationContext)
        val firstRow = LayoutBlock(this.applicationContext, 1, 0.toByte())

        val textMetka = LayoutBlock(this.applicationContext, 2)

        // The colour span covers the whole string, from 0 to its length.
        val str_title_sync = SpannableString(mCatName)
        str_title_sync.setSpan(
            ForegroundColorSpan(Color.DKGRAY),
            0,
            str_title_sync.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        (textMetka.view as TextView).text = str_title_sync

        val params2 = LinearLayout
            .LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            )
        textMetka.applyParamsThird(params2)
        (textMetka.view as TextView).gravity = Gravity.CENTER_VERTICAL
        (textMetka.view as TextView).setTypeface((textMetka.view as TextView).typeface, Typeface.BOLD)
        firstRow.appendChild(textMetka)

        // The blocks built with 2 and a zero byte are used as ImageViews, as the casts show; those
        // built with 2 alone are used as TextViews.
        val siteMetka = LayoutBlock(this.applicationContext, 2, 0.toByte())
        val params3 = LinearLayout
            .LayoutParams(
                60,
                60, 0f
            )
        (siteMetka.view as ImageView).scaleType = ImageView.ScaleType.CENTER_INSIDE

        (siteMetka.view as ImageView).setImageResource(R.mipmap.ic_launcher)

        params3.setMargins(0, 0, 10, 0)
        siteMetka.applyParams(params3)
        firstRow.appendChild(siteMetka)

        headerView.addView(firstRow)

        val spaceBlock = LayoutBlock(this.applicationContext, 3, 0.toByte())
        spaceBlock.view.setBackgroundColor(Color.WHITE)

        headerView.addView(spaceBlock)

        return headerView
    }

    /**
     * Order matters here: the cursor, flags, caption, mdPref and user name are all assigned before
     * createPDF, because the body and header builders read these fields. Any exception in this
     * part is logged and shown in an error dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window draws behind the system bars, so InsetsHelper pads the toolbar at the top and
        // the content root at the bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val toolbar = Toolbar(this, null)
        setSupportActionBar(toolbar)

        val contentRoot = findViewById<ViewGroup>(android.R.id.content)
        InsetsHelper.applyTop(toolbar)
        InsetsHelper.applyBottom(contentRoot)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        toolbar.layoutParams = params
        contentRoot.addView(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle(R.string.View)
            supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this,
                        R.color.colorTransparentBlack
                    )
                )
            )
        }

        // The default array of 14 entries is replaced by the "selectionArgs" extra. A missing
        // extra makes it null, and the !! below throws into the catch block.
        var myFirestoreCoins: SQLiteDatabase?
        var selection: String? = null
        var selectionArgs: Array<String>? = arrayOf(
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0",
            "aaa0"
        )

        // Reads the app's default shared preferences file, which holds both the coin filter and
        // the PDF detail toggles.
        val prefsZ = getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(this),
            MODE_PRIVATE
        )

        // The readable database is kept in readDb so onDestroy can close it.
        val dataBase = MyFireDatabase(this@PdfCreatorActivity)
        myFirestoreCoins = dataBase.getReadableDatabase()
        readDb = myFirestoreCoins

        var query: String? = ""
        try {
            // Extras are read on every creation, since the intent is kept when the activity is
            // recreated.
            selection = this.intent.extras?.getString("selection")
            mCatName = this.intent.extras?.getString("mCatName")
            selectionArgs = this.intent.extras?.getStringArray("selectionArgs")

            // Each catalogue row is joined with the owned copies (PS) and the notes (PR) by
            // nomerID. The left joins keep coins that have no owned copy or note.
            query = "coins"+" as PL"+
                    " left join " + "mycoins" + " as PS on PL.nomerID = PS.mynomerID"+
                    " left join " + "mycoinsprim" + " as PR on PL.nomerID = PR.mynomerID"

            // A value containing "tag" at index 10 switches the base table to coinstag. Only coins
            // listed there are kept, and their order key comes from TG.ynalltag.
            if (selectionArgs!!.size > 10 && (selectionArgs[10]).toString().contains("tag")) {
                query = ("coinstag"+" as TG"+
                        " left join " + "coins" + " as PL on TG.nomerIDtag = PL.nomerID"+
                        " left join " + "mycoins" + " as PS on PL.nomerID = PS.mynomerID"+
                        " left join " + "mycoinsprim" + " as PR on PL.nomerID = PR.mynomerID")
            }

            var projection = arrayOf(
                "PL.cointsID",//0
                "PL.img",//1
                "PL.name",//2
                "PL.seriyagrup",//3
                "PL.nominal",//4
                "PL.god",//5
                "PL.himmassa",//6
                "PL.nomer",//7
                "PL.dopinfo5",//8
                "PL.dopinfo6",//9
                "PL.dopinfo7",//10
                "PL.dopinfo8",//11
                "PL.dopinfo9",//12
                "PL.dopinfo12",//13
                "PS.mynomer",//14
                "PR.prim3",//15
                "PR.prim4",//16
                "PL.nomerID",//17
                "PS.mynomerID",//18
                "PL.md",//19
                "PL.ynall",//20
                "sum(PS.kolvo) as kolvo",//21
                "group_concat(PS.prim2) as grading"//22
            )

            if (selectionArgs!!.size > 10 && (selectionArgs[10]).toString().contains("tag")) {
                projection = arrayOf(
                    "PL.cointsID",//0
                    "PL.img",//1
                    "PL.name",//2
                    "PL.seriyagrup",//3
                    "PL.nominal",//4
                    "PL.god",//5
                    "PL.himmassa",//6
                    "PL.nomer",//7
                    "PL.dopinfo5",//8
                    "PL.dopinfo6",//9
                    "PL.dopinfo7",//10
                    "PL.dopinfo8",//11
                    "PL.dopinfo9",//12
                    "PL.dopinfo12",//13
                    "PS.mynomer",//14
                    "PR.prim3",//15
                    "PR.prim4",//16
                    "PL.nomerID",//17
                    "PS.mynomerID",//18
                    "PL.md",//19
                    "TG.ynalltag as ynall",//20
                    "sum(PS.kolvo) as kolvo",//21
                    "group_concat(PS.prim2) as grading"//22
                )
            }

            // Rows are ordered by ynall, then newest year, then highest cointsID; the code "1" at
            // index 10 drops the year step.
            var mYNActive = "PL.ynall, PL.god DESC, PL.cointsID DESC"
            if (selectionArgs.size > 10 && (selectionArgs[10]).toString() == "1") {
                mYNActive = "PL.ynall, PL.cointsID DESC"
            }

            val mFilterActive = prefsZ.getString(FILTER, "all")

            val havingStr: String?
            var filterText = ""

            // The having clause acts on the rows grouped by nomerID. "none" keeps rows with a null
            // kolvo, "in_collection" a summed kolvo above 0, and "exchange" above 1. "all" and
            // unknown values keep every row and add no filter label.
            when (mFilterActive) {
                "none" -> {
                    havingStr = "PS.kolvo IS NULL"
                    filterText = resources.getStringArray(R.array.coins_filter)[3]
                }
                "in_collection" -> {
                    havingStr = "sum(PS.kolvo) > 0"
                    filterText = resources.getStringArray(R.array.coins_filter)[1]
                }

                "exchange" -> {
                    havingStr = "sum(PS.kolvo) > 1"
                    filterText = resources.getStringArray(R.array.coins_filter)[2]
                }
                "all" -> {
                    havingStr = null
                }
                else -> {
                    havingStr = null
                }
            }

            // The separator is added only after a non-empty label, so "all" adds nothing before
            // the argument parts.
            if (!filterText.equals("")) {
                filterText += " / "
            }

            // Index 14 comes first, then indexes 0 to 9 in order. Entries equal to "aaa0" are
            // skipped and each other entry ends with " / ". Reading index 14 needs an array of at
            // least 15 entries.
            mFilter = "Фильтр: " +
                    filterText +
                    (if ((selectionArgs[14]).toString() == "aaa0") "" else (selectionArgs[14]).toString() + " / ")+
                    (if ((selectionArgs[0]).toString() == "aaa0") "" else (selectionArgs[0]).toString() + " / ")+
                    (if ((selectionArgs[1]).toString() == "aaa0") "" else (selectionArgs[1]).toString() + " / ")+
                    (if ((selectionArgs[2]).toString() == "aaa0") "" else (selectionArgs[2]).toString() + " / ")+
                    (if ((selectionArgs[3]).toString() == "aaa0") "" else (selectionArgs[3]).toString() + " / ")+
                    (if ((selectionArgs[4]).toString() == "aaa0") "" else (selectionArgs[4]).toString() + " / ")+
                    (if ((selectionArgs[5]).toString() == "aaa0") "" else (selectionArgs[5]).toString() + " / ")+
                    (if ((selectionArgs[6]).toString() == "aaa0") "" else (selectionArgs[6]).toString() + " / ")+
                    (if ((selectionArgs[7]).toString() == "aaa0") "" else (selectionArgs[7]).toString() + " / ")+
                    (if ((selectionArgs[8]).toString() == "aaa0") "" else (selectionArgs[8]).toString() + " / ")+
                    (if ((selectionArgs[9]).toString() == "aaa0") "" else (selectionArgs[9]).toString() + " / ")

            // When no label and no argument part was added, the caption reads "Фильтр: Все"
            // instead of ending after the prefix.
            if (mFilter == "Фильтр: ") {
                mFilter = "Фильтр: Все"
            }

            // Grouping by nomerID gives one row per coin, so sum(PS.kolvo) and
            // group_concat(PS.prim2) combine all owned copies of that coin.
            cursorC = myFirestoreCoins.query(
                query,   // The table to query
                projection,   // The array of columns to return (pass null to get all)
                selection,   // The columns for the WHERE clause eg: arrar(COLUMN1, COLUMN2)
                selectionArgs,   // The values for the WHERE clause eg: array("9", "Wood")
                "nomerID",
                havingStr, mYNActive
            )

            // PDF1 defaults to true and the others to false, so by default only quantity and
            // grading appear in the notes column.
            mPDF1 = prefsZ.getBoolean("PDF1", true)
            mPDF2 = prefsZ.getBoolean("PDF2", false)
            mPDF3 = prefsZ.getBoolean("PDF3", false)
            mPDF4 = prefsZ.getBoolean("PDF4", false)

            // The code at index 10 is matched exactly against this list; a code that contains
            // "tag" or is not listed turns the md part off.
            when (selectionArgs[10]) {
                "1", "2", "3", "4", "5", "6", "8", "9", "t1", "8-2", "15-5","17-1", "17-2", "19-1", "19-2",
                    "29-3", "29-4", "30-2", "30-3", "30-5", "30-7", "30-9", "test", "30-10" -> {mdPref = true}
                else -> {mdPref = false}
            }

            // Falls back to "Пользователь" when no user is signed in or the user has no display
            // name.
            mUsername = (FirebaseAuth.getInstance().currentUser?.displayName ?: "Пользователь").toString()

            // The PDF is written under the name "coinsList"; the result comes back only through
            // the two callbacks below.
            createPDF("coinsList", object : PDFUtil.PDFUtilListener {
                override fun pdfGenerationSuccess(savedPDFFile: File?) {
                    Toast.makeText(this@PdfCreatorActivity, getString(R.string.pdf3), Toast.LENGTH_SHORT
                    ).show()
                    // Storing the file here is what makes the share menu item work.
                    savedPDFFileF = savedPDFFile
                }

                override fun pdfGenerationFailure(exception: Exception) {
                    Log.e("Pdf", "PDF generation failed", exception)
                    Toast.makeText(this@PdfCreatorActivity, getString(R.string.pdfText4), Toast.LENGTH_SHORT
                    ).show()
                }
            })


        } catch (e: Exception) {
            // The stack trace is shown in a dialog whose copy button lets the user copy it.
            Log.w("Pdf", "catch $e")
            showError("Ошибка входа", Log.getStackTraceString(e))
        }
    }

    /**
     * Adds the PDF viewer menu, which includes the share item handled below.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pdf_viewer, menu)
        return true
    }

    /**
     * Up navigation finishes the activity and the share item sends the last generated file; in
     * both cases the result of super is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.menuSharePdf) {
            share(savedPDFFileF)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The cursor is closed before the database it reads from, and readDb is cleared so it is not
     * closed twice.
     */
    override fun onDestroy() {
        if (::cursorC.isInitialized && !cursorC.isClosed) {
            cursorC.close()
        }
        readDb?.close()
        readDb = null
        super.onDestroy()
    }



    companion object {
        @JvmStatic
        fun copyErrorText(activity: PdfCreatorActivity, s: String, dialog: DialogInterface, which: Int) =
            activity.copyErrorToClipboard(s, dialog, which)
    }
}
