/*
 * Handles the JSON array of practice questions returned for a micro lecture and opens the matching
 * practice screen. Mode 0 expects target to be a PracticeProblemsActivity, and any other mode a
 * MicroLecturePracticeActivity. Both paths replace the activity's qnaList with the parsed
 * questions, find where the user should resume, save progress for the lecture and practice type,
 * and then launch either the web practice screen or PracticeProblemsActivity. An empty question
 * list launches nothing.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class PracticeLaunchListener implements Response.Listener {
    public final int mode;
    public final BasePopUpActivity target;
    /**
     * Position of the micro lecture and of the practice within it. Both are forwarded as intent
     * extras, and in mode 0 microLecturePos also selects the micro lecture whose id and title are
     * sent.
     */
    public final int microLecturePos;
    public final int practicePos;
    /**
     * Must be the exact name of a LectureContentType constant, because it is passed to valueOf.
     */
    public final String practiceType;

    public PracticeLaunchListener(BasePopUpActivity target, int microLecturePos, int practicePos, String practiceType, int mode) {
        this.mode = mode;
        this.target = target;
        this.microLecturePos = microLecturePos;
        this.practicePos = practicePos;
        this.practiceType = practiceType;
    }

    @Override
    public final void onResponse(Object response) {
        switch (mode){
            case 0:{
                // The cast assumes the request returns a JSONArray; Gson then parses its text form
                // into FactoryShipQnADto objects.
                JSONArray questions = (JSONArray) response;

                PracticeProblemsActivity activity = (PracticeProblemsActivity) target;
                Type listType = new TypeToken<List<FactoryShipQnADto>>() {}.getType();

                // Clearing first makes a repeated response replace the list instead of appending a
                // second copy of the questions.
                activity.qnaList.clear();
                activity.qnaList.addAll(activity.gson.fromJson(questions.toString(), listType));

                if (!activity.qnaList.isEmpty()) {
                    // Resumes at the first question not completed. Starting at 0 means a list
                    // where every question is completed also opens at 0; for [done, done, open]
                    // the result is 2.
                    int firstUnattemptedIndex = 0;
                    for (int i = 0; i < activity.qnaList.size(); i++) {
                        if (!activity.qnaList.get(i).isCompleted()) {
                            firstUnattemptedIndex = i;
                            break;
                        }
                    }
                    activity.firstUnattemptedIndex = firstUnattemptedIndex;

                    Log.d("PracticeLaunch", "Opening PracticeProblemsActivity...");
                    Log.d("PracticeLaunch", "MicroLecture Position: " + microLecturePos);
                    Log.d("PracticeLaunch", "Practice Position: " + practicePos);

                    // The id and title come from the micro lecture the fetched practice set
                    // belongs to (microLecturePos).
                    String microLectureId = activity.microLectures.get(microLecturePos).getId();
                    Log.d("PracticeLaunch", "MicroLecture ID: " + microLectureId);

                    String microLectureName = activity.microLectures.get(microLecturePos).getTitle();
                    Log.d("PracticeLaunch", "MicroLecture Title: " + microLectureName);

                    Log.d("PracticeLaunch", "Practice Type: " + practiceType);

                    // Progress is saved before the screen is chosen, so it is recorded even if the
                    // launch below throws.
                    activity.saveMicroLectureProgress(microLectureId, practiceType, false, true);

                      // valueOf throws for a name that is not a constant, and nothing in this
                      // method catches it in this mode, so no screen opens.
                      LectureContentType type = LectureContentType.valueOf(practiceType);

                      // The web practice screen is used only for a competitive profile and a
                      // content type that MicrolectureListActivity allows; every other case uses
                      // the native screen.
                      if(MyApplication.isCompetitiveProfile() && MicrolectureListActivity.isPractiseWebViewAllowed(type)) {
                          Intent webPracticeIntent = new Intent(activity, MicrolecturePractiseWebViewActivity.class);
                          // The raw ArrayList cast needs qnaList to be an ArrayList at run time,
                          // or a ClassCastException follows.
                          webPracticeIntent.putParcelableArrayListExtra("factoryShipQnADtoList", (ArrayList) activity.qnaList);
                          // This branch sends the current micro lecture's id and title, the same
                          // as the native path below.
                          webPracticeIntent.putExtra("microLectureId", microLectureId);
                          webPracticeIntent.putExtra("microLectureName", microLectureName);
                          webPracticeIntent.putExtra("chapterId", activity.chapterId);
                          webPracticeIntent.putExtra("review", activity.isReview);
                          webPracticeIntent.putExtra("reattempt", activity.isReattempt);
                          webPracticeIntent.putExtra("firstUnattemptedIndex", activity.firstUnattemptedIndex);
                          webPracticeIntent.putExtra("currentMicroLecturePos", microLecturePos);
                          webPracticeIntent.putExtra("practicePosInCurrentMicroLecture", practicePos);
                          webPracticeIntent.putExtra("subjectCode", activity.getIntent().getStringExtra("subjectCode"));
                          // Unlike the native path, the web screen also gets an empty selected
                          // subject, isBoard false and the content type name.
                          webPracticeIntent.putExtra("selectedSubject", "");
                          webPracticeIntent.putExtra("isBoard", false);
                          webPracticeIntent.putExtra("type", type != null ? type.name() : "");

                          // The how-to overlay is dismissed before the new screen starts, on both
                          // paths.
                          activity.dismissHowTo();

                          activity.startActivity(webPracticeIntent);
                      } else{
                          Intent intent = new Intent(activity, PracticeProblemsActivity.class);
                          intent.putParcelableArrayListExtra("factoryShipQnADtoList", (ArrayList) activity.qnaList);
                          intent.putExtra("microLectureId", microLectureId);
                          intent.putExtra("microLectureName", microLectureName);
                          intent.putExtra("chapterId", activity.chapterId);
                          intent.putExtra("review", activity.isReview);
                          intent.putExtra("reattempt", activity.isReattempt);
                          intent.putExtra("firstUnattemptedIndex", activity.firstUnattemptedIndex);
                          intent.putExtra("currentMicroLecturePos", microLecturePos);
                          intent.putExtra("practicePosInCurrentMicroLecture", practicePos);

                          // Retrieving subjectCode from the intent
                          String subjectCode = activity.getIntent().getStringExtra("subjectCode");
                          Log.d("PracticeLaunch", "Subject Code: " + subjectCode);
                          intent.putExtra("subjectCode", subjectCode);

                          // CLEAR_TOP removes any activities stacked above an existing
                          // PracticeProblemsActivity in this task before the new intent is
                          // delivered.
                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                          activity.dismissHowTo();

                          Log.d("PracticeLaunch", "Starting PracticeProblemsActivity...");
                          activity.startActivity(intent);
                      }
                }
                break;

            }
            default:{
                JSONArray questions = (JSONArray) response;
                // In this mode the micro lecture is taken from activity.lectures at currentIndex;
                // microLecturePos and practicePos are only passed on.
                MicroLecturePracticeActivity activity = (MicroLecturePracticeActivity) target;
                // Parsing the response into a List of FactoryShipQnADto
                Type listType = new TypeToken<List<FactoryShipQnADto>>() {}.getType();
                activity.qnaList.clear();
                activity.qnaList.addAll(activity.gson.fromJson(questions.toString(), listType));

                if (!activity.qnaList.isEmpty()) {
                    int firstUnattemptedIndex = 0;
                    for (int i = 0; i < activity.qnaList.size(); i++) {
                        if (!((FactoryShipQnADto) activity.qnaList.get(i)).isCompleted()) {
                            firstUnattemptedIndex = i;
                            break;
                        }
                    }
                    activity.firstUnattemptedIndex = firstUnattemptedIndex;
                    // Any exception from saving, valueOf, the list lookup or the launch is logged
                    // and swallowed, so a bad currentIndex or practiceType opens nothing.
                    try{
                        activity.saveLectureEntity(activity.lectures.get(activity.currentIndex).getId(), practiceType, false, true);

                        LectureContentType type = LectureContentType.valueOf(practiceType);

                        if (MyApplication.isCompetitiveProfile() && MicrolectureListActivity.isPractiseWebViewAllowed(type)) {
                            // The web path is handed to the activity's own openPractice with the
                            // parsed type and both positions.
                            activity.openPractice(type, microLecturePos, practicePos);

                        } else {
                            // Open PracticeProblemsActivity with the FactoryShipQnADto list
                            Intent intent = new Intent(activity, PracticeProblemsActivity.class);
                            intent.putParcelableArrayListExtra("factoryShipQnADtoList", (ArrayList<FactoryShipQnADto>) activity.qnaList);
                            intent.putExtra("microLectureId", activity.lectures.get(activity.currentIndex).getId()); // Pass appropriate MicroLecture ID
                            intent.putExtra("microLectureName", activity.lectures.get(activity.currentIndex).getTitle()); // Pass appropriate MicroLecture Name
                            intent.putExtra("chapterId", activity.chapterId);
                            // Review and reattempt are always false from this screen, unlike mode
                            // 0, which copies the activity's flags.
                            intent.putExtra("review", false);
                            intent.putExtra("reattempt", false);
                            intent.putExtra("firstUnattemptedIndex", activity.firstUnattemptedIndex);
                            intent.putExtra("currentMicroLecturePos", microLecturePos);
                            intent.putExtra("practicePosInCurrentMicroLecture", practicePos);


                            // Retrieving subjectCode from the intent
                            String subjectCode = activity.getIntent().getStringExtra("subjectCode");
                            intent.putExtra("subjectCode", subjectCode);

                            activity.startActivity(intent);
                            // This screen finishes after starting practice, so going back from the
                            // practice screen does not return here.
                            activity.finish();
                        }

                    }catch (Exception e) {
                        Log.e("dorvalio.technologies.doubtbuzzter2.activity.R4", "openPracticeQuestions: ", e);
                    }
                }
                break;
            }
        }
    }
}
