/*
 * Handles clicks on the mock test question screen; the action number given when each listener is
 * made decides what a click does. Every branch reads or changes state on the shared
 * MockQuestionFInal screen: its question list and selected tab, its dialogs and submit cards, a
 * lazily created results fragment and the mode string. Mode "RESPONSE" changes which how-to video
 * numbers and button text are used, and makes action 8 finish the screen rather than show the
 * result dialog. Action 7 builds a non-cancellable dialog whose option views, text field and save
 * button are handed to other listeners.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.customView.TestResultFragment;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import java.util.HashMap;

import util.ViewInflater;

public final class MockQuestionClickListener implements View.OnClickListener {
   /**
    * Screen whose fields every branch reads or changes.
    */
   public final MockQuestionFInal screen;
   /**
    * Values 0 to 9 have their own cases, and any other value dismisses the warning dialog.
    */
   public final int action;

   public MockQuestionClickListener(MockQuestionFInal screen, int action) {
      this.action = action;
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      MockQuestionFInal screen = this.screen;
      switch(this.action) {
         case 0:
            // Stores true under hideTooltipForHowTo and hides the current tooltip before the video
            // view opens.
            MyApplication.saveData(Boolean.valueOf(true), "hideTooltipForHowTo");
            TooltipHelper.getInstance().hideTooltip();
            // lastSelectedTab must be a valid index into questions, and the question's type must
            // be non-null for the comparisons below.
            TestSeriesQuestionDto question = screen.questions.get(screen.lastSelectedTab);
            // The video view comes from HowToVideoView.getInstance, takes the screen as callback
            // and is attached inside howToVideoLayout before a video is chosen.
            screen.howToView = HowToVideoView.getInstance(screen);
            screen.howToView.callback = screen;
            screen.howToView.attach(screen, screen.howToVideoLayout);
            // True for the three written-answer types. The comparisons ignore case, so
            // "long_answers" also matches LONG_ANSWERS.
            boolean Long_answer = question.getQuestionType().equalsIgnoreCase(QuestionType.LONG_ANSWERS.name()) || question.getQuestionType().equalsIgnoreCase(QuestionType.SHORT_ANSWERS.name()) || question.getQuestionType().equalsIgnoreCase(QuestionType.VERY_SHORT_ANSWERS.name());
            if(screen.mode != null && screen.mode.equals("RESPONSE")) {
               // put replaces the "action" value set by mapOf, so the event carries action
               // test_how_to_card_click with the question type as contentType. Both mode branches
               // log this same event.
               HashMap map = ViewInflater.mapOf("action", "practice_how_to_card_click", "contentType", question.getQuestionType());
               map.put("action", "test_how_to_card_click");
               MyApplication.logFirebaseEventWithParams("test_how_to_image_click", map);
               // In RESPONSE mode, written answers, match the column and every other type each get
               // their own video number, and the button takes the cancel string.
               if(Long_answer) {
                  screen.howToView.showVideo(17, true);
               } else if(question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())) {
                  screen.howToView.showVideo(18, true);
               } else {
                  screen.howToView.showVideo(13, true);
               }

               screen.howToView.setButtonText(screen.getString(R.string.cancel));
            } else {
               HashMap map = ViewInflater.mapOf("action", "practice_how_to_card_click", "contentType", question.getQuestionType());
               map.put("action", "test_how_to_card_click");
               MyApplication.logFirebaseEventWithParams("test_how_to_image_click", map);
               // Outside RESPONSE mode, including when mode is null, the same three type groups
               // map to other video numbers and the button takes the submit string.
               if(Long_answer) {
                  screen.howToView.showVideo(20, true);
               } else if(question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())) {
                  screen.howToView.showVideo(19, true);
               } else {
                  screen.howToView.showVideo(14, true);
               }

               screen.howToView.setButtonText(screen.getString(R.string.submit));
            }
            break;
         case 1:
            screen.warningDialog.dismiss();
            break;
         case 2:
            // Nothing happens once isSubmitted is set. Both cards are hidden before submitAnswers
            // runs and shown again only if it returns false.
            if(!screen.isSubmitted) {
               screen.submitCard.setVisibility(View.GONE);
               screen.cancelCard.setVisibility(View.GONE);
               if(!screen.submitAnswers()) {
                  screen.submitCard.setVisibility(View.VISIBLE);
                  screen.cancelCard.setVisibility(View.VISIBLE);
               }
            }
            break;
         case 3:
            MockQuestionFInal.dismissResultDialogAndExit(screen);
            break;
         case 4:
            try {
               // The results fragment is built once from the questions, the screen and its
               // instruction adapter, then reused on later taps.
               if(screen.questionHelper == null) {
                  screen.questionHelper = new TestResultFragment(screen.questions, screen, screen.instructionAdapter);
               }

               // The isVisible check keeps a fragment already on screen from being shown again.
               // Otherwise it opens full screen under the "example" tag.
               if(!screen.questionHelper.isVisible()) {
                  screen.questionHelper.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                  screen.questionHelper.show(screen.getSupportFragmentManager(), "example");
               }
               break;
            } catch (Exception throwable) {
               Log.d("Error", "error");
               break;
            }
         case 5:
            // Actions 5 and 6 do the same thing: the paused animation resumes and the pause dialog
            // closes.
            screen.dialogAnimation.resumeAnimation();
            screen.pauseDialog.dismiss();
            break;
         case 6:
            screen.dialogAnimation.resumeAnimation();
            screen.pauseDialog.dismiss();
            break;
         case 7:
            Dialog dialog = new Dialog(screen);
            // A new dialog is built on every tap. The values -1 and -2 give its window full width
            // and wrap-content height, and back or outside touches cannot cancel it.
            dialog.setContentView(R.layout.qr_processing_dialog);
            dialog.getWindow().setBackgroundDrawable(screen.getDrawable(R.drawable.dialog_bg_drawable));
            dialog.getWindow().setLayout(-1, -2);
            dialog.setCancelable(false);
            // The close image dismisses the dialog through DialogDismissListener with action 4.
            dialog.findViewById(R.id.close_dialog_image_view).setOnClickListener(new DialogDismissListener(dialog, 4));
            TextView male_1 = (TextView)dialog.findViewById(R.id.male_text_view);
            TextView female_1 = (TextView)dialog.findViewById(R.id.female_text_view);
            TextView other_1 = (TextView)dialog.findViewById(R.id.others_text_view);
            RelativeLayout relativeLayout = (RelativeLayout)dialog.findViewById(R.id.edit_text_relative_layout);
            // Each option listener gets all three views plus its own index 0, 1 or 2, so every
            // listener holds the whole group.
            male_1.setOnClickListener(new OptionClickListener(screen, male_1, female_1, other_1, 0));
            female_1.setOnClickListener(new OptionClickListener(screen, male_1, female_1, other_1, 1));
            other_1.setOnClickListener(new OptionClickListener(screen, male_1, female_1, other_1, 2));
            EditText otherEdit_1 = (EditText)dialog.findViewById(R.id.other_edit_text);
            // The free-text field gets a focus listener, and the save listener receives the
            // layout, the field and the dialog itself.
            otherEdit_1.setOnFocusChangeListener(new FocusColorListener(screen, male_1, female_1, other_1, 0));
            dialog.findViewById(R.id.save_details_button).setOnClickListener(new NameSaveClickListener(screen, relativeLayout, otherEdit_1, dialog));
            dialog.show();
            break;
         case 8:
            // mode must be non-null here. RESPONSE mode finishes the screen, and any other mode
            // shows the result dialog with forceExit.
            if(screen.mode.equals("RESPONSE")) {
               screen.finish();
            } else {
               screen.showResultDialog(screen.forceExit);
            }
            break;
         case 9:
            // No result dialog is shown once the screen is finishing.
            if(screen.isFinishing()) {
               break;
            }

            screen.showResultDialog(screen.forceExit);
            break;
         default:
            screen.dismissWarningDialog();
      }

   }
}
