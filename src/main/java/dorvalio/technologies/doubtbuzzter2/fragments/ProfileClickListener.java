/*
 * Handles clicks across the profile screen with one listener class; the action number passed at
 * construction picks a branch in onClick. Most branches start an activity through the fragment,
 * often logging an analytics event first. Action 13 builds the logout confirmation dialog into
 * fragment.activeDialog and gives its close, cancel and confirm views new listeners with actions
 * 7, 8 and 9. Actions 7 and 8 only dismiss the dialog, while 9 also clears the session and
 * restarts at the authentication screen. Actions 11, 12 and 14 call fetchProfile, ask for a phone
 * number and show a feedback popup, and any action without a case opens the language screen.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import feedback.FeedbackHandler;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReferAndEarn;
import dorvalio.technologies.doubtbuzzter2.activity.AnalyticsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GameActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestResultActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VernacularActivity;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import java.util.HashMap;
import java.util.TreeMap;

import dialogs.FeedbackDialog;

import session.SessionHelper;

public final class ProfileClickListener implements View.OnClickListener {
   /**
    * Actions 0 to 16 each have a case; any other value reaches the code after the switch.
    */
   public final int action;

   public final ProfileFragment fragment;

   public ProfileClickListener(ProfileFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      ProfileFragment fragment = this.fragment;
      switch (this.action) {
         case 0: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, QuickNotesActivity.class);
            MyApplication.logFirebaseEvent("profile_quick_notes_clicked");
            fragment.startActivity(intent);
            return;
         }
         case 1: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, AnalyticsActivity.class);
            // The same "GoToProfileFragment" extra is set for the settings and language screens.
            intent.putExtra("GoToProfileFragment", true);

            MyApplication.logFirebaseEvent("profile_analytics_clicked");
            fragment.startActivity(intent);
            return;
         }
         case 2: {
            FragmentActivity requireActivity = fragment.getActivity();

            Intent intent = new Intent(requireActivity, EditProfileActivity.class);
            intent.putExtra("condition_type", "node");
            MyApplication.logFirebaseEvent("clicked_edit_profile");
            fragment.startActivity(intent);
            return;
         }
         case 3: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, TestResultActivity.class);
            // Passes an empty test id.
            intent.putExtra("TestId", "");
            fragment.startActivity(intent);
            return;
         }
         case 4: {
            FragmentActivity requireActivity = fragment.getActivity();

            fragment.startActivity(new Intent(requireActivity, GameActivity.class));
            return;
         }
         case 5: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, MyDownloadActivity.class);
            MyApplication.logFirebaseEvent("profile_my_download_clicked");
            fragment.startActivity(intent);
            return;
         }
         case 6: {
            FragmentActivity requireActivity = fragment.getActivity();

            fragment.startActivity(new Intent(requireActivity, ChatSupportHistoryActivity.class));
            return;
         }
         case 7: {
            // Listeners with actions 7 and 8 are attached to the close and cancel views of the
            // dialog built in case 13, so activeDialog is set when those views are clicked.
            fragment.activeDialog.dismiss();
            return;
         }
         case 8:

            fragment.activeDialog.dismiss();
            return;
         case 9:

            // Dismissing first also fires the dialog's LottieDismissListener, which stops its
            // animation before the logout steps.
            fragment.activeDialog.dismiss();
            // If the fragment is already detached, the dialog closes and nothing else happens.
            if (fragment.getActivity() != null) {
               // The logout steps run in this order: unsubscribe, save an empty value with the
               // username string, log the event, clear preferences and the fragment's
               // ViewModelStore, remove the three referral values, then clear the application view
               // model's cache. The cast there requires the application to be a MyApplication.
               SessionHelper.unsubscribeStoredNumber();
               MyApplication.saveData("", fragment.getString(R.string.username));
               MyApplication.logFirebaseEvent("clicked_logout");
               MyApplication.clearAllPreferences();
               fragment.getViewModelStore().clear();

               MyApplication.removePreservedValue("referral_code");
               MyApplication.removePreservedValue("referral_source");
               MyApplication.removePreservedValue("referral_detected");

               ((MyApplication) fragment.getActivity().getApplication()).primaryViewModel.clearAllCacheData();
               FragmentActivity requireActivity = fragment.getActivity();

               Intent intent = new Intent(requireActivity, UserAuthenticationActivity.class);
               // NEW_TASK with CLEAR_TASK starts the authentication screen in a fresh task with
               // the task's existing activities removed, so back cannot return to the profile.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               fragment.startActivity(intent);

               // The snackbar is attached to the fragment's rootLayout just before finish closes
               // the activity.
               AppUtils.showInfoSnackbarShort(fragment.rootLayout, fragment.getString(R.string.msg_logout));
               fragment.getActivity().finish();
            }
            return;
         case 10: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, ReferAndEarn.class);
            // currentSelection holds the user's refer code, which ProfileResponseListener stores
            // there when the profile loads.
            intent.putExtra("Refer", fragment.currentSelection);
            MyApplication.logFirebaseEvent("clicked_refer_earn");
            fragment.startActivity(intent);
            return;
         }
         case 11:
            fragment.fetchProfile(null, true);
            return;
         case 12:
            //editPhoneNumber
            View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_enter_phone_number, null);

            EditText editPhoneNumber = dialogView.findViewById(R.id.editPhone);

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // Submit passes the fragment and the EditText to PhoneNumberDialogListener. Cancel has
            // no listener, so pressing it only closes the dialog.
            builder.setView(dialogView)
                    .setPositiveButton("Submit", new PhoneNumberDialogListener(fragment, editPhoneNumber))
                    .setNegativeButton("Cancel", null)
                    .show();
            return;
         case 14:

            Context requireContext = fragment.requireContext();
            TreeMap lookupTable = AppUtils.UNIT_SUFFIXES;
            FeedbackHandler aDialog = new FeedbackHandler(requireContext, (byte) 0);
            FeedbackDialog basicPopup = new FeedbackDialog(requireContext);
            basicPopup.context = requireContext;
            basicPopup.controller = aDialog;
            basicPopup.show();
            return;
         case 15: {
            HashMap<String, Object> params = new HashMap<>();
            // getSimpleName gives "ProfileFragment", which is sent as the "screen" parameter of
            // the event.
            params.put("screen", ProfileFragment.class.getSimpleName());
            MyApplication.logFirebaseEventWithParams("asat_screen_click", params);
            // Unlike the other branches, this uses requireActivity, which throws
            // IllegalStateException if the fragment is not attached.
            FragmentActivity activity = fragment.requireActivity();
            fragment.startActivity(new Intent(activity, ASATActivity.class));
            return;
         }
         case 16: {
            FragmentActivity requireActivity = fragment.getActivity();
            Intent intent = new Intent(requireActivity, SettingsActivity.class);
            intent.putExtra("GoToProfileFragment", true);
            MyApplication.logFirebaseEvent("app_settings_clicked");
            fragment.startActivity(intent);
            return;
         }
         case 13: {
            // A new dialog is built only when none exists or the previous one is no longer
            // showing, so taps while it is open do nothing, and each later tap builds a fresh
            // Dialog.
            if (fragment.activeDialog == null || !fragment.activeDialog.isShowing()) {
               Context context = fragment.requireContext();
               fragment.activeDialog = new Dialog(context);
               fragment.activeDialog.setContentView(R.layout.bottom_pop_up);
               Window window = fragment.activeDialog.getWindow();
               // Fails fast with NullPointerException if the dialog has no window.
               Objects.requireNonNull(window);
               // -1 is MATCH_PARENT, so the window fills the screen in both directions.
               window.setLayout(-1, -1);
               fragment.activeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
               // Back presses and outside touches cannot close it; only the close, cancel and
               // confirm views can.
               fragment.activeDialog.setCancelable(false);
               fragment.activeDialog.setCanceledOnTouchOutside(false);
               ImageView ivClose = fragment.activeDialog.findViewById(R.id.ivClose);
               MaterialCardView confirm = fragment.activeDialog.findViewById(R.id.buttonCardView);
               MaterialCardView cancelLogout = fragment.activeDialog.findViewById(R.id.cancel_card);

               TextView tvPopHeading = fragment.activeDialog.findViewById(R.id.tvPopHeading);
               TextView tvPopMessage = fragment.activeDialog.findViewById(R.id.tvPopMessage);

               // The heading and message get "!" and "?" appended to the string resources.
               tvPopHeading.setText(fragment.getString(R.string.dialog_logout_title) + "!");
               tvPopMessage.setText(fragment.getString(R.string.dialog_logout_message) + "?");

               LottieAnimationView lottieAnimationView = fragment.activeDialog.findViewById(R.id.lottie);
               lottieAnimationView.setRotation(0.0f);

               lottieAnimationView.setAnimation(R.raw.logoutwave);
               lottieAnimationView.playAnimation();
               // Whichever view closes the dialog, this listener stops and clears the animation.
               fragment.activeDialog.setOnDismissListener(new LottieDismissListener(lottieAnimationView));
               // Each view gets its own listener sharing this fragment, so cases 7, 8 and 9 act on
               // the activeDialog built here.
               ivClose.setOnClickListener(new ProfileClickListener(fragment, 7));
               cancelLogout.setOnClickListener(new ProfileClickListener(fragment, 8));
               confirm.setOnClickListener(new ProfileClickListener(fragment, 9));
               fragment.activeDialog.show();
            }
            return;
         }
      }
      // Reached only by actions outside 0 to 16, since every case returns; opens the language
      // screen.
      FragmentActivity requireActivity = fragment.getActivity();
      Intent intent = new Intent(requireActivity, VernacularActivity.class);
      intent.putExtra("GoToProfileFragment", true);
      MyApplication.logFirebaseEvent("profile_language_clicked");
      fragment.startActivity(intent);
   }
}
