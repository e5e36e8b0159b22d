/*
 * Looks up a subject by name in one of the view model's two subject lists and, through
 * SubjectChapterConsumer, opens its chapter list from the chat screen. Branch 0 searches the board
 * subjects; any other value searches the non-board subjects.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.os.Build;

import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import java.util.List;

public final class SubjectListRunnable implements Runnable {
    public final int branch;
    public final HomeScreenViewModel2 viewModel;
    public final String subjectName;
    public final WebviewDoubtChatScreen screen;

    public SubjectListRunnable(HomeScreenViewModel2 homeScreenViewModel2, String subjectName, WebviewDoubtChatScreen screen, int branch) {
        this.branch = branch;
        this.viewModel = homeScreenViewModel2;
        this.subjectName = subjectName;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (this.branch) {
            case 0: {
                List<SubjectModel> value = this.viewModel.boardSubjects.getValue();
                // Iterable.forEach exists only from API 24 (N), so nothing happens on older
                // devices or while the list has no value yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && value != null) {
                    // The consumer's branch mirrors this one, and a name with no match in the list
                    // starts nothing.
                    value.forEach(new SubjectChapterConsumer(this.subjectName, this.screen, 0));
                    return;
                }
                return;
            }
            default: {
                List<SubjectModel> value2 = this.viewModel.nonBoardSubjects.getValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && value2 != null) {
                    value2.forEach(new SubjectChapterConsumer(this.subjectName, this.screen, 1));
                    return;
                }
                return;
            }
        }
    }
}
