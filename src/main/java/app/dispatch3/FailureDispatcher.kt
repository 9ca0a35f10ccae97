/*
 * Turns a Task failure into a call on the target chosen by kind. Most kinds wrap the exception
 * with ca.h_2.a and pass it to the handler's c method. A few log it first, pass it to a completion
 * source, or act only for certain exception types. Any kind outside 0 to 13 is sent to
 * ImageFragment.
 */
package app.dispatch3

import android.app.Activity
import android.util.Log
import com.belnolor.coins.features.backup.GoogleSignInManager2
import com.belnolor.coins.features.coins.coinDetail.ImageFragment
import com.belnolor.coins.features.coins.coinEdit.DetailEditFragment
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource

class FailureDispatcher(private val target: Any?, private val kind: Int) : OnFailureListener {
    override fun onFailure(p1: Exception) {
        when (kind) {
            0 -> DetailEditFragment.onTaskFailure(
                (target as DetailEditFragment),
                p1
            )

            // The exception is wrapped in a ba.i together with the value from a_2.u0(2). The
            // result is turned into a result object and passed to the activity's i method with 0.
            1 -> (target as KickoffActivity).i(
                0,
                ba.l_2.e(
                    ba.i(
                        android.support.v4.media.session.a_2.u0(2),
                        p1,
                        2
                    )
                )
            )

            // setException throws IllegalStateException if the source's task has already
            // completed.
            2 -> (target as TaskCompletionSource<Any?>).setException(p1)

            3 -> (target as da.a_2).c(ca.h_2.a(p1))

            4 -> (target as da.f_2).c(ca.h_2.a(p1))

            5 -> {
                val handler: na.b_2 = target as ga.c_2
                Log.e("CheckEmailHandler", "beginSignIn failed", p1)
                handler.c(ca.h_2.a(p1))
            }

            6 -> {
                val activity: Activity = target as AuthMethodPickerActivity
                // Only these two exception types cause a sign-out; any other failure is ignored.
                if (p1 is tf.p_2 || p1 is tf.o_2) {
                    kf.b_2.F(activity.application).signOut()
                }
            }

            7 -> {
                val handler: na.b_2 = target as ia.a_2
                Log.e("CheckPhoneHandler", "Phone Number Hint failed", p1)
                handler.c(ca.h_2.a(p1))
            }

            8 -> (target as pa.c_2).c(ca.h_2.a(p1))

            9 -> (target as pa.d_2).c(ca.h_2.a(p1))

            10 -> (target as qa.a_2).c(ca.h_2.a(p1))

            11 -> {
                val handler = target as ra.a_2
                // A tf.t_2 failure passes its own c value to d instead of going through the
                // wrapped-error path.
                if (p1 is tf.t_2) {
                    handler.d(p1.c)
                } else {
                    handler.c(ca.h_2.a(p1))
                }
            }

            12 -> GoogleSignInManager2.handleAuthorizeFailure(
                (target as com.belnolor.coins.features.backup.GoogleSignInManager2),
                p1
            )

            13 -> (target as com.bumptech.glide.load.data.c_2).c(p1)

            else -> ImageFragment.onTaskFailure(
                (target as ImageFragment),
                p1
            )
        }
    }
}
