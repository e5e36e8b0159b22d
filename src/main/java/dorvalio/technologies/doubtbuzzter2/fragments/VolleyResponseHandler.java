package dorvalio.technologies.doubtbuzzter2.fragments;


import com.android.volley.VolleyError;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dispatch.BaseBottomSheetFragment;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.customView.LoaderView;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.CompetitiveSubjectChaptersFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.todo.TodoListFragment;

public final class VolleyResponseHandler extends PlayerBase {
    public final int mode;
    public final Fragment host;

    public VolleyResponseHandler(Fragment fragment, Context context, int i) {
        super(context, 3);
        this.mode = i;
        this.host = fragment;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        Fragment host = this.host;
        switch (this.mode) {
            case 0: {
                PracticeProblemFragment processingFragment = (PracticeProblemFragment) host;
                // The old feedback sheet is dismissed only while the fragment has a context. The
                // processing sheet is then shown either way, with a flag taken from the stored
                // "connectionDisconnected" value.
                if (processingFragment.getContext() != null) {
                    BaseBottomSheetFragment sheet = processingFragment.feedbackSheet;
                    if (sheet != null) {
                        sheet.dismiss();
                    }
                }
                if (MyApplication.getBoolean("connectionDisconnected")) {
                    processingFragment.showProcessingSheet(true);
                } else {
                    processingFragment.showProcessingSheet(false);
                }
                break;
            }
            case 1: {
                Log.i("REPORTRESPONSE", error.toString());
                QuestionDetailFragment detailFragment = (QuestionDetailFragment) host;
                // The answer is still submitted when the report call fails. Correctness compares
                // the user's answer, case-insensitively, with the trimmed correct answer. "b"
                // against " B " is true, but "b " against "B" is false because the user's answer
                // is not trimmed.
                detailFragment.submitAnswer(detailFragment.questionDto.getUserAnswer().equalsIgnoreCase(detailFragment.questionDto.getAnswer().trim()));
                break;
            }
            case 2: {
                PracticeProblemFragment practiceFragment = (PracticeProblemFragment) host;
                // Exceptions in this branch are logged and not rethrown, so the pendingImagePick
                // flag is set only if no earlier step throws.
                try {
                    Log.e("SUBMIT_FLOW", "Volley error: " + error.toString());
                    if (practiceFragment.getActivity() != null) {
                        BaseBottomSheetFragment sheet = practiceFragment.feedbackSheet;
                        if (sheet != null) {
                            sheet.dismiss();
                        }
                    }
                    // A disconnected state reuses the processing sheet. Otherwise a new
                    // DoubtProcessingBottomSheet replaces the feedbackSheet field.
                    if (MyApplication.getBoolean("connectionDisconnected")) {
                        practiceFragment.showProcessingSheet(true);
                    } else {
                        Log.e("SUBMIT_FLOW", "handleBottomSheet case");
                        practiceFragment.feedbackSheet = new DoubtProcessingBottomSheet(practiceFragment.currentFragment);
                        Bundle bundle = new Bundle();
                        // Offline: plain error; online: the backend failed
                        if (!AppUtils.isNetworkAvailable(practiceFragment.getContext())) {
                            bundle.putBoolean("error", true);
                            bundle.putBoolean("backendError", false);
                        } else {
                            bundle.putBoolean("error", false);
                            bundle.putBoolean("backendError", true);
                        }
                        // The sheet is told that no text was extracted and is given an empty final
                        // text.
                        bundle.putBoolean("textExtracted", false);
                        bundle.putString("finalText", "");
                        practiceFragment.feedbackSheet.setArguments(bundle);
                        practiceFragment.feedbackSheet.show(practiceFragment.getParentFragmentManager(), "");
                        // Applied after show, so the user cannot dismiss the sheet by going back
                        // or tapping outside.
                        practiceFragment.feedbackSheet.setCancelable(false);
                        // The listener is cast to PracticeProblemsActivity, and its loader is
                        // stopped only if one exists.
                        LoaderView loaderView = ((PracticeProblemsActivity) practiceFragment.listener).loaderView;
                        if (loaderView != null) {
                            loaderView.stop();
                        }
                    }
                    // Set in both the disconnected and the new-sheet paths.
                    practiceFragment.pendingImagePick = true;
                } catch (Exception e) {
                    Log.e("SUBMIT_FLOW", "Exception in postError: " + e.getMessage(), e);
                }
                break;
            }
            case 3: {
                Log.d("debugging", "onResponse: api fail ");
                PhoneNumberFragment authFragment = (PhoneNumberFragment) host;
                // Re-enabling the button and clearing the in-progress flag lets the user retry
                // after the failure.
                authFragment.phoneInput.setEnabled(true);
                authFragment.otpRequested = false;
                // Hides the progress view and shows a fixed message through the application
                // context.
                authFragment.progressView.setVisibility(View.GONE);
                AppUtils.showInfoSnackbar(authFragment.rootLayout, MyApplication.appContext.getString(2132018332));
                break;
            }
            case 4: {
                CompetitiveSubjectChaptersFragment subjectFragment = (CompetitiveSubjectChaptersFragment) host;
                // The shimmer is stopped before it is hidden, and the error message is shown in a
                // snackbar on the container.
                subjectFragment.shimmerLayout.stopShimmer();
                subjectFragment.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showInfoSnackbar(subjectFragment.containerLayout, error.getMessage());
                break;
            }
            case 5: {
                // The error is passed as the throwable, so its stack trace is logged. Hiding the
                // shimmer is the only recovery step.
                Log.e("e", "getTodayClassData: Volley error occurred", error);
                ((SubjectChapterTabsFragment) host).setShimmerVisible(false);
                break;
            }
            case 6: {
                ChaptersBySubjectFragment chapterListFragment = (ChaptersBySubjectFragment) host;
                // Same recovery as mode 4, but on this fragment's frame container.
                chapterListFragment.shimmerLayout.stopShimmer();
                chapterListFragment.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showInfoSnackbar(chapterListFragment.frameContainer, error.getMessage());
                break;
            }
            case 7:
                // Only a snackbar is shown, and no loading state is changed.
                AppUtils.showInfoSnackbar(((OneShotChapterFragment) host).container, error.getMessage());
                break;
            default: {
                TodoListFragment todoFragment = (TodoListFragment) host;
                // String.valueOf turns a null message into the text "null", so the toast always
                // has text. The shimmer is stopped and hidden after the toast.
                Toast.makeText(todoFragment.requireContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                todoFragment.shimmerLayout.stopShimmer();
                todoFragment.shimmerLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
}
