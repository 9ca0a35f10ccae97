/*
 * Builds the "About" screen for settings as a single View from the aboutpage library: a header
 * image and the app name, followed by a fixed list of rows. Each row comes from its own private
 * factory. One row carries an Intent for the library to fire, and the others use click listeners
 * that call the helpers below. External links open with ACTION_VIEW, help and the privacy policy
 * open inside WebviewActivity, and share sends plain text. The only shared state is the
 * constructor Context, which resolves every string and starts every activity.
 */
package com.belnolor.coins.features.settings

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.belnolor.coins.base.R
import com.google.android.material.snackbar.Snackbar
import mehdi.sakout.aboutpage.AboutPage
import mehdi.sakout.aboutpage.Element

/**
 * The Context must be an Activity for openUrl's failure message to appear, because showSnackbar
 * returns without doing anything for any other Context.
 */
class AboutPageBuilder(private val context: Context) {

    // Функция сборки About-страницы
    fun build(): View {
        // Rows appear top to bottom in the order of these addItem calls, so reordering the calls
        // reorders the page.
        val builder = AboutPage(context)
            .setImage(com.belnolor.coins.base.R.drawable.ic_splash)
            .setDescription(context.getString(com.belnolor.coins.base.R.string.app_name))
            .addItem(createVersionElement())
            .addItem(createPlayStoreElement())
            .addItem(getShareElement())
            .addItem(getVkElement())
            .addItem(getTgElement())
            .addItem(getHelpElement())
            .addItem(getPrivacyPolicyElement())
        // Заголовок страницы: иконка и описание
        return builder.create()
    }

    /**
     * The version text is a literal appended to the localized label rather than being read from
     * the installed package, so it has to be edited by hand to change what is shown.
     */
    private fun createVersionElement(): Element {
        val psName: String = context.getString(com.belnolor.coins.base.R.string.version)
        val currVersion: String = ": 26.0416-642"
        return Element().apply {
            setTitle(psName + currVersion)
        }
    }

    /**
     * This row gives the library an Intent instead of a listener, so its click does not pass
     * through openUrl's ActivityNotFoundException handling.
     */
    private fun createPlayStoreElement(): Element {
        val psName: String = context.getString(R.string.about_play_store)
        return Element().apply {
            setTitle(psName)
            setIconDrawable(R.drawable.about_icon_google_play)
            setIconTint(R.color.about_play_store_color)
            setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.collection")))
        }
    }

    /**
     * A tap runs shareApp, which lets the system pick the receiving app for a plain-text send.
     */
    private fun getShareElement(): Element {
        return Element().apply {
            setTitle(context.getString(com.belnolor.coins.base.R.string.Share))
            setIconDrawable(com.belnolor.coins.base.R.drawable.ic_action_share)
            setOnClickListener(View.OnClickListener {
                shareApp();
            })
        }
    }
    /**
     * This row goes through openUrl, so a device with no app for the link shows a message instead
     * of throwing.
     */
    private fun getVkElement(): Element {
        return Element().apply {
            setTitle(context.getString(com.belnolor.coins.base.R.string.textaboutvk))
            setIconDrawable(com.belnolor.coins.base.R.drawable.ic_vk)
            setOnClickListener(View.OnClickListener {
                openUrl("https://vk.com/example_community");
            })
        }
    }

    /**
     * Like the VK row, this row relies on openUrl for its missing-handler fallback.
     */
    private fun getTgElement(): Element {
        return Element().apply {
            setTitle(context.getString(com.belnolor.coins.base.R.string.Telegram))
            setIconDrawable(com.belnolor.coins.base.R.drawable.ic_action_open_in_new)
            setOnClickListener(View.OnClickListener {
                openUrl("https://t.me/example_channel");
            })
        }
    }


    private fun getHelpElement(): Element {
        return Element().apply {
            setTitle(context.getString(com.belnolor.coins.base.R.string.help))
            setIconDrawable(com.belnolor.coins.base.R.drawable.baseline_help_24)
            setOnClickListener(View.OnClickListener {
                openHelpPage();
            })
        }
    }

    private fun getPrivacyPolicyElement(): Element {
        return Element().apply {
            setTitle(context.getString(com.belnolor.coins.base.R.string.privacyPolicy))
            setIconDrawable(R.drawable.about_icon_link)
            setOnClickListener(View.OnClickListener {
                openPrivacyPolicy()
            })
        }
    }

    /**
     * The message is the app name, ": ", and the store prefix joined with the package id, for
     * example "Coins: " followed by the store address ending in com.example.collection.
     */
    private fun shareApp() {
        val text: String =
            context.getString(com.belnolor.coins.base.R.string.app_name) + ": " + "https://play.google.com/store/apps/details?id=" + "com.example.collection"
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, text)
        share.type = "text/plain"
        context.startActivity(share)
    }
    /**
     * A failed launch is caught and reported through showSnackbar, and the page stays open.
     */
    private fun openUrl(path: String) {
        val uri = Uri.parse(path)
        val goHelpPage = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goHelpPage)
        } catch (e: ActivityNotFoundException) {
            showSnackbar(context.getString(com.belnolor.coins.base.R.string.no_app))
        }
    }

    private fun openHelpPage() {
        startWebActivity("https://app-site.example/help/")
    }

    /**
     * The policy address comes from a string resource, while the help address is a literal in
     * openHelpPage.
     */
    private fun openPrivacyPolicy() {
        val path: String = context.getString(com.belnolor.coins.base.R.string.privacy_policy_link)
        startWebActivity(path)
    }

    /**
     * The URL travels under the extra key "mdFileUrl", so WebviewActivity must read that same key,
     * and the bundle applies fade-in and fade-out animations to the transition.
     */
    private fun startWebActivity(path: String) {
        val intent = Intent(context, WebviewActivity::class.java).apply {
            putExtra("mdFileUrl", path)
        }
        val options = ActivityOptions.makeCustomAnimation(
            context,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        context.startActivity(intent, options.toBundle())
    }

    private fun showSnackbar(text: String) {
        // A safe cast with an early return skips the message for non-Activity contexts, and
        // android.R.id.content anchors the snackbar to the window's content root.
        val activity: Activity = context as? Activity ?: return
        Snackbar.make(
            activity.findViewById(android.R.id.content),
            text,
            0
        ).show()
    }
}
