/*
 * Dispatches clicks on QuestionActivity's controls by the action code fixed at construction,
 * reading and writing the activity's public fields directly. Codes 0 and 1 open the answer image
 * zoom and the answer video, 2 and 3 hide the answer popup, 4 checks the chosen option and submits
 * it, 5 goes back, 6 builds the solution dialog, 7 opens the next question of the same topic, and
 * any other code opens the chapter's micro lecture list. Actions 4, 7 and the default first read
 * the stored connectionConnected flag and show a no-internet snackbar when it is false. The dialog
 * from action 6 wires DialogActionListener for copy and close, and this class again with code 1
 * for its video card.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.OptionModel;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import app.listeners.ClickAction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

// Click handler for the buttons of QuestionActivity
public final class QuestionActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value outside 0 to 7 falls to the default branch.
     */
    public final int action;
    public final QuestionActivity activity;

    public QuestionActionListener(QuestionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // Zoom the answer image
                Intent zoomIntent = new Intent(activity, ZoomImageActivity.class);
                zoomIntent.putExtra("Url", activity.imageQuestion);
                activity.startActivity(zoomIntent);
                break;

            case 1: // Play the answer video
                // videoUrl is overwritten with the answer video before microLecture is put in the
                // intent, so the player receives the answer clip rather than the URL microLecture
                // held before.
                activity.microLecture.setVideoUrl(activity.microLecture.getAnswerVideo());
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra(activity.getResources().getString(R.string.video_key), activity.microLecture);
                intent.putExtra("shouldNotResume", true);
                intent.putExtra(activity.getString(R.string.is_answer_video), true);
                activity.resultLauncher.launch(intent);
                break;

            case 2:
            case 3: // Close the popup
                // The popup and its background are hidden together; hiding only one would leave
                // the other on screen.
                activity.answerPopup.setVisibility(View.GONE);
                activity.popupBackground.setVisibility(View.GONE);
                break;

            case 4: // Confirm the selected option
                // The confirm popup is hidden before the connection check, so it closes even when
                // offline.
                activity.confirmPopup.setVisibility(View.GONE);
                if (MyApplication.getBoolean("connectionConnected")){
                    // Submission happens only while submitCount is 0; otherwise this click just
                    // closes the confirm popup.
                    if (activity.submitCount == 0) {

                        // One OptionModel is appended per option string, in option order, each
                        // built with selectedId "1" and the same answerIndex, selectedPosition and
                        // questionType; selectedId is reset to "0" right after the loop.
                        activity.selectedId = "1";
                        for (String opn : activity.options) {
                            activity.optionModels.add(new OptionModel(opn, activity.selectedId, activity.answerIndex,
                                    activity.selectedPosition, activity.questionType));
                        }
                        activity.selectedId = "0";
                        // A negative answerIndex or selectedPosition skips submission, leaving the
                        // submit card visible. Example: answerIndex 2 with selectedPosition 0
                        // submits with correctness false, passing the models at indices 2 and 0.
                        if (activity.answerIndex >= 0) {
                            if (activity.selectedPosition >= 0) {
                                // Both branches swap the bottom bar for the result layout. Only
                                // the correctness flag passed to submitAnswer differs.
                                if (activity.selectedPosition != activity.answerIndex) {
                                    activity.submitCard.setVisibility(View.GONE);
                                    activity.resultCard.setVisibility(View.VISIBLE);
                                    activity.submitAnswer(activity.microLecture, false,
                                            activity.optionModels.get(activity.answerIndex),
                                            activity.optionModels.get(activity.selectedPosition));
                                } else {
                                    activity.submitCard.setVisibility(View.GONE);
                                    activity.resultCard.setVisibility(View.VISIBLE);
                                    activity.submitAnswer(activity.microLecture, true,
                                            activity.optionModels.get(activity.answerIndex),
                                            activity.optionModels.get(activity.selectedPosition));
                                }
                            }
                        }
                    }
                }
                else {
                    AppUtils.showErrorSnackbarLong(activity.mainLayout, activity.getString(R.string.no_internet_or_turned_off));
                }

                break;

            case 5:
                QuestionActivity.goBack(activity);
                break;

            case 6: // Show the solution dialog
                    // A new Dialog is built on every click and kept in solutionDialog, which
                    // DialogActionListener's close action dismisses through that field.
                    Dialog dialog = activity.solutionDialog = new Dialog(activity);
                    dialog.setContentView(R.layout.activity_question_solution_fragment);
                    dialog.getWindow().setBackgroundDrawable(activity.getDrawable(R.drawable.round_dialog_bg));
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog
                    // spans the screen width.
                    dialog.getWindow().setLayout(-1, -2);
                    // Not cancelable, so back presses and outside touches do not close it; the
                    // close card wired below dismisses it.
                    dialog.setCancelable(false);
                    final TextView rlBackPopup = dialog.findViewById(R.id.rlBackPopup2);
                    final CardView pictureCorrect = dialog.findViewById(R.id.iv_close2);
                    final ImageView seeImage = dialog.findViewById(R.id.see_image2);
                    CardView llBackPop = dialog.findViewById(R.id.llBackPop2);
                    final ImageView copyIcon = dialog.findViewById(R.id.answercopyicon2);
                    // StringUtils.isEmpty treats both null and "" as empty, so the video card is
                    // hidden in either case.
                    if (StringUtils.isEmpty(activity.microLecture.getAnswerVideo()))
                        llBackPop.setVisibility(View.GONE);
                    // The answer image comes from the launching intent's AnswerImage extra, not
                    // from microLecture; the image view is made visible and loaded only for a
                    // non-empty value.
                    String imageUrl = activity.getIntent().getStringExtra("AnswerImage");
                    Log.i("URL  ", " " + imageUrl);
                    if (imageUrl != null && imageUrl.length() > 0) {
                        seeImage.setVisibility(View.VISIBLE);
                        Glide.with(activity.getApplicationContext()).load(imageUrl).into(seeImage);
                    }
                    // The image click handler is attached whether or not a URL was found.
                    seeImage.setOnClickListener(new ClickAction(2, activity, imageUrl));
                    rlBackPopup.setText(activity.explanation);
                    // Copy uses DialogActionListener code 0 and close uses its code 1; the video
                    // card reuses code 1 of this class to play the answer video.
                    copyIcon.setOnClickListener(new DialogActionListener(activity,0));
                    pictureCorrect.setOnClickListener(new DialogActionListener(activity,1));
                    llBackPop.setOnClickListener(new QuestionActionListener(activity, 1));
                    activity.solutionDialog.show();

                break;

            case 7: // Open the next question
                if (MyApplication.getBoolean("connectionConnected")) {
                    int j = 0;
                    // Linear scan for the index of the topic whose title matches the current
                    // title.
                    while (j < activity.topics.size() && !activity.topics.get(j).getTitle().equals(activity.title)) {
                        j++;
                    }
                    // position is the current question's 1-based number as a string; moving on
                    // requires it to be below the topic's question count. Example: position "3" in
                    // a topic of 5 questions proceeds, while position "5" does nothing.
                    if (Integer.parseInt(activity.position) < Integer.parseInt(activity.topics.get(j).noOfQuestions)) {
                        ArrayList<String> arrayList7 = new ArrayList();
                        int j2 = 0;
                        // Repeats the same title search, so j2 ends at the same index as j.
                        while (j2 < activity.topics.size() && !activity.topics.get(j2).getTitle().equals(activity.title)) {
                            j2++;
                        }
                        TopicModel questions = activity.topics.get(j2);
                        int questionId = Integer.parseInt(activity.position);
                        if (questions.getNoOfQuestions().equals(questionId)) {
                            activity.submitCard.setVisibility(View.INVISIBLE);
                        } else {
                            // Because position is 1-based, using it as a 0-based index picks the
                            // next question: position 3 reads index 3, the fourth question, and
                            // the new Position extra becomes "4".
                            MicroLectureContentDto microContent = questions.getQuestionsDtos().get
                                    (questionId);
                            Intent intent2 = new Intent(activity, QuestionActivity.class);
                            String str3 = "" + (questionId + 1);
                            // A null question text means its content is not loaded yet; a toast is
                            // shown and this screen stays open.
                            if (microContent.getQuestion() == null) {
                                Toast.makeText(activity.getApplicationContext(), activity.getString
                                        (R.string.content_loading) + "", Toast.LENGTH_SHORT).show();
                            } else {
                                // For the "Personalised Type" chapter the whole topics list is
                                // serialised with Gson and sent as allQuestions; other chapters
                                // send only the chapter name.
                                if (activity.getIntent().getStringExtra("Chapter").equals("Personalised Type")) {
                                    intent2.putExtra("allQuestions", new Gson().toJson(activity.topics));
                                    intent2.putExtra("Chapter", "Personalised Type");
                                } else {
                                    intent2.putExtra("Chapter", activity.chapter);
                                }
                                intent2.putExtra(activity.getResources().getString(R.string.video_key), microContent);
                                intent2.putExtra("Position", str3);
                                intent2.putExtra("Title", activity.title);
                                intent2.putExtra("Question", microContent.getQuestion().trim());
                                // Options are trimmed one by one, as are the question, answer and
                                // explanation; a missing image URL, explanation or answer image
                                // becomes an empty string and a missing option type becomes TEXT.
                                for (int i16 = 0; i16 < microContent.getOptions().size(); i16++) {
                                    arrayList7.add(microContent.getOptions().get(i16).trim());
                                }
                                intent2.putStringArrayListExtra("Options", arrayList7);
                                if (microContent.getContentUrl() != null) {
                                    intent2.putExtra("ImageQuestion", microContent.getContentUrl());
                                } else {
                                    intent2.putExtra("ImageQuestion", "");
                                }
                                intent2.putExtra("Answer", microContent.getAnswer().trim());
                                if (microContent.getOptionType() != null) {
                                    intent2.putExtra("QuesType", microContent.getOptionType());
                                } else {
                                    intent2.putExtra("QuesType", "TEXT");
                                }
                                if (microContent.getAnswerEx() == null) {
                                    intent2.putExtra("Explanation", "");
                                } else {
                                    intent2.putExtra("Explanation", microContent.getAnswerEx().trim());
                                }
                                String answerImage = microContent.getAnswerSolImage();
                                if (answerImage != null) {
                                    intent2.putExtra("AnswerImage", answerImage);
                                } else {
                                    intent2.putExtra("AnswerImage", "");
                                }
                                intent2.putExtra("Id", activity.itemId);
                                intent2.putExtra("Subject", activity.subject);
                                // Finishing after the start replaces this screen with the next
                                // question instead of stacking another QuestionActivity.
                                activity.startActivity(intent2);
                                activity.finish();
                            }
                        }
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(activity.mainLayout, activity.getString(R.string.no_internet_or_turned_off));
                }

                break;

            default: // Practice: open the micro lecture list of the chapter
                if (MyApplication.getBoolean("connectionConnected")) {
                    ArrayList<String> arrayList8 = new ArrayList();
                    // The target topic is found by the hint text shown on screen rather than by
                    // the current title.
                    String practice_ppt = activity.hintText.getText().toString();
                    int j3 = 0;
                    while (j3 < activity.topics.size() && !activity.topics.get(j3).getTitle().equals(practice_ppt)) {
                        j3++;
                    }
                    TopicModel topic_ppt = activity.topics.get(j3);
                    // A topic whose question count is the string "0", or which has no question
                    // DTOs, hides the submit card and opens nothing.
                    if ("0".equals(topic_ppt.getNoOfQuestions()) || topic_ppt.getQuestionsDtos().isEmpty()) {
                        activity.submitCard.setVisibility(View.INVISIBLE);
                    } else {
                        MicroLectureContentDto microContent2 = topic_ppt.getQuestionsDtos().get(0);
                        Intent intent3 = new Intent(activity, QuestionActivity.class);
                        // The first question must be loaded; when its text is null a toast appears
                        // and nothing opens.
                        if (microContent2.getQuestion() == null) {
                            Toast.makeText(activity.getApplicationContext(), activity.getString
                                    (R.string.content_loading) + "", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("Question  ", "" + microContent2.getQuestion());
                            Log.i("Answer  ", "" + microContent2.getAnswer());
                            // intent3 carries the first question as Position "1" with untrimmed
                            // text, the content URL under Image_Question and an AnswerImage
                            // fallback of "no".
                            intent3.putExtra("Position", "1");
                            intent3.putExtra("Title", practice_ppt);
                            intent3.putExtra("Question", microContent2.getQuestion());
                            for (int i17 = 0; i17 < microContent2.getOptions().size(); i17++) {
                                arrayList8.add(microContent2.getOptions().get(i17));
                            }
                            if (microContent2.getOptionType() != null) {
                                intent3.putExtra("QuesType", microContent2.getOptionType());
                            } else {
                                intent3.putExtra("QuesType", "TEXT");
                            }
                            intent3.putStringArrayListExtra("Options", arrayList8);
                            intent3.putExtra("Image_Question", microContent2.getContentUrl());
                            intent3.putExtra("Answer", microContent2.getAnswer());
                            String answerImage2 = microContent2.getAnswerSolImage();
                            if (answerImage2 != null) {
                                intent3.putExtra("AnswerImage", answerImage2);
                            } else {
                                intent3.putExtra("AnswerImage", "no");
                            }
                            intent3.putExtra("Subject", activity.subject);
                            // The activity started here is the micro lecture list, given
                            // chapterName and the subject as chapterId, and this screen then
                            // finishes.
                            Intent intent4 = new Intent(activity, MicrolectureListActivity.class);
                            intent4.putExtra("chapterName", activity.chapterName);
                            intent4.putExtra("chapterId", activity.subject);
                            activity.startActivity(intent4);
                            activity.finish();
                        }
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(activity.mainLayout, activity.getString(R.string.no_internet_or_turned_off));
                }
                break;
        }
    }
}
