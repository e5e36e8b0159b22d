/*
 * Applied to each SubjectModel in a subject list. When an item's name matches the stored name
 * regardless of case, it opens ChapterListActivity from the chat screen with that subject's id,
 * icon URL and code. The branch only separates board lists (0) from others, and both paths act the
 * same.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Intent;

import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import java.util.function.Consumer;

    public final class SubjectChapterConsumer implements Consumer {
        public final int branch;
        public final String subjectName;
        public final WebviewDoubtChatScreen screen;

        public SubjectChapterConsumer(String subjectName, WebviewDoubtChatScreen screen, int branch) {
            this.branch = branch;
            this.subjectName = subjectName;
            this.screen = screen;
        }

        @Override
        public final void accept(Object obj) {
            switch (this.branch) {
                case 0: {
                    // Because the Consumer is raw, elements arrive as Object, and anything that is
                    // not a SubjectModel fails this cast with ClassCastException.
                    SubjectModel it = (SubjectModel) obj;
                    String subjectName = it.getSubjectName();
                    // For example, a stored name of physics matches a model named Physics, and
                    // every matching item in the list starts its own activity.
                    if (subjectName.equalsIgnoreCase(this.subjectName)) {
                        Intent intent = new Intent(this.screen, ChapterListActivity.class);
                        // The extra carries the stored name rather than the model's spelling, so
                        // ChapterListActivity receives the caller's casing.
                        intent.putExtra("SubjectName", this.subjectName);
                        intent.putExtra("SubjectId", it.getId());
                        intent.putExtra("Icon", it.getIconUrl());
                        intent.putExtra("SubjectCode", it.getSubjectCode());
                        // With CLEAR_TOP, if ChapterListActivity is already in the task, the
                        // activities above it are removed instead of another screen being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.screen.startActivity(intent);
                        break;
                    }
                    break;
                }
                default:
                    SubjectModel it2 = (SubjectModel) obj;
                    String subjectName2 = it2.getSubjectName();
                    if (subjectName2.equalsIgnoreCase(this.subjectName)) {
                        Intent intent2 = new Intent(this.screen, ChapterListActivity.class);
                        intent2.putExtra("SubjectName", this.subjectName);
                        intent2.putExtra("SubjectId", it2.getId());
                        intent2.putExtra("Icon", it2.getIconUrl());
                        intent2.putExtra("SubjectCode", it2.getSubjectCode());
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.screen.startActivity(intent2);
                        break;
                    }
                    break;
            }
        }
    }
