package com.belnolor.coins.features.settings

import aboutpage.AboutItem
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnolor.coins.R
import com.google.firebase.storage.z_2
import notice.Notice
import themed.ThemedContext

class AboutPageBuilder(private val context: Context) {

    // Функция сборки About-страницы
    fun build(): View {
        // The page header below reads back the icon and title values set at the top of this block.
        val builder = z_2(context).apply {
            b = com.belnolor.coins.base.R.drawable.ic_splash
            f = context.getString(com.belnolor.coins.base.R.string.app_name)
            a(createVersionElement())
            a(createPlayStoreElement(this))
            a(getShareElement())
            a(getVkElement())
            a(getTgElement())
            a(getHelpElement())
            a(getPrivacyPolicyElement())
        }
        // Заголовок страницы: иконка и описание
        val view = builder.e as View
        val description = view.findViewById<TextView>(R.id.description)
        val image = view.findViewById<ImageView>(R.id.image)
        val iconRes = builder.b
        // Zero means no icon was set, so the layout's own image stays.
        if (iconRes > 0) {
            image.setImageResource(iconRes)
        }
        // A null or empty value keeps the layout's own description text.
        if (!TextUtils.isEmpty(builder.f as String?)) {
            description.text = builder.f as String?
        }
        return view
    }

    private fun createVersionElement(): AboutItem {
        val psName: String = context.getString(com.belnolor.coins.base.R.string.version)
        // Appended to the label, e.g. "Version" becomes "Version: 26.0416-642"; the value is fixed
        // here and not read from the package.
        val currVersion: String = ": 26.0416-642"
        return AboutItem().apply {
            title = psName + currVersion
        }
    }

    private fun createPlayStoreElement(builder: z_2): AboutItem {
        // Throws ClassCastException unless this value is a ThemedContext.
        val psName: String = (builder.c as ThemedContext).getString(R.string.about_play_store)
        return AboutItem().apply {
            title = psName
            iconDrawable = R.drawable.about_icon_google_play
            iconTint = R.color.about_play_store_color
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.collection"))
        }
    }

    private fun getShareElement(): AboutItem {
        return AboutItem().apply {
            title = context.getString(com.belnolor.coins.base.R.string.Share)
            iconDrawable = com.belnolor.coins.base.R.drawable.ic_action_share
            onClickListener = View.OnClickListener {
                shareApp();
            }
        }
    }
    private fun getVkElement(): AboutItem {
        return AboutItem().apply {
            title = context.getString(com.belnolor.coins.base.R.string.textaboutvk)
            iconDrawable = com.belnolor.coins.base.R.drawable.ic_vk
            onClickListener = View.OnClickListener {
                openUrl("https://vk.com/example_community");
            }
        }
    }

    private fun getTgElement(): AboutItem {
        return AboutItem().apply {
            title = context.getString(com.belnolor.coins.base.R.string.Telegram)
            iconDrawable = com.belnolor.coins.base.R.drawable.ic_action_open_in_new
            onClickListener = View.OnClickListener {
                openUrl("https://t.me/example_channel");
            }
        }
    }


    private fun getHelpElement(): AboutItem {
        return AboutItem().apply {
            title = context.getString(com.belnolor.coins.base.R.string.help)
            iconDrawable = com.belnolor.coins.base.R.drawable.baseline_help_24
            onClickListener = View.OnClickListener {
                openHelpPage();
            }
        }
    }

    private fun getPrivacyPolicyElement(): AboutItem {
        return AboutItem().apply {
            title = context.getString(com.belnolor.coins.base.R.string.privacyPolicy)
            iconDrawable = R.drawable.about_icon_link
            onClickListener = View.OnClickListener {
                openPrivacyPolicy()
            }
        }
    }

    private fun shareApp() {
        val text: String =
            context.getString(com.belnolor.coins.base.R.string.app_name) + ": " + "https://play.google.com/store/apps/details?id=" + "com.example.collection"
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, text)
        share.type = "text/plain"
        context.startActivity(share)
    }
    private fun openUrl(path: String) {
        val uri = Uri.parse(path)
        val goHelpPage = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(goHelpPage)
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler for the link is caught; it becomes a short on-screen message.
            showSnackbar(context.getString(com.belnolor.coins.base.R.string.no_app))
        }
    }

    private fun openHelpPage() {
        startWebActivity("https://app-site.example/help/")
    }

    private fun openPrivacyPolicy() {
        val path: String = context.getString(com.belnolor.coins.base.R.string.privacy_policy_link)
        startWebActivity(path)
    }

    private fun startWebActivity(path: String) {
        val intent = Intent(context, WebviewActivity::class.java).apply {
            putExtra("mdFileUrl", path)
        }
        // Fade in and out replace the default window transition for the web page.
        val options = ActivityOptions.makeCustomAnimation(
            context,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        context.startActivity(intent, options.toBundle())
    }

    private fun showSnackbar(text: String) {
        // Without an Activity there is no content view to attach to, so the message is silently
        // dropped.
        val activity: Activity = context as? Activity ?: return
        Notice.make(
            activity.findViewById(android.R.id.content),
            text,
            0
        ).show()
    }
}
