/*
 * Passes a Play services task's success result to one of three handlers, chosen by the kind code.
 * The constructor gives the target, and both the target and the result are cast to the types that
 * branch expects. Kind 0 stores an uploaded file's Uri on an EditProfileActivity. Kind 1 logs a
 * pushed key. Any other kind launches the phone-number hint sheet through
 * UserAuthenticationActivity's phoneHintLauncher, which is the path that activity uses with kind
 * 2.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import android.app.PendingIntent
import android.net.Uri
import android.util.Log
import androidx.activity.result.IntentSenderRequest
import app.model.StringHelper
import dorvalio.technologies.doubtbuzzter2.MyApplication
import com.google.android.gms.tasks.OnSuccessListener
import java.util.HashMap

/**
 * The target must match what its branch casts to: an EditProfileActivity for 0, a String key for 1
 * and a UserAuthenticationActivity otherwise. A mismatch throws ClassCastException when the task
 * succeeds.
 */
class TaskResultDispatcher(val target: Any, val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val uri = result as Uri
                val tgt = target as EditProfileActivity
                val idImageUrl = uri.toString()
                // The same Uri string goes to the profile image or to the ID document URL,
                // depending on the activity's current mode. saveData is called in both cases.
                if (tgt.isProfileImageMode) {
                    tgt.userDto.setImageUrl(idImageUrl)
                } else {
                    tgt.userDto.setIdUrl(idImageUrl)
                }
                tgt.saveData()
                return
            }
            1 -> {
                StringHelper.appendAndLogString(StringBuilder("Data pushed successfully for key: "), target as String,
                    "FIREBASE_TOPPERS_NOTES")
                return
            }
            else -> {
                val pendingIntent = result as PendingIntent?
                val activity = target as UserAuthenticationActivity
                try {
                    // A null PendingIntent throws NullPointerException here. The catch below
                    // handles it, so it is reported as the fail event instead of crashing.
                    val intentSender = pendingIntent!!.intentSender
                    val request = IntentSenderRequest.Builder(intentSender).build()
                    MyApplication.logFirebaseEventWithParams("android_phone_bottom_sheet_view", HashMap<String, Any?>().apply {
                        put("course", MyApplication.getPreservedStringValue("selected_course_id"))
                    })
                    activity.phoneHintLauncher.launch(request)
                } catch (e: Exception) {
                    MyApplication.logFirebaseEventWithParams("android_phone_bottom_sheet_view_fail", HashMap<String, Any?>().apply {
                        put("course", MyApplication.getPreservedStringValue("selected_course_id"))
                        put("error", e.message ?: "")
                    })
                    Log.e("PhoneHint", "Error launching phone hint", e)
                }
                return
            }
        }
    }
}
