/*
 * Starts a mock-test flow for one chapter model when a MockTestChapterAdapter row is tapped. While
 * the adapter's isExpanded is set, either kind only asks its MockTestDetailActivity listener to
 * show the submit prompt. Otherwise kind 0 opens ActivityTestIntro as ATTEMPT, or REATTEMPT if the
 * model was attempted, and every other kind opens it with Type RESPONSE. Both routes pass the
 * adapter's subjectName and isReadOnly plus the model's test id and chapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestDetailActivity;
import dorvalio.technologies.doubtbuzzter2.model.MockTestChapterListModel;

public final class TestClickListener implements View.OnClickListener {
    /**
     * Adapter whose context, listener and flags are read when the click happens, not when this
     * listener is created.
     */
    public final MockTestChapterAdapter holder;
    public final int kind;
    public final MockTestChapterListModel model;

    public TestClickListener(MockTestChapterAdapter holder, MockTestChapterListModel model, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        MockTestChapterAdapter adapter = this.holder;
        MockTestChapterListModel model = this.model;
        // Kind 0 returns from both of its branches, so the code after the switch runs only for
        // other kinds.
        switch(this.kind) {
        case 0:
            if(adapter.isExpanded) {
                ((MockTestDetailActivity)adapter.listener).showSubmitPrompt();
                return;
            } else {
                Context context = adapter.context;
                Intent intent = new Intent(context, ActivityTestIntro.class);
                intent.putExtra("Id", adapter.subjectName);
                intent.putExtra("testId", model.getTestId());
                intent.putExtra("subject", model.getChapter());
                intent.putExtra("combined", adapter.isReadOnly);
                // An already attempted test reopens as REATTEMPT; a fresh one opens as ATTEMPT.
                if(model.getAttempted()) {
                    intent.putExtra("Type", "REATTEMPT");
                } else {
                    intent.putExtra("Type", "ATTEMPT");
                }

                context.startActivity(intent);
                return;
            }
        default:
            break;
        }

        if(adapter.isExpanded) {
            ((MockTestDetailActivity)adapter.listener).showSubmitPrompt();
        } else {
            Context context = adapter.context;
            Intent intent = new Intent(context, ActivityTestIntro.class);
            intent.putExtra("Id", adapter.subjectName);
            intent.putExtra("testId", model.getTestId());
            intent.putExtra("subject", model.getChapter());
            intent.putExtra("combined", adapter.isReadOnly);
            intent.putExtra("Type", "RESPONSE");
            context.startActivity(intent);
        }

    }
}
