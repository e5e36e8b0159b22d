/*
 * Runs one of several UI actions chosen by kind; each casts target to the object it acts on and
 * uses arg as an index, position or value. Kinds 1 and 2 forward arg to a font or audio focus
 * callback. Kinds 7 to 11 move a list, pager or tab to position arg, and kind 6 shows download
 * progress. Kind 5 builds and shows a multiple choice question dialog, and any other kind selects
 * and centres a tab. A target of the wrong type for its kind fails with ClassCastException.
 */
package app.core;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.activity.OfflinePlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ConfirmAnswerClickListener;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivityHolder;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselScrollListener;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.model.ConfirmOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.android.material.card.MaterialCardView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

// Shared runnable; kind selects the action, arg is its index or value.
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public UiTask(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean found = true;
        int i = this.arg;
        Object obj = this.target;
        switch (kind) {
            case 1:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) obj).onFontRetrievalFailed(i);
                return;
            case 2:
                ((android.media.AudioManager.OnAudioFocusChangeListener) obj).onAudioFocusChange(i);
                return;
            // arg is the index into the media entity's question list, and currentQuestion must
            // already be set on the activity because its id is read without a check.
            case 5:
                OfflinePlayerActivity activity = (OfflinePlayerActivity) obj;
                MicroLectureQuestionAnsResponseDto questionAnsResponseDto = activity.mediaEntity.getQuestionsAnsResponseList().get(i);
                String questionText = questionAnsResponseDto.getQuestionText();
                String questionImage = questionAnsResponseDto.getQuestionImage();
                List<ConfirmOption> confirmOptionList = questionAnsResponseDto.getConfirmOptionList();
                String id = activity.currentQuestion.getId();
                // When the option list is null no dialog is built or shown.
                if (confirmOptionList != null) {
                    // Options are shuffled only when the question text is empty.
                    if (StringUtils.isEmpty(questionText)) {
                        Collections.shuffle(confirmOptionList);
                    }
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(2131559136);
                    dialog.getWindow().getAttributes().windowAnimations = 2132083025;
                    dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, 2131230964));
                    dialog.getWindow().setLayout(-1, -2);
                    // With cancelable off, neither back press nor an outside touch closes the
                    // dialog.
                    dialog.setCancelable(false);
                    TextView textView = (TextView) dialog.findViewById(2131365010);
                    if (StringUtils.isNotEmpty(questionText)) {
                        textView.setText(questionText);
                    } else {
                        // Empty question text falls back to a string resource.
                        textView.setText(activity.getString(2132018902));
                    }
                    // The four arrays line up by index: card, option text, second text view and
                    // image for option slots 0 to 3.
                    MaterialCardView[] materialCardViewArr = {(MaterialCardView) dialog.findViewById(2131362621), (MaterialCardView) dialog.findViewById(2131362622), (MaterialCardView) dialog.findViewById(2131362623), (MaterialCardView) dialog.findViewById(2131362624)};
                    TextView[] textViewArr = {(TextView) dialog.findViewById(2131364965), (TextView) dialog.findViewById(2131364967), (TextView) dialog.findViewById(2131364969), (TextView) dialog.findViewById(2131364971)};
                    TextView[] textViewArr2 = {(TextView) dialog.findViewById(2131364964), (TextView) dialog.findViewById(2131364966), (TextView) dialog.findViewById(2131364968), (TextView) dialog.findViewById(2131364970)};
                    ImageView[] imageViewArr = {(ImageView) dialog.findViewById(2131363327), (ImageView) dialog.findViewById(2131363328), (ImageView) dialog.findViewById(2131363329), (ImageView) dialog.findViewById(2131363330)};
                    // With no question text, the second text view in every slot is hidden.
                    if (StringUtils.isEmpty(questionText)) {
                        for (int row = 0; row < 4; row++) {
                            textViewArr2[row].setVisibility(View.GONE);
                        }
                    }
                    // All cards start hidden and are shown only for options with non-empty text,
                    // so an option with empty text leaves its slot blank.
                    for (int card = 0; card < 4; card++) {
                        materialCardViewArr[card].setVisibility(View.GONE);
                    }
                    // At most four options are shown; a list of six fills slots 0 to 3 and drops
                    // the last two.
                    for (int optionIndex = 0; optionIndex < confirmOptionList.size() && optionIndex < 4; optionIndex++) {
                        ConfirmOption confirmOption = confirmOptionList.get(optionIndex);
                        String text = confirmOption.getText();
                        if (StringUtils.isNotEmpty(text)) {
                            textViewArr[optionIndex].setText(text);
                            materialCardViewArr[optionIndex].setVisibility(View.VISIBLE);
                            // Each listener gets all slot arrays, the dialog and the question id,
                            // plus its own index and option.
                            materialCardViewArr[optionIndex].setOnClickListener(new ConfirmAnswerClickListener(activity, imageViewArr, optionIndex, confirmOption, id, textViewArr, dialog));
                        }
                    }
                    // The dialog is shown only if the activity is not finishing, so it is never
                    // attached to an activity that is closing.
                    if (!activity.isFinishing()) {
                        dialog.show();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                PdfViewerActivity pdfViewerActivity = ((PdfViewerActivityHolder) obj).activity;
                // Values from 0 to 100 are treated as a percentage that drives the bar, while any
                // other value, such as 250, is shown as "250 KB" and leaves the bar unchanged.
                if (i < 0 || i > 100) {
                    pdfViewerActivity.progressText.setText(i + " KB");
                    return;
                }
                pdfViewerActivity.progressBar.setProgress(i);
                pdfViewerActivity.progressText.setText(i + "%");
                return;
            case 7:
                ((TestSeriesListActivity) obj).recyclerView.smoothScrollToPosition(i);
                return;
            case 8:
                ToDoListMain todoListMain = (ToDoListMain) obj;
                // Negative positions and positions at or past the end of dateList are ignored, so
                // only a valid index moves the pager, with no animation.
                if (i < 0) {
                    int stability = ToDoListMain.serialVersion;
                    todoListMain.getClass();
                    return;
                } else if (i < todoListMain.dateList.size()) {
                    todoListMain.datePager.setCurrentItem(i, false);
                    return;
                } else {
                    return;
                }
            case 9:
                ChapterListBySubjectsActivity chapterListBySubjectsActivity = (ChapterListBySubjectsActivity) obj;
                int activityStability = ChapterListBySubjectsActivity.STABILITY;
                chapterListBySubjectsActivity.getClass();
                // Any exception from logging or changing the page is printed and swallowed, so the
                // task never throws.
                try {
                    Log.d("ChapterListBySubjectsActivity", "Selected Tab : " + i + ", " + chapterListBySubjectsActivity.subjectId);
                    chapterListBySubjectsActivity.viewPager.setCurrentItem(i, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 10:
                ((CarouselScrollListener) obj).fragment.pager.setCurrentItem(i);
                return;
            case 11:
                ((TestSeriesFragment) obj).testSeriesRecycler.smoothScrollToPosition(i);
                return;
            // Every kind not matched above, including 0, 3 and 4, lands here and expects a
            // SubjectChapterTabsFragment.
            default:
                SubjectChapterTabsFragment subjectChapterTabsFragment = (SubjectChapterTabsFragment) obj;
                com.google.android.material.tabs.TabLayout.Tab item = subjectChapterTabsFragment.tabLayout.getTabAt(i);
                // An out-of-range index gives a null tab, in which case only the arrows are
                // refreshed.
                if (item != null) {
                    item.view.setElevation(8.0f);
                    item.view.setTranslationZ(8.0f);
                    item.select();
                    // Scrolls so the tab is centred; for example a tab at left 500 and width 200
                    // in a layout 1000 wide gives 500 - (1000 - 200) / 2 = 100.
                    subjectChapterTabsFragment.tabLayout.smoothScrollTo(item.view.getLeft() - ((subjectChapterTabsFragment.tabLayout.getWidth() - item.view.getWidth()) / 2), 0);
                }
                // Runs whether or not a tab was found.
                subjectChapterTabsFragment.updateTabArrows();
                return;
        }
    }
}
