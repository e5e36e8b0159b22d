package app.tasks

import android.content.Context
import android.graphics.Paint
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.M_2
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import app.analytics.PlayerSession
import app.audio.AudioManagerProvider
import app.cache.CacheEntry
import app.cache.CacheStore
import app.component.ComponentHost
import app.dispatch.IndexedTask
import app.dispatch.SideSheetTask
import app.holder.ContextHolder
import app.input.ClickDebouncer
import app.input.DropdownHolder
import app.permission.PermissionChecker
import app.player.ReceiverRegistration
import app.player.VideoPlayer
import app.playback.PlaybackState
import app.playback.PlaybackTracker
import app.popup.PopupController
import app.popup.PopupSpec
import app.preference.DocumentStore
import app.preference.TaggedHolder
import app.progress.ProgressHolder
import app.query.PendingSubmit
import app.referrer.ReferrerClient
import app.request.PendingRequest
import app.session.AudioHandler
import app.session.AudioSessionRequest
import app.state.FlagHolder
import app.state.SnapshotAction
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OnboardingFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils
import dorvalio.technologies.doubtbuzzter2.helper.WebViewDoubtChatInterface
import com.firebase.ui.auth.ui.InvisibleFragmentBase
import com.google.android.material.card.MaterialCardView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.slider.Slider
import com.google.android.material.textfield.TextInputLayout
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

    /** Writes the marked key map to the store once, clearing the mark under the holder's lock. */
    @Suppress("UNCHECKED_CAST")
    private fun flushPendingKeys() {
        // The mark is tested and cleared in one block synchronized on the state, so of two
        // overlapping runs only one sees it set and writes the map.
        val state = target as PendingSubmit
        val scheduled = state.reference as AtomicReference<Any?>
        var map: Map<String, String>? = null
        scheduled.set(null)
        synchronized(state) {
            if ((state.value as AtomicMarkableReference<*>).isMarked) {
                map = ((state.value as AtomicMarkableReference<*>).reference as CacheEntry).toMap()
                val keysRef = state.value as AtomicMarkableReference<Any?>
                keysRef.set(keysRef.reference as CacheEntry, false)
            }
        }
        // The store write runs outside the lock, and nothing is written when the mark was clear.
        val keys = map
        if (keys != null) {
            val request = state.parent as PendingRequest
            (request.store as CacheStore).writeKeys(request.sessionId as String, keys, state.internal)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only kind 4 sets this to false; kind 9 uses it as the value true.
        var marked = true
        when (kind) {
            0 -> (target as DeferredTask).execute()
            1 -> {
                val owner = (target as QueuedCallback).owner
                owner.executor.execute(IndexedTask(owner, 18))
            }
            2 -> {
                val store = target as DocumentStore
                val controller = store.controller as PopupController?
                if (controller != null) {
                    controller.show(store.spec as PopupSpec, store.anchor as View, true)
                }
            }
            3 -> (target as ComponentHost).refresh()
            4 -> {
                val request = target as PendingRequest
                val userId = request.userId as AtomicMarkableReference<String?>
                var reference: String? = null
                // Test and clear happen under the reference's own lock, so a marked user id is
                // written once; a marked null is written as null.
                synchronized(userId) {
                    if (userId.isMarked) {
                        reference = userId.reference
                        userId.set(reference, false)
                    } else {
                        reference = null
                        marked = false
                    }
                }
                if (marked) {
                    (request.store as CacheStore).writeUserId(request.sessionId as String, reference)
                }
            }
            5 -> flushPendingKeys()
            6 -> {
                val submit = target as PendingSubmit
                (submit.value as Context).unregisterReceiver(submit.reference as ReceiverRegistration)
            }
            7 -> {
                val registration = target as ReceiverRegistration
                // A run that arrives after the manager stops being registered does nothing.
                if (registration.manager.registered) {
                    registration.listener.player.updatePlayWhenReady(3, false)
                }
            }
            8 -> {
                val player = target as VideoPlayer
                val audioSessionId = AudioManagerProvider.get(player.context).generateAudioSessionId()
                val sessionState = player.sessionState
                sessionState.audioSessionId = audioSessionId
                val update = AudioSessionRequest(sessionState, audioSessionId, 0)
                val audioHandler = sessionState.handler as AudioHandler
                // The update is posted only while the handler's looper thread is still alive.
                if (audioHandler.handler.looper.thread.isAlive) {
                    audioHandler.post(update)
                }
            }
            9 -> {
                val holder = target as FlagHolder
                val wasEnabled = holder.enabled
                // False when it was already false, or when it was true and consumed; otherwise it
                // stays true. E.g. enabled true, consumed false gives true.
                holder.enabled = if (wasEnabled && holder.consumed || !wasEnabled) false else marked
            }
            10 -> {
                val session = target as PlayerSession
                val snapshot = session.currentSnapshot()
                session.dispatch(snapshot, 1028, SnapshotAction(snapshot, 27))
                session.listeners.release()
            }
            11 -> {
                val tracker = target as PlaybackTracker
                // Once elapsed reaches 300000, the state is flagged expired and the count starts
                // again from zero.
                if (tracker.elapsed >= 300000L) {
                    (tracker.host.state as PlaybackState).expired = true
                    tracker.elapsed = 0L
                }
            }
            12 -> {
                val task = target as SideSheetTask
                // Cleared before any work, so it is false even when neither branch runs.
                task.posted = false
                val behavior = task.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.q
                if (dragHelper != null && dragHelper.continueSettling()) {
                    task.settle(task.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(task.targetState)
                }
            }
            13 -> {
                val slider = target as Slider
                // An index of -1 leaves no thumb active; the redraw shows that.
                slider.setActiveThumbIndex(-1)
                slider.invalidate()
            }
            14 -> {
                val owner = target as M_2
                val resumed = owner.b
                val registry = owner.f
                // Pause is sent when b is zero and sets c; stop needs a to be zero and c set, then
                // marks d.
                if (resumed == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            15 -> (target as AdaptiveSubjectPracticeActivity).setLoading(false)
            16 -> {
                val fragment = target as OnboardingFragment
                // Shrinks the three labels until they and the icon fit in the row's width.
                try {
                    val list = Arrays.asList<TextView>(fragment.leadingText, fragment.middleText, fragment.trailingText)
                    val density = fragment.resources.displayMetrics.density
                    val scaledDensity = fragment.resources.displayMetrics.scaledDensity
                    val width = fragment.textRow.width
                    var textSize = 16.0f
                    // Steps down by 0.5sp. The loop ends at 10sp without testing that size, so
                    // 10sp is the floor even if the labels still overflow; a row width of 0 drives
                    // it there.
                    while (textSize > 10.0f) {
                        val iterator = list.iterator()
                        var totalWidth = 0.0f
                        while (iterator.hasNext()) {
                            val view = iterator.next()
                            val paint = Paint(view.paint)
                            paint.textSize = textSize * scaledDensity
                            totalWidth += paint.measureText(view.text.toString())
                        }
                        // Fixed cost is 13dp plus the icon, which is 18dp at 16sp. E.g. at 16sp
                        // and density 2 that is 26 + 36 = 62 px before the label widths.
                        if (13.0f * density + textSize / 16.0f * (density * 18.0f) + totalWidth <= width) {
                            break
                        }
                        textSize -= 0.5f
                    }
                    for (view in list) {
                        // Unit 2 is sp, matching the scaled density used when measuring.
                        view.setTextSize(2, textSize)
                    }
                    // The icon side scales with the text: at 12sp and density 2 it is 12/16 × 36 =
                    // 27 px.
                    val round = Math.round(textSize / 16.0f * (density * 18.0f))
                    val layoutParams = fragment.icon.layoutParams
                    layoutParams.width = round
                    layoutParams.height = round
                    fragment.icon.layoutParams = layoutParams
                } catch (e: Exception) {
                    // On any failure the label and icon sizes stay as they were.
                    e.printStackTrace()
                }
            }
            17 -> (target as OtpVerificationFragment).resendButton.visibility = 0
            18 -> {
                val client = target as ReferrerClient
                try {
                    // The referrer is a query string; it is URL-decoded before any parameter is
                    // read.
                    val referrer = client.fetchDetails().bundle.getString("install_referrer")
                    Log.d("c", "Raw referrer: $referrer")
                    if (referrer != null && !referrer.isEmpty()) {
                        val decoded = URLDecoder.decode(referrer, "UTF-8")
                        Log.d("c", "Decoded referrer: $decoded")
                        // A failure to store the full parameter map is ignored, so the course and
                        // referral steps still run.
                        try {
                            MyApplication.save(Gson().toJson(AppUtils.parseQuery(decoded)), "all_utm_params")
                        } catch (e: Exception) {
                        }
                        // The course id is kept only when utm_term is the literal courseId and
                        // utm_content is present.
                        if (AppUtils.getQueryParam(decoded, "utm_term") != null &&
                            AppUtils.getQueryParam(decoded, "utm_term") == "courseId" &&
                            AppUtils.getQueryParam(decoded, "utm_content") != null
                        ) {
                            MyApplication.saveString(AppUtils.getQueryParam(decoded, "utm_content"), "selected_course_id")
                        }
                        val referralCode = AppUtils.getQueryParam(decoded, "referral_code")
                        val source = AppUtils.getQueryParam(decoded, "utm_source")
                        if (referralCode != null && !referralCode.isEmpty()) {
                            // The code arrives Base64-encoded; malformed input throws into the
                            // outer catch. The decoded bytes use the platform charset.
                            val bytes = Base64.decode(referralCode, 0)
                            val code = String(bytes)
                            MyApplication.save(code, "referral_code")
                            MyApplication.save(source, "referral_source")
                            // All three flags are saved together with the code and source.
                            val detected = java.lang.Boolean.TRUE
                            MyApplication.save(detected, "referral_detected")
                            MyApplication.save(detected, "referral_redirected_pending")
                            MyApplication.save(detected, "referral_data_set")
                            Log.d("c", "Referral code: " + code)
                            Log.d("c", "UTM Source: $source")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("c", "Referrer error", e)
                } finally {
                    // The connection is ended whether reading succeeded or threw.
                    client.endConnection()
                }
            }
            19 -> {
                val drawer = (target as WebViewDoubtChatInterface).drawerLayout
                if (!drawer.n(8388611)) {
                    drawer.q(8388611)
                }
            }
            20 -> (target as TaggedHolder).update()
            21 -> (target as DefaultTimeBar).d(false)
            22 -> (target as ContextHolder).reload()
            23 -> (target as PlayerView).invalidate()
            24 -> {
                val holder = target as ProgressHolder
                val progress = holder.progressBar.progress
                val bar = holder.progressBar
                val max = bar.max
                // With a max of 0 the ratio is undefined, so nothing is moved or shown until max
                // is positive.
                if (max > 0) {
                    val width = bar.width
                    val view = holder.marker
                    // Centres the marker on the progress point, clamped to the bar. E.g. width
                    // 200, progress 50 of 100, marker 20: 100 − 10 = 90.
                    view.translationX = Math.max(
                        0.0f,
                        Math.min(
                            width * (progress.toFloat() / max) - view.width / 2.0f,
                            (width - view.width).toFloat(),
                        ),
                    )
                    bar.visibility = 0
                    view.visibility = 0
                    holder.label.visibility = 0
                }
            }
            25 -> (target as ClickDebouncer).setActive(true)
            26 -> {
                val holder = target as DropdownHolder
                val popupShowing = holder.dropdown.isPopupShowing
                // The popup's open state goes both into the checked state and into the stored
                // flag.
                holder.setChecked(popupShowing)
                holder.popupShowing = popupShowing
            }
            27 -> (target as TextInputLayout).e.requestLayout()
            28 -> {
                val card = target as MaterialCardView
                card.setStrokeWidth(2)
                card.setCardElevation(3.0f)
                card.setStrokeColor(PermissionChecker.getColor(card.context, 2131099862))
            }
            else -> InvisibleFragmentBase.Q(target as InvisibleFragmentBase)
        }
    }
}
