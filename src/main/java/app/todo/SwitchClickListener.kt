package app.todo

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AnimatedCardViewHolder
import app.adapter.MultiTypeAdapter3
import app.animation.ViewAnimationListener
import app.ui.ComponentHost
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity
import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.fragments.CoachingFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.UserDetailsFragment
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel
import com.firebase.ui.auth.ui.phone.CheckPhoneNumberFragment
import webview.client.AuthDialog
import java.util.Objects

/**
 * Shared click listener; [action] selects which kind of [target] handles the click.
 */
class SwitchClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /**
     * This constructor always binds action 5, so a click opens CampaignSubscriptionActivity from
     * the adapter's MySubscriptions context.
     */
    constructor(adapter: MultiTypeAdapter3, model: TransactionModel) : this(adapter, 5)

    /**
     * Each action code is paired with one target type, and the branch casts to it. A target of the
     * wrong type throws ClassCastException on click. The else branch catches every unlisted code,
     * including negative values and values above 16.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = target as TodoStepsFragment
                // The target index is 0 once reachedEnd is set, and otherwise the last index. For
                // example, 12 items give 11, and an empty list gives -1.
                if (fragment.reachedEnd) {
                    fragment.recycler.m0(0)
                } else {
                    fragment.recycler.m0((fragment.adapter.items as ArrayList<*>).size - 1)
                }
            }
            1 -> {
                val fragment = target as ExamDateFragment
                val cardView = fragment.cardView
                if (cardView.getVisibility() == View.GONE) {
                    cardView.visibility = View.VISIBLE
                    // A GONE view has no usable height. Measuring with UNSPECIFIED gives its
                    // natural height, which becomes the end value of the expand animation.
                    cardView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val animator = ValueAnimator.ofInt(0, cardView.measuredHeight)
                    animator.addUpdateListener(CardHeightUpdater(cardView, 0))
                    animator.setInterpolator(DecelerateInterpolator())
                    animator.setDuration(300L)
                    animator.start()
                    // A fresh Handler replaces any earlier one. The delay equals the 300 ms
                    // animation, so DelayedAction runs once the card is fully open.
                    fragment.handler = Handler()
                    fragment.handler?.postDelayed(
                        DelayedAction(fragment, 1),
                        300L
                    )
                } else {
                    // The collapse starts from the last measured height, so the card shrinks from
                    // its current size to 0.
                    val animator = ValueAnimator.ofInt(cardView.measuredHeight, 0)
                    animator.addUpdateListener(CardHeightUpdater(cardView, 1))
                    animator.setInterpolator(DecelerateInterpolator())
                    animator.setDuration(300L)
                    animator.start()
                    // The listener is attached after start(). It still receives the end event
                    // because the animation runs over later frames.
                    animator.addListener(ViewAnimationListener(cardView, 1))
                }
            }
            2 -> {
                val dialog = target as AuthDialog
                dialog.cancel()
            }
            3 -> {
                val component = target as ComponentHost
                component.handleClick()
            }
            4 -> {
                val viewHolder = target as AnimatedCardViewHolder
                // NO_POSITION means the holder is not bound to an item, for example during
                // removal, so the click is ignored.
                val position = viewHolder.getAdapterPosition()
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = viewHolder.adapter
                    adapter.selectedId = ((adapter.items as ArrayList<*>)[position] as NameIdModel).id
                    val coaching = (adapter.items as ArrayList<*>)[position] as NameIdModel
                    val fragment = adapter.host as CoachingFragment
                    fragment.selectedCoachingId = coaching.id
                    val activity = fragment.listener as OnboardingActivityNew
                    activity.selectedCoachingId = coaching.id
                    // A new coaching invalidates everything chosen under the old one. The lists
                    // are cleared before onStepSelected so that step sees them empty.
                    activity.coachingChanged = true
                    activity.selectedClasses.clear()
                    activity.selectedExams.clear()
                    activity.selectedSubjects.clear()
                    activity.selectedBatches.clear()
                    activity.selectedCourses.clear()
                    activity.onStepSelected("COACHING")

                    // This gives press feedback: 100 ms scaling down to 0.9, then 100 ms back to
                    // 1.0, which is 200 ms in total.
                    val scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f)
                    val scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f)
                    val scaleUpX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f)
                    val scaleUpY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f)
                    scaleDownX.setDuration(100L)
                    scaleDownY.setDuration(100L)
                    scaleUpX.setDuration(100L)
                    scaleUpY.setDuration(100L)

                    val downSet = AnimatorSet()
                    downSet.playTogether(scaleDownX, scaleDownY)
                    val upSet = AnimatorSet()
                    upSet.playTogether(scaleUpX, scaleUpY)
                    val seqSet = AnimatorSet()
                    seqSet.playSequentially(downSet, upSet)
                    seqSet.start()

                    // A full rebind is needed so both the newly selected card and the previously
                    // selected card redraw against selectedId.
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                val adapter = target as MultiTypeAdapter3
                val activity = adapter.context as MySubscriptions
                activity.startActivity(
                    Intent(activity, CampaignSubscriptionActivity::class.java)
                )
            }
            6 -> {
                val fragment = target as PhoneNumberFragment
                val url = wb.b_2.e().g("privacy_policy_url")
                AppUtils.openUrlWithChooser(fragment.requireActivity(), url)
            }
            7 -> {
                val fragment = target as UserDetailsFragment
                // Any exception in these steps is printed, and the click then has no further
                // effect.
                try {
                    fragment.prepareSubmission()
                    fragment.resetSuggestions()
                    fragment.phoneInputLayout.setError(null)
                    if (fragment.phoneInput.text != null) {
                        fragment.phoneInput.text.toString()
                    }
                    // Without a selected place, registration is not submitted and a 3-second
                    // snackbar asks for a location.
                    if (fragment.selectedPlace == null) {
                        AppUtils.showTimedSnackbar(
                            3000,
                            fragment.overlayLayout,
                            "Please ek location select karein"
                        )
                    } else {
                        fragment.submitRegistration()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            8 -> {
                val fragment = target as OtpVerificationFragment
                // While offline, only the error snackbar shows; the loading and resend views stay
                // as they are.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    val context = MyApplication.instance
                    AppUtils.showErrorSnackbarLong(
                        fragment.snackbarContainer,
                        context.getString(2132017379)
                    )
                } else {
                    fragment.loadingIndicator.setVisibility(View.VISIBLE)
                    fragment.resendButton.setVisibility(View.GONE)
                    fragment.resendTimerView.setVisibility(View.GONE)
                    // When enable_otp_for_all is off, a phone number gets generateOtp only if it
                    // appears exactly in the comma-separated list. Spaces around commas therefore
                    // keep an entry from matching.
                    if (fragment.remoteConfig.c("enable_otp_for_all")) {
                        fragment.generateOtp(fragment.phoneNumber)
                    } else {
                        val whitelist = fragment.remoteConfig.g("enable_otp_for_specific_users")
                        // The empty check comes before split because "".split(",") yields [""],
                        // which would match an empty phone number.
                        if (whitelist.isEmpty()) {
                            fragment.startPhoneVerification(fragment.phoneNumber)
                        } else if (whitelist.split(",").contains(fragment.phoneNumber)) {
                            fragment.generateOtp(fragment.phoneNumber)
                        } else {
                            fragment.startPhoneVerification(fragment.phoneNumber)
                        }
                    }
                    val params = HashMap<String, String>()
                    val phoneNumber = fragment.phoneNumber
                    // A null phone number is logged as "" so the event always carries this key.
                    params.put("user_onboarding_login_phone_number", phoneNumber ?: "")
                    MyApplication.logFirebaseEventWithParams(
                        "user_login_process_resend_otp_btn_click",
                        params
                    )
                }
            }
            9 -> {
                val helper = target as b3.l
                helper.o(!helper.O0)
            }
            10 -> {
                val holder = target as b3.d_2
                val dialog = holder.d
                val player = dialog.M0
                // If the player is null or the check fails, nothing changes and the dialog stays
                // open.
                if (player != null && (player as C5.a_2).v(29)) {
                    val currentParams = (dialog.M0 as U1.C_2).o0()
                    val playerBase = dialog.M0
                    val builder = m2.i_2(currentParams as m2.j_2)
                    builder.b(1)
                    builder.i(1, false)
                    val newParams = builder.a()
                    (playerBase as U1.C_2).I0(newParams)
                    val label = dialog.resources.getString(2132018137)
                    (dialog.I.c as Array<String>)[1] = label
                    dialog.N.dismiss()
                }
            }
            11 -> {
                val holder = target as b3.h_2
                val position = holder.getBindingAdapterPosition()
                val dialog = holder.d
                val option = dialog.f0
                // Positions 0 and 1 apply an option, and any other position, including -1, only
                // dismisses. If f0 is null, requireNonNull throws NullPointerException.
                if (position == 0) {
                    Objects.requireNonNull(option)
                    dialog.e(dialog.J, option)
                } else if (position == 1) {
                    Objects.requireNonNull(option)
                    dialog.e(dialog.L, option)
                } else {
                    dialog.N.dismiss()
                }
            }
            12 -> {
                val holder = target as b3.d_2
                val dialog = holder.d
                val player = dialog.M0
                if (player != null && (player as C5.a_2).v(29)) {
                    val currentParams = (dialog.M0 as U1.C_2).o0()
                    val playerBase = dialog.M0
                    val builder = m2.i_2(currentParams as m2.j_2)
                    builder.b(3)
                    builder.d()
                    builder.f()
                    builder.h()
                    val newParams = builder.a()
                    (playerBase as U1.C_2).I0(newParams)
                    dialog.N.dismiss()
                }
            }
            13 -> {
                val fragment = target as b3.q_2
                // g() runs for every view, and the view id then decides whether q, r or neither
                // starts.
                fragment.g()
                if (view.id == 2131362920) {
                    fragment.q.start()
                } else if (view.id == 2131362919) {
                    fragment.r.start()
                }
            }
            14 -> {
                val helper = target as b9.c_2
                val editText = helper.i
                // With no edit text, neither the clearing nor q() happens.
                if (editText != null) {
                    val editable = editText.text
                    if (editable != null) {
                        editable.clear()
                    }
                    helper.q()
                }
            }
            15 -> {
                val debouncer = target as b9.i_2
                debouncer.u()
            }
            16 -> {
                val toggler = target as b9.t_2
                val editText = toggler.f
                if (editText != null) {
                    // The cursor position is captured before the transformation changes and is
                    // restored afterward. A value of -1 means there is no selection, so restoring
                    // is skipped.
                    val selectionEnd = editText.getSelectionEnd()
                    val textField = toggler.f
                    // A null or non-password transformation switches to password masking, and a
                    // password transformation switches to plain text.
                    if (textField != null && textField.getTransformationMethod() is PasswordTransformationMethod) {
                        toggler.f.setTransformationMethod(null)
                    } else {
                        toggler.f.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selectionEnd >= 0) {
                        toggler.f.setSelection(selectionEnd)
                    }
                    toggler.q()
                }
            }
            else -> {
                // Any code not listed above lands here.
                val fragment = target as CheckPhoneNumberFragment
                CheckPhoneNumberFragment.R(fragment, view)
            }
        }
    }
}
