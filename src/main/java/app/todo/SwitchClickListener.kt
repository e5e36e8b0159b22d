/*
 * Routes clicks from many screens through one View.OnClickListener, using the integer action to
 * pick a branch that casts target to the type that branch expects and acts on it. Each branch
 * assumes the constructor got the matching pair, so a mismatched target throws ClassCastException
 * on click. Action values with no branch, such as 2 and 3, do nothing. The branches scroll a step
 * list, expand or collapse a card with a height animation, pick a coaching item during onboarding,
 * open a subscription screen, open a policy URL, submit user details and resend an OTP.
 */
package app.todo

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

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
import animation.ViewAnimationListener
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
import java.util.Objects

/**
 * Shared click listener; [action] selects which kind of [target] handles the click.
 */
class SwitchClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /**
     * The model argument is not stored; this constructor only fixes action to 5, making the
     * adapter the target of the subscription branch.
     */
    constructor(adapter: MultiTypeAdapter3, model: TransactionModel) : this(adapter, 5)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = target as TodoStepsFragment
                // Toggles the scroll target: when reachedEnd is set the list goes back to the top,
                // otherwise to the last item, so with 5 items it scrolls to index 4.
                if (fragment.reachedEnd) {
                    fragment.recycler.smoothScrollToPosition(0)
                } else {
                    fragment.recycler.smoothScrollToPosition((fragment.adapter.items as ArrayList<*>).size - 1)
                }
            }
            1 -> {
                val fragment = target as ExamDateFragment
                val cardView = fragment.cardView
                // To expand, the card is made visible first so it can be measured with UNSPECIFIED
                // specs, which gives the natural height that the animation grows to from 0.
                if (cardView.getVisibility() == View.GONE) {
                    cardView.visibility = View.VISIBLE
                    cardView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // Each animated height value from 0 up to measuredHeight is passed to
                    // CardHeightUpdater over 300 ms, slowing toward the end.
                    val animator = ValueAnimator.ofInt(0, cardView.measuredHeight)
                    animator.addUpdateListener(CardHeightUpdater(cardView, 0))
                    animator.setInterpolator(DecelerateInterpolator())
                    animator.setDuration(300L)
                    animator.start()
                    // A new Handler replaces any stored one and runs DelayedAction after 300 ms,
                    // the same length as the animation, so it fires once the expansion has played.
                    fragment.handler = Handler()
                    fragment.handler?.postDelayed(
                        DelayedAction(fragment, 1),
                        300L
                    )
                } else {
                    // To collapse, the animation runs from the last measured height down to 0; its
                    // frames run later on the looper, so the listener added after start() is
                    // attached before the animation can end.
                    val animator = ValueAnimator.ofInt(cardView.measuredHeight, 0)
                    animator.addUpdateListener(CardHeightUpdater(cardView, 1))
                    animator.setInterpolator(DecelerateInterpolator())
                    animator.setDuration(300L)
                    animator.start()
                    animator.addListener(ViewAnimationListener(cardView, 1))
                }
            }
            4 -> {
                val viewHolder = target as AnimatedCardViewHolder
                val position = viewHolder.getAdapterPosition()
                // getAdapterPosition returns NO_POSITION while the holder has no bound position,
                // and indexing items with it would throw, so the click is ignored then.
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = viewHolder.adapter
                    // The selected id is written to adapter.extra, the fragment and the activity,
                    // so all three hold the same selection.
                    adapter.extra = ((adapter.items as ArrayList<*>)[position] as NameIdModel).id
                    val coaching = (adapter.items as ArrayList<*>)[position] as NameIdModel
                    val fragment = adapter.host as CoachingFragment
                    fragment.selectedCoachingId = coaching.id
                    val activity = fragment.listener as OnboardingActivityNew
                    activity.coachingId = coaching.id
                    activity.nextEnabled = true
                    // Clearing the class, subject-group, subject, subject-id and option lists
                    // drops choices tied to an earlier coaching before advanceStep("COACHING")
                    // moves onboarding on.
                    activity.classes.clear()
                    activity.subjectGroups.clear()
                    activity.selectedSubjects.clear()
                    activity.subjectIds.clear()
                    activity.classOptions.clear()
                    activity.advanceStep("COACHING")

                    // Press feedback scales the view to 90% in 100 ms, then back to 100% in
                    // another 100 ms, with X and Y played together in each phase and the phases in
                    // sequence.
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

                    // Rebinds every row so all of them redraw against the new adapter.extra value.
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                val adapter = target as MultiTypeAdapter3
                // adapter.context must be a MySubscriptions activity, since the new screen is
                // started from it.
                val activity = adapter.context as MySubscriptions
                activity.startActivity(
                    Intent(activity, CampaignSubscriptionActivity::class.java)
                )
            }
            6 -> {
                val fragment = target as PhoneNumberFragment
                // The URL is read from Remote Config on each click and opened through a chooser
                // from the fragment's activity.
                val url = FirebaseRemoteConfig.getInstance().getString("privacy_policy_url")
                AppUtils.openUrlWithChooser(fragment.requireActivity(), url)
            }
            7 -> {
                val fragment = target as UserDetailsFragment
                // Any exception in the submission steps is caught and printed, so a failure leaves
                // the screen as it is instead of crashing the app.
                try {
                    fragment.prepareSubmission()
                    fragment.resetSuggestions()
                    fragment.phoneInputLayout.setError(null)
                    if (fragment.phoneInput.text != null) {
                        fragment.phoneInput.text.toString()
                    }
                    // Submission needs a selected place; without one a 3-second info snackbar is
                    // shown and submitRegistration is not called.
                    if (fragment.selectedPlace == null) {
                        AppUtils.showInfoSnackbarDuration(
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
                // A stored connection flag is checked first; when it is false only an error
                // snackbar appears and no OTP request starts.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    val context = MyApplication.instance
                    AppUtils.showErrorSnackbarLong(
                        fragment.snackbarContainer,
                        context.getString(2132017379)
                    )
                } else {
                    // The loader is shown and the resend button and timer are hidden before the
                    // request, so the button cannot be tapped again meanwhile.
                    fragment.loadingIndicator.setVisibility(View.VISIBLE)
                    fragment.resendButton.setVisibility(View.GONE)
                    fragment.resendTimerView.setVisibility(View.GONE)
                    if (fragment.remoteConfig.getBoolean("enable_otp_for_all")) {
                        fragment.generateOtp(fragment.phoneNumber)
                    } else {
                        // With enable_otp_for_all false and a whitelist of "111,222", phone "222"
                        // goes to generateOtp and "333" to startPhoneVerification; split does not
                        // trim, so "111, 222" would not match "222".
                        val whitelist = fragment.remoteConfig.getString("enable_otp_for_specific_users")
                        if (whitelist.isEmpty()) {
                            fragment.startPhoneVerification(fragment.phoneNumber)
                        } else if (whitelist.split(",").contains(fragment.phoneNumber)) {
                            fragment.generateOtp(fragment.phoneNumber)
                        } else {
                            fragment.startPhoneVerification(fragment.phoneNumber)
                        }
                    }
                    // The analytics event is logged on each resend made while connected, with an
                    // empty string in place of a null phone number.
                    val params = HashMap<String, String>()
                    val phoneNumber = fragment.phoneNumber
                    params.put("user_onboarding_login_phone_number", phoneNumber ?: "")
                    MyApplication.logFirebaseEventWithParams(
                        "user_login_process_resend_otp_btn_click",
                        params
                    )
                }
            }
        }
    }
}
