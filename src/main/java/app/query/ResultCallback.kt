/*
 * Handles Volley JSON responses for three flows, with the four untyped slots cast to different
 * types depending on kind. Kind 4 closes a progress dialog and, when the server confirms access,
 * opens a test series in the home fragment. Kind 5 saves a submitted user name and updates the
 * home screen. Any other kind starts the subscription success step after a one-second delay, or
 * shows an error toast.
 */
package app.query

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment
import dorvalio.technologies.doubtbuzzter2.helper.SubscriptionHelper
import dorvalio.technologies.doubtbuzzter2.helper.SubscriptionSuccessRunnable
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans
import com.google.gson.Gson
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * kind picks the branch in onResponse.
 */
class ResultCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Response.Listener<Any?> {

    /**
     * Each branch casts response and the slots outside its try block, so a kind paired with the
     * wrong slot types throws ClassCastException to the caller instead of reaching the catch.
     */
    override fun onResponse(response: Any?) {
        when (kind) {
            // Slots here: first is the fragment, second the progress dialog, third the test series
            // id and fourth its title.
            4 -> {
                val testSeriesId = third as String
                val testSeriesTitle = fourth as String
                val json = response as JSONObject
                val fragment = first as HomeFragment
                val dialog: Dialog = second as ProgressDialog
                // The dialog is dismissed before parsing, so it closes whether the response
                // succeeds or not.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                try {
                    Log.d("x0", "navigateToTestSeriesSection: $json")
                    // optBoolean and optJSONObject return defaults instead of throwing, so a body
                    // such as {"success":true} with no "data" object goes to the unsuccessful log
                    // branch.
                    val success = json.optBoolean("success", false)
                    val data = json.optJSONObject("data")
                    if (success && data != null) {
                        // A missing "attempted" flag counts as false.
                        fragment.navigateToTestSeries(testSeriesId, testSeriesTitle, data.optBoolean("attempted", false))
                    } else {
                        Log.e("navigateToTestSeries", "Response unsuccessful: $json")
                    }
                } catch (e: Exception) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    Log.e("navigateToTestSeries", "Error parsing response", e)
                }
            }
            // Slots here: first is the fragment, second the name dialog, third the entered name
            // and fourth the activity used for the failure toast.
            5 -> {
                val dialog = second as Dialog
                val userName = third as String
                val activity = fourth as FragmentActivity
                val json = response as JSONObject
                val fragment = first as HomeFragment
                try {
                    // get throws JSONException when "success" is absent, which the catch below
                    // only logs. toString().toBoolean() accepts a Boolean true or the string
                    // "true" in any case, and treats every other value as false.
                    if (json.get("success").toString().toBoolean()) {
                        dialog.dismiss()
                        MyApplication.saveData(userName, "name")
                        HashMap<Any?, Any?>().put("source", "home_screen")
                        MyApplication.logEvent("name_input_popup_submit_click")
                        fragment.refreshUserDetails()
                        // The name prompt is hidden only after a successful save.
                        fragment.namePromptView.visibility = View.GONE
                        AppUtils.showInfoSnackbar(fragment.activityContext, fragment.getString(2132018704))
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    Log.e("x0", "showInputDialog: ", e)
                }
            }
            else -> {
                // Slots here: first is the subscription helper, second the context, third the Gson
                // instance and fourth the chosen plans.
                val context = second as Context
                val gson = third as Gson
                val plans = fourth as SubscriptionPlans
                val json = response as JSONObject
                val helper = first as SubscriptionHelper
                try {
                    // The direct Boolean cast throws if "success" arrives as a string, and get
                    // throws if it is missing. Both cases reach the catch below and show the
                    // resource-string toast.
                    if (json.get("success") as Boolean) {
                        // Handler() binds to the current thread's Looper, and the success runnable
                        // receives the full response 1000 ms later.
                        Handler().postDelayed(SubscriptionSuccessRunnable(helper, context, gson, json, plans), 1000L)
                    } else {
                        Toast.makeText(context, "Sorry we faced some technical problem, contact us.", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, context.getString(2132019106), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
