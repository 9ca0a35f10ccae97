/*
 * Turns a grading code into its stored text by looking in mycoinsprim for a row whose yn is
 * "grading" followed by ynall and whose mynomer equals grading; that row's prim2 is returned.
 */
package com.belnolor.coins.data

import android.content.Context
import com.belnolor.coins.data.local.MyFireDatabase
import java.io.IOException

object GradingHelper {

    @JvmStatic
    @Throws(IOException::class)
    fun getGrading(grading: String, ynall: String, context: Context):String{
        // Starts as the input, so a code with no matching row comes back unchanged, for example yn
        // "grading5" when ynall is "5".
        var get1=grading
        MyFireDatabase(context).readableDatabase.query(
            "mycoinsprim",
            null,
            "yn = ? AND mynomer = ?",
            arrayOf("grading$ynall", grading),
            null,
            null,
            null
        ).use { c1 ->
            if (c1.moveToFirst()) {
                get1 = c1.getString(c1.getColumnIndexOrThrow("prim2"))
            }
        }
        return get1
    }
}
