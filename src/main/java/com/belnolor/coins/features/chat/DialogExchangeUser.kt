/*
 * Shows one user's exchange profile: a collapsing header with photo, name, status and last-seen
 * time, a reviews counter, and a Firebase-backed list of that user's exchange entries that chips
 * can filter. Both identities come from the launching intent and the signed-in account, and every
 * database path is built from userUid and myUid, so onCreate sets both before setupAdapter and the
 * listeners run. Each row goes through bindMessage, which finds the coin in local data or reads it
 * once from FireCoins, then wires the cart, detail and removal actions. Live listeners for status,
 * blocking, reviews and emptiness switch between showEmptyState and showMessages, while the star
 * chip, booleanOverlap and the "userUid" preference together drive the ModelExchangeSync flow.
 */
package com.belnolor.coins.features.chat

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnolor.coins.CoinsRepository
import com.belnolor.coins.ImageLoader
import com.belnolor.coins.base.R
import com.belnolor.coins.base.databinding.ChatExhangeUserBinding
import com.belnolor.coins.base.databinding.DialogExchangeUserBinding
import com.belnolor.coins.data.CoinsHelper
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.data.models.FireCoins
import com.belnolor.coins.databaseUpdate.CoinsEditHelper
import com.belnolor.coins.features.chat.data.ChatMessageExchange
import com.belnolor.coins.features.chat.data.UserStatus
import com.belnolor.coins.features.coins.adapter.DividerItemDecorationEndSpace
import com.belnolor.coins.features.coins.coinDetail.DetailActivity
import com.belnolor.coins.features.coins.coinList.ListActivity
import com.belnolor.coins.features.profile.BillingActivity
import com.belnolor.coins.utils.InsetsHelper
import com.belnolor.coins.utils.MessageEvent
import com.belnolor.coins.utils.MyObject2
import com.belnolor.coins.utils.SentNotification
import com.belnolor.coins.utils.ThemeUtils
import com.belnolor.coins.viewModel.ModelExchangeSync
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

/**
 * Hilt entry point: coinsRepository is injected during super.onCreate and can be used from then
 * on.
 */
@AndroidEntryPoint
class DialogExchangeUser : Hilt_DialogExchangeUser() {
    /**
     * View binding for the screen, set in onCreate; several asynchronous callbacks check it for
     * null before touching views.
     */
    private var binding: DialogExchangeUserBinding? = null
    private val LOG_TAG = "myLogs"
    private var userName: String? = null
    private var userPhotoUrl: String? = null
    private var userUid: String? = null
    private var myUid: String? = null
    /**
     * today and last_seen are read once in onCreate, and loadUserStatus joins them into the
     * last-seen line.
     */
    private var today: String? = null
    private var last_seen: String? = null
    /**
     * True while this profile is the starred one. onCreate presets it from the "userUid"
     * preference, onUnlikeOrLikeClick flips it, and onSyncStatus reads it to decide whether to
     * open the list screen.
     */
    private var booleanOverlap = false
    /**
     * Progress dialog shown while a ModelExchangeSync run reports status "0"; each such status
     * replaces this reference with a new dialog.
     */
    private var dialog1: ProgressDialog? = null
    /**
     * Default shared preferences, holding "PREMIUM", the starred "userUid" and "userImg", the own
     * "userStatus" and "coins_filter".
     */
    private var sharedPref1: SharedPreferences? = null
    private var mFirechatUser: FirebaseUser? = null
    /**
     * Current list adapter. setupAdapter replaces it on every chip change, and bindMessage uses it
     * to look up the database key of a row.
     */
    private var mFirebaseAdapter: FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderE>? = null
    private var mSimpleFirechatDatabaseReference: DatabaseReference? = null
    /**
     * Created lazily on the first star toggle and reused after that.
     */
    private var model: ModelExchangeSync? = null
    @Inject lateinit var coinsRepository: CoinsRepository


    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, and so before any view is inflated.
        ThemeUtils.onActivityCreateSetTheme(this)
        super.onCreate(savedInstanceState)
        // With decor fitting turned off, the layout draws under the system bars; the two
        // InsetsHelper calls receive the top app bar and the bottom coordinator.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)

        binding = DialogExchangeUserBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setSupportActionBar(binding!!.toolbar)
        InsetsHelper.applyTop(binding!!.appBarLayout)
        InsetsHelper.applyBottom(binding!!.coordinatorlayout)

        // Root reference shared by the listeners and writes below.
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().reference

        // Intent to DialogExchangeUser
        try {
            // The extras are keyed "Text1", "Text2", "Text6" and "Text9". With no extras at all,
            // the !! throws, the catch sets both uids to "0", and userName and userPhotoUrl stay
            // null. A single missing key gives null without an exception.
            userName = intent.extras!!.getString("Text1")
            myUid = intent.extras!!.getString("Text2")
            userPhotoUrl = intent.extras!!.getString("Text6")
            userUid = intent.extras!!.getString("Text9")

        } catch (e: Exception) {
            myUid = "0"
            userUid = "0"
        }

        // Switches the header between the profile block and a toolbar title as the app bar
        // collapses. scrollRange is read on the first callback only. With a range of 300, an
        // offset of -300 means fully collapsed, so the profile block hides and the title shows the
        // name. isShow lets the expanded branch run once after each collapse, not on every scroll
        // step.
        binding!!.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            var isShow = true
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    binding!!.profileRelativeLayout.visibility = View.GONE
                    binding!!.collapsingToolbar.title = userName
                    isShow = true
                } else if (isShow) {
                    binding!!.profileRelativeLayout.visibility = View.VISIBLE
                    binding!!.collapsingToolbar.title = " "
                    isShow = false
                }
            }
        })


        binding!!.userName.text = userName
        today = getString(R.string.today)

        last_seen = getString(R.string.last_seen)

        Glide.with(this@DialogExchangeUser)
            .load(userPhotoUrl)
            .error(R.drawable.user_default)
            .into(binding!!.imgProfilePic)

        // Opens the same file PreferenceManager uses for its default preferences, in private mode.
        sharedPref1 = getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        mFirechatUser = FirebaseAuth.getInstance().currentUser
        // When signed in, the account uid replaces the myUid from the intent. When signed out, the
        // intent value or "0" stays, and the actions that need an account send the user to
        // authorization.
        if (mFirechatUser != null) {
            myUid = mFirechatUser!!.uid
        }

        // viewCase 0 matches no chip id, so the list starts unfiltered, ordered by timeMessage.
        setupAdapter(0)

        // The listener receives the ids of the checked chips. The first id picks the filter, and
        // an empty list, with no chip checked, goes back to the unfiltered list.
        binding!!.chipGroup
            .setOnCheckedStateChangeListener { _, checkedIds ->
                if (!checkedIds.isEmpty()) {
                    setupAdapter(checkedIds[0])
                } else {
                    setupAdapter(0)
                }
            }

        // The star chip toggles this profile's starred state; see onUnlikeOrLikeClick.
        binding!!.chipOverlap.setOnClickListener { onUnlikeOrLikeClick() }

        loadUserReviewsCount()

        binding!!.textView16.setOnClickListener { openDialogExchangeReviews() }

        // On one's own profile the send button is hidden but keeps its space (INVISIBLE), and the
        // star chip is removed from the layout.
        if (userUid == myUid) {
            binding!!.sendButton.visibility = View.INVISIBLE
            binding!!.chipOverlap.visibility = View.GONE
        }
        binding!!.sendButton.setOnClickListener { onProfileClick() }


        // The first batch of rows arriving from Firebase shows the list and hides the progress
        // bar; this observer is attached to the adapter that setupAdapter(0) built.
        mFirebaseAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {

                super.onItemRangeInserted(positionStart, itemCount)
                showMessages()
                binding!!.progressBar.visibility = View.INVISIBLE

            }
        })

        // All three attach live database listeners, and none of them is removed in this class. The
        // first and the last can switch the screen to the empty state.
        updatePlaceholderVisibility()
        loadUserStatus()
        checkIBlockUser()

        if (userUid != myUid) {
            // On another user's profile, the star chip appears when "PREMIUM" is above zero;
            // loadUserStatus can also show it when the user has a status. If the stored starred
            // uid equals this profile, the filled star is set and booleanOverlap starts true, so
            // the first click unstars.
            if(sharedPref1!!.getInt("PREMIUM", 0) > 0) {
                binding!!.chipOverlap.visibility = View.VISIBLE
            }

            if (sharedPref1!!.getString("userUid", "0") == userUid) {
                binding!!.chipOverlap.chipIcon =
                    ContextCompat.getDrawable(this, R.drawable.star_2)
                booleanOverlap = true
            }
        }
    }
    /**
     * Adds the menu whose block and complaint items onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chat_menu_user, menu)
        return true
    }

    /**
     * Home finishes the screen, and block and complaint each open a confirmation dialog. Any other
     * item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            back()
            return true
        } else if (itemId == R.id.block) {
            blockUser()
            return true
        } else if (itemId == R.id.complaint) {
            complaintUser()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Row holder that keeps the whole row binding, so bindMessage reaches every view through
     * bindingChat.
     */
    class FirechatMsgViewHolderE(val bindingChat: ChatExhangeUserBinding) : RecyclerView.ViewHolder(
        bindingChat.root
    )

    /**
     * Builds a fresh FirebaseRecyclerAdapter on exchange/user/<userUid> for the chosen chip and
     * attaches it to the list. The offer, sell and wish chips filter on the child "exchange" equal
     * to that word. Any other id, 0 included, orders by timeMessage. Every query keeps only the
     * last 1500 children in its order. Because the options carry this activity as lifecycle owner,
     * FirebaseUI starts and stops listening with the activity's start and stop, so no manual
     * startListening call is made.
     */
    private fun setupAdapter(viewCase: Int) {
        val linearLayoutManager = LinearLayoutManager(this)
        binding!!.messageRecyclerView.layoutManager = linearLayoutManager
        val messagesRef: Query?

        if(viewCase == R.id.chipOverlap) {
            messagesRef = null
        } else if(viewCase == R.id.chipOffer) {
            messagesRef = FirebaseDatabase.getInstance().reference.child("exchange").child("user").child(userUid)
                .orderByChild("exchange").equalTo("offer")
                .limitToLast(1500)
        } else if(viewCase == R.id.chipSell) {
            messagesRef = FirebaseDatabase.getInstance().reference.child("exchange").child("user").child(userUid)
                .orderByChild("exchange").equalTo("sell")
                .limitToLast(1500)
        } else if(viewCase == R.id.chipWish) {
            messagesRef = FirebaseDatabase.getInstance().reference.child("exchange").child("user").child(userUid)
                .orderByChild("exchange").equalTo("wish")
                .limitToLast(1500)
        } else {
            messagesRef = FirebaseDatabase.getInstance().reference.child("exchange").child("user").child(userUid)
                .orderByChild("timeMessage")
                .limitToLast(1500)
        }

        val optionsBuilder = FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
        optionsBuilder.setQuery(messagesRef!!, ChatMessageExchange::class.java)
        optionsBuilder.setLifecycleOwner(this)
        val options = optionsBuilder.build()
        /**
         * The position argument of onBindViewHolder is not used. bindMessage works from the model,
         * and reads the position from the holder when it needs the key.
         */
        mFirebaseAdapter = object : FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderE>(options) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FirechatMsgViewHolderE {
                return FirechatMsgViewHolderE(
                    ChatExhangeUserBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            override fun onBindViewHolder(viewHolder: FirechatMsgViewHolderE, i: Int, model: ChatMessageExchange) {
                bindMessage(viewHolder, model)
            }
        }
        binding!!.messageRecyclerView
            .addItemDecoration(DividerItemDecorationEndSpace(240))
        /**
         * With the item animator turned off, changed rows are redrawn in place without animation.
         */
        binding!!.messageRecyclerView.setItemAnimator(null)
        binding!!.messageRecyclerView.layoutManager = linearLayoutManager
        binding!!.messageRecyclerView.adapter = mFirebaseAdapter
    }

    /**
     * Fills one row from an exchange entry, whose text is the coin number and whose catalog names
     * the catalog. When a number is present, the coin comes from CoinsHelper or else from
     * FireCoins/<catalog>/<number>; the time line, badges, cart button and click handlers are then
     * set. An entry with a null text is deleted from the database and not shown. Holders are
     * reused, so each view one branch changes is reset or set again on every bind.
     */
    private fun bindMessage(
        viewHolder: FirechatMsgViewHolderE,
        exchangeMessage: ChatMessageExchange
    ) {

        val cNomer: String? = exchangeMessage.text
        val catalog: String? = exchangeMessage.catalog

        // The catalog and number are written into the row's TextViews first. The FireCoins
        // callback and onCoinClick read them back from there.
        viewHolder.bindingChat.catalog.text = catalog
        viewHolder.bindingChat.nomerwmd.text = cNomer

        if (cNomer != null) {
            val coinCase = CoinsHelper.getCoin(cNomer, viewHolder.bindingChat.userImageView.context)
            // With no local coin, the row shows placeholders and has no tap action until the
            // remote read finishes. The time, text and uid fields cleared here are filled again
            // further down in this same call.
            if (coinCase == null) {
                viewHolder.bindingChat.msgTextView.text = getString(R.string.no_catalog)
                viewHolder.bindingChat.linearLayout.setOnClickListener(null)
                viewHolder.bindingChat.userTextView.text = getString(R.string.coin)

                Glide.with(viewHolder.bindingChat.userImageView.context)
                    .load(R.drawable.ic_grey_coin)
                    .into(
                        viewHolder.bindingChat.userImageView
                    )
                viewHolder.bindingChat.timeTextView.text = ""
                viewHolder.bindingChat.textView.text = ""
                viewHolder.bindingChat.uidView.text = ""
                viewHolder.bindingChat.imageExchange.visibility = View.GONE
                viewHolder.bindingChat.itemPrice.visibility = View.GONE


                // One-shot read. The result is saved with CoinsEditHelper.saveCoin, with md copied
                // into both md and dopinfo3, uptime set to 0, and nomerID set to the number from
                // the entry.
                if (catalog != null) {
                    FirebaseDatabase.getInstance().reference.child("FireCoins")
                        .child(catalog).child(cNomer)
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val fire = snapshot.getValue(FireCoins::class.java)
                                if (fire != null) {

                                    val ynall = catalog
                                    val name = fire.name
                                    val img = fire.img
                                    val nominal = fire.nominal
                                    val god = fire.god
                                    val md = fire.md

                                    val localCoins = CoinsDetail()
                                    localCoins.ynall = ynall
                                    localCoins.name = name
                                    localCoins.img = img
                                    localCoins.nominal = nominal
                                    localCoins.god = god
                                    localCoins.md = md
                                    localCoins.dopinfo3 = md
                                    localCoins.nomerID = cNomer
                                    localCoins.nomer = fire.nomer
                                    localCoins.uptime = 0
                                    CoinsEditHelper.saveCoin(
                                        localCoins,
                                        viewHolder.bindingChat.userImageView.context
                                    )
                                    // The callback can arrive after the holder has been reused for
                                    // another entry, so the image and text are written only while
                                    // the row still shows the same number and catalog. The save
                                    // above happens either way.
                                    if (cNomer == viewHolder.bindingChat.nomerwmd.text.toString()
                                        && catalog == viewHolder.bindingChat.catalog.text.toString()) {
                                        ImageLoader.loadImage(
                                            "" + localClassName,
                                            img ?: "",
                                            catalog,
                                            "0",
                                            viewHolder.bindingChat.userImageView
                                        )

                                        viewHolder.bindingChat.msgTextView.text =
                                            "$nominal / $god / $md"
                                        viewHolder.bindingChat.userTextView.text = name
                                    }
                                }
                            }

                            override fun onCancelled(databaseError: DatabaseError) {
                                Log.e("LOG_TAG", "onCancelled")
                            }
                        })
                }
            } else {
                // Local coin found: the image, the "nominal / god / md" line and the name come
                // straight from it, and a tap opens the detail screen through onCoinClick with the
                // coin's cointsID.
                val ynall: String? = coinCase.ynall
                val name: String? = coinCase.name
                val img: String? = coinCase.img
                val nominal: String? = coinCase.nominal
                val god: String? = coinCase.god
                val md: String? = coinCase.md
                val caseId: String? = coinCase.cointsID

                ImageLoader.loadImage(
                    "" + localClassName,
                    img ?: "",
                    ynall ?: "",
                    "0",
                    viewHolder.bindingChat.userImageView
                )

                viewHolder.bindingChat.msgTextView.text = "$nominal / $god / $md"
                viewHolder.bindingChat.userTextView.text = name

                viewHolder.bindingChat.linearLayout.setOnClickListener { view -> onCoinClick(caseId, view) }
            }

            // catalogIN and TextIN hold " / city" and " / comment" when those fields are not blank
            // after trimming every character up to a space. For city "X" and a blank comment,
            // catalogIN is " / X" and TextIN stays empty.
            var catalogIN = ""
            var TextIN = ""
            if (!exchangeMessage.getcity().trim { it <= ' ' }.isEmpty()) {
                catalogIN = " / " + exchangeMessage.getcity().trim { it <= ' ' }
            }
            if (!exchangeMessage.getcomment().trim { it <= ' ' }.isEmpty()) {
                TextIN = " / " + exchangeMessage.getcomment().trim { it <= ' ' }
            }

            if (exchangeMessage.getuid() != null) {
                viewHolder.bindingChat.timeTextView.visibility = View.VISIBLE

                // A negative timeMessage is made positive before use; onAddToCartClick, for one,
                // stores times negated.
                var timeMsg: Long = exchangeMessage.timeMessage
                if (timeMsg < 0) {
                    timeMsg = timeMsg * -1
                }
                val dateTime = System.currentTimeMillis()
                // Same day is decided by comparing both dates formatted as "dd-MM-yyyy" in the
                // device's time zone, so a message from 23:59 yesterday is not "today".
                val s = DateFormat.format("dd-MM-yyyy", timeMsg).toString()
                val s2 = DateFormat.format("dd-MM-yyyy", dateTime).toString()
                if (("" + s) == "" + s2) { //если дата сообщения равно текущей дате
                    viewHolder.bindingChat.timeTextView
                        .text = getString(R.string.today) + catalogIN + TextIN
                } else {
                    val diff = dateTime - timeMsg
                    // 7776000000 ms is 90 days. Entries older than that, or dated in the future,
                    // get no time word: the label is hidden when city and comment are both blank,
                    // shows only the comment when the city is blank, and otherwise shows the city
                    // followed by TextIN.
                    if (diff > 7776000000 || diff < 0) {
                        if (exchangeMessage.getcity()
                                .trim { it <= ' ' }.isEmpty() && exchangeMessage
                                .getcomment().trim { it <= ' ' }.isEmpty()
                        ) {
                            viewHolder.bindingChat.timeTextView.visibility = View.GONE
                        } else if (exchangeMessage.getcity()
                                .trim { it <= ' ' }.isEmpty()
                        ) {
                            viewHolder.bindingChat.timeTextView
                                .text = exchangeMessage.getcomment()
                                .trim { it <= ' ' }
                        } else {
                            viewHolder.bindingChat.timeTextView.text =
                                exchangeMessage.getcity().trim { it <= ' ' } + TextIN
                        }
                    } else {
                        // Within 90 days but not today, the label is short_time plus the suffixes;
                        // a 10-day-old entry with city "X" and no comment gives short_time + " /
                        // X".
                        viewHolder.bindingChat.timeTextView.text =
                            getString(R.string.short_time) +
                                    catalogIN +
                                    TextIN
                    }
                }
                // textView and uidView carry the coin number and the author's uid, which
                // onMessageLongClick reads back from the row to decide on removal.
                viewHolder.bindingChat.textView.text = exchangeMessage.text
                viewHolder.bindingChat.uidView.text = exchangeMessage.getuid()
            }


            // Both badges are hidden first, because a reused holder may still show them from its
            // previous entry; only an entry with an exchange value shows them again.
            viewHolder.bindingChat.imageExchange.visibility = View.GONE

            viewHolder.bindingChat.itemPrice.visibility = View.GONE

            if (exchangeMessage.exchange != null) {
                var text1 = ""
                var color1 = 0
                viewHolder.bindingChat.imageExchange.visibility =
                    View.VISIBLE

                // "wish" shows the looking label with no cart button: blue when userUid equals
                // myUid, md_grey_500 otherwise.
                if (exchangeMessage.exchange == "wish") {
                    text1 = getString(R.string.looking)
                    if ((userUid == myUid)) {
                        color1 = R.color.md_blue_500
                    } else if ((userUid == myUid)) {
                        color1 = R.color.md_blue_grey_300
                    } else {
                        color1 = R.color.md_grey_500
                    }
                    viewHolder.bindingChat.addToCart.visibility = View.GONE
                } else if (exchangeMessage.exchange == "sell") {
                    // "sell" shows a green badge and a price badge drawn from kolvo (an empty
                    // label when kolvo is null). The cart button is reset to add_to_cart in the
                    // accent tint, and inCart later turns it into in_cart if a matching cart entry
                    // exists.
                    text1 = getString(R.string.selltext)
                    color1 = R.color.md_light_green_600

                    viewHolder.bindingChat.itemPrice.visibility =
                        View.VISIBLE

                    var kolvo = exchangeMessage.kolvo
                    kolvo = if (kolvo != null) kolvo else ""


                    val drawable = TextDrawable.builder()
                        .buildRoundRect(
                            kolvo,
                            ContextCompat.getColor(viewHolder.bindingChat.imageExchange.context,
                                R.color.md_light_green_600),
                            20
                        )
                    viewHolder.bindingChat.itemPrice.setImageDrawable(drawable)
                    viewHolder.bindingChat.addToCart.visibility = View.VISIBLE
                    viewHolder.bindingChat.addToCart.
                    text = getString(R.string.add_to_cart)
                    viewHolder.bindingChat.addToCart.backgroundTintList =
                        ContextCompat.getColorStateList(
                            viewHolder.bindingChat.addToCart.context,
                            R.color.colorAccent
                        )

                    this.inCart(exchangeMessage.getuid(), exchangeMessage.text, viewHolder.bindingChat.addToCart)

                } else {
                    // Any other exchange value, "offer" included, shows the suggest label in green
                    // without a cart button.
                    text1 = getString(R.string.suggest)
                    color1 = R.color.md_green_500
                    viewHolder.bindingChat.addToCart.visibility = View.GONE
                }


                // The text and colour chosen above go into a rounded badge with corner radius 20.
                val drawable = TextDrawable.builder()
                    .buildRoundRect(text1, ContextCompat.getColor(viewHolder.bindingChat.imageExchange.context, color1), 20)

                viewHolder.bindingChat.imageExchange.setImageDrawable(drawable)

            }
            // Bound again on every bind, so a reused button always acts on this row's entry.
            viewHolder.bindingChat.addToCart.setOnClickListener {
                onAddToCartClick(exchangeMessage)
            }

            // onMessageLongClick returns false, so the long press is never consumed.
            viewHolder.bindingChat.linearLayout.setOnLongClickListener { view -> onMessageLongClick(view) }
        } else {
            // An entry with no text is removed from exchange/user/<userUid>, using the key at the
            // holder's adapter position; the adapter then drops the row once the removal comes
            // back.
            val messageKeys = mFirebaseAdapter!!.getRef(viewHolder.bindingAdapterPosition).key
            Log.e("myLogs", "призраки $messageKeys")
            FirebaseDatabase.getInstance().reference.child("exchange").child("user").child(userUid)
                .child(messageKeys).setValue(null)
        }
    }

    /**
     * Requires a signed-in account. The catalog and number are read from the tapped row's views,
     * so they match what bindMessage last wrote there; the detail screen opens only with a
     * non-null caseId and a non-empty catalog.
     */
    private fun onCoinClick(caseId: String?, view: View) {
        if (mFirechatUser == null) {
            openAuthorizationActivity()
            return
        }
        val catalog = view.findViewById<TextView>(R.id.catalog).text.toString()
        val cNomer = view.findViewById<TextView>(R.id.nomerwmd).text.toString()
        if (caseId != null && catalog != "") {
            startDetail(cNomer, catalog)
        }
    }

    /**
     * A tap while signed out goes to authorization. Only the author of an entry (uid equal to
     * myUid) with a non-empty number gets the removal dialog.
     */
    private fun onMessageLongClick(view: View): Boolean {
        if (mFirechatUser == null) {
            openAuthorizationActivity()
            return false
        }
        val text = view.findViewById<TextView>(R.id.textView).text.toString()
        val uid = view.findViewById<TextView>(R.id.uidView).text.toString()
        if (uid == myUid && text != "") {
            removeExchange(text, uid)
        }
        return false
    }

    /**
     * On confirmation, deletes the entry both at exchange/user/<myUid>/<text> and at
     * exchange/coins/<text>/<myUid>, then calls CoinsHelper.swapCoins with an empty first
     * argument. Cancel and back only dismiss the dialog.
     */
    private fun removeExchange(text: String?, uid: String?) {
        val builder = MaterialAlertDialogBuilder(this@DialogExchangeUser, R.style.DialogLight)
        val title = getString(R.string.remove_exchange)
        builder.setTitle(title)
        builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
            if (uid != null && text != null) {
                mSimpleFirechatDatabaseReference!!.child("exchange").child("user").child(myUid).child(text).setValue(null)
                mSimpleFirechatDatabaseReference!!.child("exchange").child("coins").child(text).child(myUid).setValue(null)
                CoinsHelper.swapCoins("", text, this)
            }
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.setOnCancelListener(DialogInterface.OnCancelListener { dialog -> dialog.dismiss() })
        builder.show()
    }

    /**
     * Shows the given text in a dialog with a single dismiss button.
     */
    private fun openFullTextDialog(text: String?) {
        val builder = MaterialAlertDialogBuilder(this@DialogExchangeUser, R.style.DialogLight)
        builder.setMessage(text)
        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        builder.setOnCancelListener(DialogInterface.OnCancelListener { dialog -> dialog.dismiss() })
        builder.show()
    }


    /**
     * Lets code outside the class open the full status text, since openFullTextDialog is private;
     * only the status text is used.
     */
    companion object {
        @JvmStatic
        fun dispatchStatusClick(screen: DialogExchangeUser, status: UserStatus, view: View) {
            screen.openFullTextDialog(status.getuserStatus())
        }
    }

    private fun back() {
        finish()
    }

    /**
     * Opens DialogExchangeReviews for this user, passing under "key" a MyObject2 with userName,
     * myUid, userPhotoUrl and userUid; the other slots are filled with "0" or "".
     */
    private fun openDialogExchangeReviews() {
        val myObject = MyObject2(
            userName,
            myUid,
            "0",
            "0",
            "",
            userPhotoUrl,
            "",
            "",
            userUid,
            "0"
        )

        val dialogExchangeReviews: DialogExchangeReviews = DialogExchangeReviews()
        dialogExchangeReviews.show(supportFragmentManager, "DialogExchangeReviews")
        val args = Bundle()
        args.putParcelable("key", myObject)
        dialogExchangeReviews.arguments = args
    }
    /**
     * Takes the reporter's display name and uid from the current account. When signed out they
     * fall back to "0" and myUid. The complaint is sent only after confirmation.
     */
    private fun complaintUser() {
        var firechatEmail: String? = "0"
        var firechatUid: String? = myUid
        val firechatUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        if (firechatUser != null) {
            firechatEmail = firechatUser.displayName
            firechatUid = firechatUser.uid
        }
        val builder = MaterialAlertDialogBuilder(this@DialogExchangeUser, R.style.DialogLight)
        builder.setTitle(getString(R.string.Send_complaint_q2))
        builder.setPositiveButton(R.string.complaint) { _, _ -> sendComplaint(firechatEmail, firechatUid) }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Needs both uids. The message names the reported user and the reporter, each with a uid, and
     * ends with the two uids run together. SentNotification.sendNotificationToAdmin sends it, and
     * a short snackbar confirms.
     */
    private fun sendComplaint(firechatEmail: String?, firechatUid: String?) {
        if (myUid != null && userUid != null) {
            val complaint = "Жалоба на " + userName + " (" + userUid + ") от " + firechatEmail +
                    " (" + firechatUid + "). \nmyUid+userUid: " + firechatUid + userUid
            SentNotification.sendNotificationToAdmin(complaint)
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.complaint_has_sent), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Confirmation writes userUid under users/<myUid>/block/<userUid>; checkIBlockUser listens on
     * that path and reacts at once.
     */
    private fun blockUser() {
        val builder = MaterialAlertDialogBuilder(this@DialogExchangeUser, R.style.DialogLight)
        builder.setTitle(getString(R.string.block) + " " + userName + "?")
        builder.setMessage(R.string.block_text)
            .setPositiveButton(R.string.block) { _, _ ->
                if (myUid != null && userUid != null) {
                    FirebaseDatabase.getInstance().reference.child("users").child(myUid).child("block").child(userUid).setValue(userUid)
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Live listener on users/<myUid>/block/<userUid>. While the entry exists, the list and chips
     * are hidden, the status line says the user is blocked, and a snackbar offers Unblock. The
     * listener does nothing when the entry is absent, so after unblocking, the snackbar action
     * itself restores the list and status.
     */
    private fun checkIBlockUser() {
        if (userUid != null) {
            if (myUid != null) {
                mSimpleFirechatDatabaseReference!!.child("users").child(myUid)
                    .child("block")
                    .child(userUid).addValueEventListener(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                showEmptyState()
                                binding!!.onlineView.text =
                                    getString(R.string.You_blocked) + " " + userName
                                // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays
                                // until its action is used or it is dismissed.
                                val snackbar =
                                    Snackbar.make(
                                        findViewById(android.R.id.content),
                                        getString(R.string.You_blocked) + " " + userName,
                                        -2
                                    )
                                snackbar.setActionTextColor(ContextCompat.getColor(this@DialogExchangeUser, R.color.colorAccent))
                                // Unblock deletes the block entry, shows the list again and
                                // attaches a fresh status listener to refill the status line.
                                snackbar.setAction(snackbar.context.getText(R.string.Unblock)) {
                                    mSimpleFirechatDatabaseReference!!.child("users").child(myUid).child("block")
                                        .child(userUid).setValue(null)
                                    showMessages()
                                    loadUserStatus()
                                }
                                snackbar.show()
                            }
                        }

                        override fun onCancelled(databaseError: DatabaseError) {}
                    })
            }
        }
    }

    /**
     * Opens sign-in with "ActId" set to "dialogUser". FLAG_ACTIVITY_CLEAR_TOP reuses an
     * authorization screen already in the task and closes whatever lies above it.
     */
    private fun openAuthorizationActivity() {
        val intent = Intent()
        intent.setClass(
            this@DialogExchangeUser,
            AuthorizationActivity::class.java
        )
        intent.putExtra("ActId", "dialogUser")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * Opens ChatActivity with this user. "namecoin" carries the user name, "cNomerViewmd" myUid,
     * "catalog" the photo URL and "uid" the other user's uid, and "mAutEditText" is empty.
     */
    private fun openChatActivity() {
        val intent = Intent(
            this@DialogExchangeUser,
            ChatActivity::class.java
        )
        intent.putExtra("namecoin", userName)
        intent.putExtra("cNomerViewmd", myUid)
        intent.putExtra("catalog", userPhotoUrl)
        intent.putExtra("mAutEditText", "")
        intent.putExtra("uid", userUid)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun openBillingActivity() {
        startActivity(
            Intent(
                this@DialogExchangeUser,
                BillingActivity::class.java
            )
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * When signed out, opens authorization. On another user's profile it opens the chat; on one's
     * own it opens BillingActivity.
     */
    private fun onProfileClick() {
        if (mFirechatUser == null) {
            openAuthorizationActivity()
        } else if (userUid != myUid) {
            openChatActivity()
        } else {
            openBillingActivity()
        }
    }
    /**
     * Live listener on users/<userUid>. On each change it may replace the name, shows the status
     * line and builds the last-seen text. The status is prefixed with a newline so it sits below
     * the time. On one's own profile the status is cached as "userStatus"; on another user's, a
     * status makes the star chip visible.
     */
    private fun loadUserStatus() {
        mSimpleFirechatDatabaseReference!!.child("users").child(userUid).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val userS: UserStatus? = snapshot.getValue(UserStatus::class.java)
                if (userS != null && binding != null) {
                    if (userS.userName != null) {
                        binding!!.userName.text = userS.userName
                    }
                    var stat = ""
                    if (userS.getuserStatus() != null) {
                        stat = "\n" + userS.getuserStatus()
                        binding!!.onlineView.visibility = View.VISIBLE
                        binding!!.onlineView.text = stat
                        if (userUid == myUid) {
                            sharedPref1!!.edit().putString("userStatus", userS.getuserStatus()).apply()
                        }
                        if (userUid != myUid) binding!!.chipOverlap.visibility =
                            View.VISIBLE
                    } else binding!!.onlineView.text = ""
                    // With online equal to 0, only the status is shown. On the same calendar day
                    // the line is last_seen + today + status, with no spaces added; otherwise it
                    // is last_seen, a space and the date as "dd.MM.yyyy".
                    if ((userS.online != 0L)) {
                        var text = ""
                        val online = userS.online
                        val time_now = System.currentTimeMillis()
                        val s = DateFormat.format("dd-MM-yyyy", online).toString()
                        val s2 = DateFormat.format("dd-MM-yyyy", time_now).toString()
                        if (("" + s) == "" + s2) { //если дата сообщения равно текущей дате
                            text = "$last_seen$today$stat"
                        } else {
                            text = last_seen + " " + DateFormat
                                .format("dd.MM.yyyy", online) + stat
                        }
                        binding!!.onlineView.visibility = View.VISIBLE
                        binding!!.onlineView.text = text

                        //если не пустой и больше 10
                        if (userS.getuserStatus() != null && userS.getuserStatus().length > 10) {
                            // A status longer than 10 characters makes the line clickable through
                            // ReviewClickListener, given this screen, the status and 1.
                            binding!!.onlineView
                                .setOnClickListener(ReviewClickListener(this@DialogExchangeUser, userS, 1))
                        }
                    } else {
                        binding!!.onlineView.text = stat
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Hides the list and chips and shows the empty view; does nothing once binding is null.
     */
    private fun showEmptyState() {
        val b = binding ?: return
        b.messageRecyclerView.visibility = View.GONE
        b.empty.visibility = View.VISIBLE
        b.chipGroup.visibility = View.GONE
    }

    /**
     * The reverse of showEmptyState, with the same null guard.
     */
    private fun showMessages() {
        val b = binding ?: return
        b.messageRecyclerView.visibility = View.VISIBLE
        b.empty.visibility = View.GONE
        b.chipGroup.visibility = View.VISIBLE
    }

    /**
     * Live listener on userRewiews/<userUid>. The node is read as ChatMessageExchange only as a
     * null check: when that gives null, nothing is shown or written. The number of direct children
     * is shown as "reviews (n)" and written back negated, so 12 reviews are stored as -12 in
     * reviewsCountI, and an ascending order on that field puts higher counts first.
     */
    private fun loadUserReviewsCount() {
        mSimpleFirechatDatabaseReference!!.child("userRewiews").child(userUid).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val exchangeReviews = snapshot.getValue(ChatMessageExchange::class.java)
                if (exchangeReviews != null && binding != null) {
                    val ChildrenCount = snapshot.childrenCount
                    binding!!.textView16.text =
                        getString(R.string.reviews) + " (" + ChildrenCount + ")"
                    FirebaseDatabase.getInstance().reference
                        .child("users").child(userUid)
                        .child("reviewsCountI").setValue(-1 * ChildrenCount)


                    //пишу юзера
                    if (userName != "") {
                        // Each time the listener fires, it also writes this user's name, photo URL
                        // and uid into users/<userUid>; name and photo are skipped when userName
                        // is empty.
                        FirebaseDatabase.getInstance().reference.child("users")
                            .child(userUid).child("name").setValue(userName)
                        FirebaseDatabase.getInstance().reference.child("users")
                            .child(userUid).child("photoUrl").setValue(userPhotoUrl)
                    }
                    FirebaseDatabase.getInstance().reference.child("users")
                        .child(userUid).child("uid").setValue(userUid)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Live listener on exchange/userCart/<myUid>/<seller uid>/<number>. While that entry exists,
     * the button reads in_cart in green. Nothing resets the button when the entry is missing;
     * bindMessage sets the add_to_cart look before calling this. The Pair left in the tag lets the
     * next call on the same button detach this listener.
     */
    private fun inCart(exchangeUID: String?, text: String?, button: Button) {
        // A reused row drops the listener of the sale it showed before, so it follows only its own.
        (button.tag as? Pair<*, *>)?.let { (it.first as Query).removeEventListener(it.second as ValueEventListener) }
        val cartRef = mSimpleFirechatDatabaseReference!!.child("exchange").child("userCart").child(myUid).child(exchangeUID).child(text)
        button.tag = Pair(cartRef, cartRef.addValueEventListener(
            object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val chatExchange: ChatMessageExchange? = snapshot.getValue(ChatMessageExchange::class.java)
                    if (chatExchange != null) {
                        if (binding != null) {
                            button.text = getString(R.string.in_cart)
                            button.backgroundTintList =
                                ContextCompat.getColorStateList(button.context,
                                    R.color.md_light_green_600
                                )
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            }))
    }

    /**
     * Requires sign-in. The toast appears before the writes start. The entry is copied with 1 and
     * the negated current time, then written both to exchange/userCart/<myUid>/<seller
     * uid>/<number>, one node per item, and to exchange/userCartList/<myUid>/<seller uid>, which
     * keeps only the latest item taken from that seller.
     */
    private fun onAddToCartClick(exchangeMessage: ChatMessageExchange) {
        if (mFirechatUser == null) {
            openAuthorizationActivity()
        } else {
            Toast.makeText( this ,
                    getString(R.string.Added_cart_Profile), Toast.LENGTH_LONG).show()

            val uptime = System.currentTimeMillis() * -1
            val chatMessageExchange = ChatMessageExchange(
                exchangeMessage.text, exchangeMessage.getcity(),
                exchangeMessage.getcomment(), exchangeMessage.kolvo, exchangeMessage.name, exchangeMessage.getuid(),
                exchangeMessage.photoUrl, exchangeMessage.exchange,
                exchangeMessage.catalog, 1, uptime
            )

            mSimpleFirechatDatabaseReference!!.child("exchange").child("userCart")
                .child(myUid).child(exchangeMessage.getuid())
                .child(exchangeMessage.text)
                .setValue(chatMessageExchange)

            mSimpleFirechatDatabaseReference!!.child("exchange").child("userCartList")
                .child(myUid).child(exchangeMessage.getuid())
                .setValue(chatMessageExchange)

            val mFirebaseAnalytics = FirebaseAnalytics.getInstance( this )
            val eventBundle: Bundle = Bundle()
            // Logs add_to_cart with the coin number as the item id. The value is kolvo with " ₽"
            // removed, so "150 ₽" gives 150.0, while "1 500 ₽" leaves "1 500", which does not
            // parse, and no value is logged.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, exchangeMessage.text)
            val exchangeMessage2: String? = exchangeMessage.kolvo
            val d: Double? = exchangeMessage2?.replace(" ₽", "")?.toDoubleOrNull()
            if (d != null) eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, d)
            mFirebaseAnalytics.logEvent("add_to_cart", eventBundle)
        }
    }

    /**
     * Toggles the star on this profile. Starring stores the uid and photo in preferences as the
     * single starred user, posts a MessageEvent with the uid and syncs with "". Unstarring resets
     * them to "" and "0", posts "0" and syncs with "del". booleanOverlap flips only after the sync
     * call.
     */
    private fun onUnlikeOrLikeClick() {
        if (booleanOverlap) {
            binding!!.chipOverlap.chipIcon =
                ContextCompat.getDrawable(this, R.drawable.star_0)
            EventBus.getDefault().post(MessageEvent("0"))
            sharedPref1!!.edit().putString("userImg", "")
                .putString("userUid", "0").apply()

            Log.e("myLogs", "ModelExchangeSync unLiked")
            startModelExchangeSync(userUid, "del")
            booleanOverlap = false
        } else {
            binding!!.chipOverlap.chipIcon =
                ContextCompat.getDrawable(this, R.drawable.star_2)

            EventBus.getDefault().post(MessageEvent(userUid))
            sharedPref1!!.edit().
            putString("userImg", userPhotoUrl).
            putString("userUid", userUid).apply()

            Log.e("myLogs", "ModelExchangeSync liked")
            startModelExchangeSync(userUid, "")
            booleanOverlap = true
        }
    }

    /**
     * The ViewModel and its observer are set up on the first call only. The factory receives
     * userUid and the bool of that first call; later calls reuse the same model and pass only the
     * new bool to loadData.
     */
    private fun startModelExchangeSync(userUid: String?, bool: String) {
        if (model == null) {
            model = ViewModelProvider(
                this,
                ModelExchangeSync.ModelFactoryExchangeSync(
                    application,
                    userUid, "", bool
                )
            )
                .get(
                    ModelExchangeSync::class.java
                )
            model!!.data.observe(this) { ss -> onSyncStatus(ss) }
        }
        model!!.loadData(bool)
    }

    // ss[0] is the message to show, ss[1] is "0" while the sync is still running
    private fun onSyncStatus(ss: Array<String>) {
        // Each running status opens a new cancelable, indeterminate progress dialog with ss[0] as
        // its message. Any other ss[1] closes the dialog in dialog1 if it is showing and, when the
        // star is on at that moment, opens the list screen.
        if (ss[1] == "0") {
            dialog1 = ProgressDialog.show(this, "", ss[0], true, true)
        } else {
            val dialog: Dialog? = dialog1
            if (dialog != null && dialog.isShowing) {
                dialog1!!.dismiss()
            }
            if (booleanOverlap) {
                openListActivity()
            }
        }
        Log.e("myLogs", "ModelExchangeSync " + ss[0])
    }

    /**
     * commit writes "coins_filter" synchronously before the intent is built. The list opens in
     * "Overlap" mode over all catalogs under this user's name, and the repository's current
     * catalog is set to match before the start.
     */
    private fun openListActivity() {
        sharedPref1!!.edit().putString("coins_filter", "in_ex_coins").commit()
        val intent = Intent()
        intent.setClass(this@DialogExchangeUser, ListActivity::class.java)
        intent.putExtra("CaseId", "Overlap")
        intent.putExtra("parent", "Overlap")
        intent.putExtra("nameseria", userName)
        intent.putExtra("catalog", "all")
        coinsRepository.createCurrentCatalog("all", userName)
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Clears the repository, then opens DetailActivity with an empty "CaseId", the coin number
     * under "cNomerViewmd" and the catalog under "catalog".
     */
    private fun startDetail(caseId: String, ynall: String) {
        coinsRepository.clearAll()
        val mStartActivity = Intent()
        mStartActivity
            .setClass(this@DialogExchangeUser, DetailActivity::class.java)
        mStartActivity.putExtra("CaseId", "")
        mStartActivity.putExtra("cNomerViewmd", caseId)
        mStartActivity.putExtra("catalog", ynall)

        startActivity(mStartActivity)
    }

    /**
     * Live listener that switches between the empty state and the list whenever this user's
     * entries appear or vanish. The progress bar is hidden here only for the empty case; when
     * entries exist, the adapter observer in onCreate hides it as rows arrive.
     */
    private fun updatePlaceholderVisibility() {
        // One child is enough to tell whether the user has any exchange entries.
        mSimpleFirechatDatabaseReference!!.child("exchange").child("user").child(userUid)
            .limitToFirst(1).addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.childrenCount == 0L) {
                        showEmptyState()
                        if (binding != null) {
                            binding!!.progressBar.visibility = View.INVISIBLE
                        }
                    } else {
                        showMessages()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })

    }


}
