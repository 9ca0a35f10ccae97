package com.belnolor.coins.features.coins.search

import android.app.Activity
import android.content.Intent
import com.belnolor.coins.base.R

/**
 * Opens the search screen from the search item of a screen's menu. ListSearchActivity picks its
 * results by the "caller" extra: the simple name of the calling activity (MainActivity,
 * AddActivity, ListActivity).
 */
object SearchHelper {

    @JvmStatic
    fun startSearch(activity: Activity) {
        val intent = Intent(activity, ListSearchActivity::class.java)
        intent.putExtra("caller", activity.javaClass.simpleName)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }
}

/** Runs a query typed into the search bar of the search screen. */
fun routeSearchQuery(activity: ListSearchActivity, query: String) {
    activity.handleSearchIntent(query)
}
