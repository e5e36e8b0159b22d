/*
 * Handles every click for a question detail screen with one listener class, choosing behaviour
 * from an action code fixed at construction. Every branch works on the owning
 * QuestionDetailFragment and its current questionDto. Codes 0 and 1 show the question or solution
 * image full screen, and code 2 opens a doubt chat screen seeded with the question and answer.
 * Code 3 checks the typed answer, either by sending it for validation or by moving on to the next
 * question. Code 4 shows the host activity's doubt dialog, and any other code hides the
 * view-solution card.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.google.gson.Gson;

import java.util.HashMap;

public final class ActionClickListener3 implements View.OnClickListener {


    /**
     * Selects the branch in onClick; any value other than 0 to 4 falls through to the default
     * branch that hides the solution.
     */
    public final int action;
    /**
     * Fragment whose questionDto, views and submitListener each branch reads or changes.
     */
    public final QuestionDetailFragment owner;

    public ActionClickListener3(QuestionDetailFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                QuestionDetailFragment fragment = this.owner;
                // Cases 0 and 1 differ only in the mode argument and in which image, question or
                // solution, the dialog shows.
                new FullScreenImageDialog(1, fragment.requireContext(), fragment.questionDto.getImageQuestion()).show();
                return;
            }

            case 1: {
                QuestionDetailFragment fragment = this.owner;
                new FullScreenImageDialog(2, fragment.requireContext(), fragment.questionDto.getAnswerSolImage()).show();
                return;
            }

            case 2: {
                QuestionDetailFragment fragment = this.owner;

                try {
                    // An unset Remote Config key reads as false, so the native DoubtChatScreen is
                    // used unless the flag is turned on.
                    boolean redirectToWebview = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview");
                    Context packageContext = fragment.getActivity();
                    Intent intent = new Intent(packageContext, redirectToWebview ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);
                    // The same user and question always hash to the same id, so the chat session
                    // is reused; for question 42 and user u1 the input is "vtf_42_u1".
                    intent.putExtra("chatSessionId", AppUtils.sha256Hex("vtf_" + fragment.questionDto.getQuestionId() + "_" + MyApplication.getString2("userId")));
                    intent.putExtra("question", fragment.questionDto.getQuestion());
                    intent.putExtra("answer", fragment.questionDto.getAnswer());
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }

                return;
            }

            case 3: {
                QuestionDetailFragment fragment = this.owner;

                // When offline, nothing is submitted and a long error snackbar appears on the
                // submit card instead.
                if (MyApplication.getBoolean("connectionConnected")) {
                    // The chained assignment stores the same trimmed text in fragment.savedAnswer
                    // and in the DTO, so the request below sends what the user typed.
                    String userAnswer = fragment.savedAnswer = fragment.answerInput.getText().toString().trim();
                    fragment.questionDto.setUserAnswer(userAnswer);
                    // The answer is sent for validation only while the input is enabled; otherwise
                    // a completed question that is not a reattempt makes the activity move to the
                    // next one.
                    if (fragment.answerInput.isEnabled()) {
                        FactoryShipQnADto requestBody = fragment.questionDto;

                        // The question id, the user's answer and the expected answer travel as
                        // query parameters of a GET request built by buildUrlWithParams.
                        HashMap params = new HashMap();
                        params.put("microLectureQId", requestBody.getQuestionId());

                        params.put("userAnswer", requestBody.getUserAnswer());

                        params.put("qAns", requestBody.getAnswer());

                        String url = AppUtils.buildUrlWithParams("/secure/question/validate/fib", params);
                        Gson gson = new Gson();
                        // A success goes to ResponseCallback with code 4 and a failure to
                        // VolleyResponseHandler with code 1, both bound to this fragment.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new ResponseCallback(fragment, gson, 4), new VolleyResponseHandler(fragment, fragment.getContext(), 1));

                        BridgeHost.getInstance(fragment.getContext()).addToRequestQueue(jsonObjectRequest);
                    } else if (!fragment.questionDto.isReattempt() && fragment.questionDto.isCompleted()) {
                        ((PracticeProblemsActivity) fragment.submitListener).onNextClicked();
                    }
                    return;
                }
                AppUtils.showErrorSnackbarLong(fragment.submitCard, fragment.getString(R.string.no_internet));
                return;
            }

            // This and the default branch cast submitListener to PracticeProblemsActivity, so they
            // rely on that activity hosting the fragment.
            case 4:
                ((PracticeProblemsActivity) this.owner.submitListener).doubtDialog.show();
                return;

            // Marks the DTO, tells the activity, hides the card and then scrolls to the bottom so
            // the content revealed below is in view.
            default: {
                QuestionDetailFragment fragment = this.owner;

                fragment.questionDto.setHideViewSolution(true);
                ((PracticeProblemsActivity) fragment.submitListener).hideViewSolutions();
                fragment.viewSolutionCard.setVisibility(View.GONE);
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }
}
