/*
 * Runs one of several UI or startup tasks chosen by kind. Each branch casts target to the one type
 * it expects, so pairing a kind with the wrong target throws ClassCastException, and kinds not
 * listed do nothing. The branches share no state, and each one finishes within a single run call.
 */
package app.tasks

import android.content.Context
import android.graphics.Paint
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import androidx.core.content.ContextCompat
import app.continuelearning.ProgressHolder
import com.android.installreferrer.api.InstallReferrerClient
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OnboardingFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils
import dorvalio.technologies.doubtbuzzter2.helper.WebViewDoubtChatInterface
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.Arrays
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/** Runnable that performs one of several deferred actions on [target], chosen by [kind]. */
class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        var marked = true
        when (kind) {
            15 -> (target as AdaptiveSubjectPracticeActivity).refreshSelectedCount(false)
            16 -> {
                val fragment = target as OnboardingFragment
                // Shrinks the three labels until they and the icon fit in the row's width.
                try {
                    val list = Arrays.asList<TextView>(fragment.leadingText, fragment.middleText, fragment.trailingText)
                    val density = fragment.resources.displayMetrics.density
                    val scaledDensity = fragment.resources.displayMetrics.scaledDensity
                    val width = fragment.textRow.width
                    // Sizes are tried from 16sp down in 0.5sp steps, so 16 through 10.5 are
                    // measured; if none fits, the loop exits at 10sp without measuring it.
                    var textSize = 16.0f
                    while (textSize > 10.0f) {
                        val iterator = list.iterator()
                        var totalWidth = 0.0f
                        while (iterator.hasNext()) {
                            val view = iterator.next()
                            // Measuring on a copy leaves the TextView's own paint unchanged while
                            // trial sizes are applied.
                            val paint = Paint(view.paint)
                            paint.textSize = textSize * scaledDensity
                            totalWidth += paint.measureText(view.text.toString())
                        }
                        // The required width is a 13dp margin, plus an icon that is 18dp at 16sp
                        // and scales with the text, plus the three measured labels. With density 2
                        // at 16sp that is 26 + 36 px plus the labels, so a 400px row fits only if
                        // the labels measure at most 338px.
                        if (13.0f * density + textSize / 16.0f * (density * 18.0f) + totalWidth <= width) {
                            break
                        }
                        textSize -= 0.5f
                    }
                    for (view in list) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                    }
                    // The icon is made square at the same scaled size; for example, 13sp at
                    // density 2 gives round(13/16*36) = 29px.
                    val round = Math.round(textSize / 16.0f * (density * 18.0f))
                    val layoutParams = fragment.icon.layoutParams
                    layoutParams.width = round
                    layoutParams.height = round
                    fragment.icon.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            17 -> (target as OtpVerificationFragment).resendButton.visibility = View.VISIBLE
            18 -> {
                val client = target as InstallReferrerClient
                // The referrer is read once, and endConnection in finally runs whether reading
                // succeeds or throws; any exception is only logged.
                try {
                    val referrer = client.installReferrer.installReferrer
                    Log.d("c", "Raw referrer: $referrer")
                    if (referrer != null && !referrer.isEmpty()) {
                        // The referrer arrives URL-encoded, so query parameters are parsed from
                        // the decoded form.
                        val decoded = URLDecoder.decode(referrer, "UTF-8")
                        Log.d("c", "Decoded referrer: $decoded")
                        // A failure while saving the full parameter map is ignored, so course and
                        // referral handling still run.
                        try {
                            MyApplication.savePreservedValue(Gson().toJson(AppUtils.parseQuery(decoded)), "all_utm_params")
                        } catch (e: Exception) {
                        }
                        // The course id is kept only when utm_term is exactly courseId and
                        // utm_content is present.
                        if (AppUtils.getQueryParam(decoded, "utm_term") != null &&
                            AppUtils.getQueryParam(decoded, "utm_term") == "courseId" &&
                            AppUtils.getQueryParam(decoded, "utm_content") != null
                        ) {
                            MyApplication.savePreservedValue(AppUtils.getQueryParam(decoded, "utm_content"), "selected_course_id")
                        }
                        val referralCode = AppUtils.getQueryParam(decoded, "referral_code")
                        val source = AppUtils.getQueryParam(decoded, "utm_source")
                        if (referralCode != null && !referralCode.isEmpty()) {
                            // The referral code is Base64 text, and Kotlin's String(bytes) reads
                            // the decoded bytes as UTF-8. A malformed code throws into the outer
                            // catch, which skips every referral value below.
                            val bytes = Base64.decode(referralCode, 0)
                            val code = String(bytes)
                            MyApplication.savePreservedValue(code, "referral_code")
                            MyApplication.savePreservedValue(source, "referral_source")
                            // The same true value is stored under three flags, all set together
                            // only when a non-empty code was found.
                            val detected = java.lang.Boolean.TRUE
                            MyApplication.savePreservedValue(detected, "referral_detected")
                            MyApplication.savePreservedValue(detected, "referral_redirected_pending")
                            MyApplication.savePreservedValue(detected, "referral_data_set")
                            Log.d("c", "Referral code: " + code)
                            Log.d("c", "UTM Source: $source")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("c", "Referrer error", e)
                } finally {
                    client.endConnection()
                }
            }
            19 -> {
                val drawer = (target as WebViewDoubtChatInterface).drawerLayout
                // Opening is skipped when the drawer is already open.
                if (!drawer.isDrawerOpen(8388611)) {
                    drawer.openDrawer(8388611)
                }
            }
            23 -> (target as PlayerView).invalidate()
            24 -> {
                val holder = target as ProgressHolder
                val progress = holder.progressIndicator.progress
                val bar = holder.progressIndicator
                val max = bar.max
                // With a max of zero there is no meaningful fraction, so nothing is positioned or
                // shown until max is positive.
                if (max > 0) {
                    val width = bar.width
                    val view = holder.progressMarker
                    // The marker is centred on the progress point and clamped to the bar. With
                    // width 300, marker 20 and max 100, it sits at 140 for progress 50, at 0
                    // instead of -10 for progress 0, and at 280 instead of 290 for progress 100.
                    view.translationX = Math.max(
                        0.0f,
                        Math.min(
                            width * (progress.toFloat() / max) - view.width / 2.0f,
                            (width - view.width).toFloat(),
                        ),
                    )
                    bar.visibility = View.VISIBLE
                    view.visibility = View.VISIBLE
                    holder.progressLayout.visibility = View.VISIBLE
                }
            }
            28 -> {
                val card = target as MaterialCardView
                // Stroke width and card elevation are both given in pixels here.
                card.setStrokeWidth(2)
                card.setCardElevation(3.0f)
                card.setStrokeColor(ContextCompat.getColor(card.context, 2131099862))
            }
        }
    }
}
