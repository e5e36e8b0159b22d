/*
 * Shared click handler for rows of three adapters. The mode number decides both which adapter type
 * the owner is cast to and what a click does. Mode 0 updates option selection in an OptionAdapter
 * and reports it to that adapter's host. Mode 1 and any other value toggle expansion of a
 * TopicModel in TopicDetailAdapter2 or TopicDetailAdapter, collapsing every other topic. Each
 * branch changes the adapter's list in place, then calls notifyDataSetChanged so the whole list
 * rebinds.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import java.io.Serializable;

public final class ItemClickListener5 implements View.OnClickListener {

    public final Serializable data;
    public final int position;
    public final int mode;
    public final RecyclerView.Adapter owner;

    /**
     * The third argument is the row position and the fourth the mode. The data must match what the
     * mode expects, a String in mode 0 and a TopicModel otherwise, or the cast in onClick throws.
     */
    public ItemClickListener5(RecyclerView.Adapter adapter, Serializable data, int i, int i2) {
        this.mode = i2;
        this.owner = adapter;
        this.data = data;
        position = i;
    }

    @Override
    public final void onClick(View view) {


        switch (mode) {
            case 0:

                // In mode 0 the data is a tag string; the value RESPONSE ends the click with no
                // change and no refresh.
                if (!((String) data).equals("RESPONSE")) {
                    final OptionAdapter adapter = (OptionAdapter) owner;
                    // Single-choice types act like radio buttons, and the host is notified once
                    // per click, at the clicked index, followed by onNextQuestion. Example with
                    // options A, B, C where B is selected: clicking B clears all three and reports
                    // -1. Clicking C clears A and B, selects C and reports 2.
                    if (adapter.questionType == QuestionType.SINGLE_CHOICE || adapter.questionType == QuestionType.SINGLE_CHOICE_IMAGE) {
                        for (int i = 0; i < adapter.options.size(); i++) {
                            final app.ui.TestSeriesListener optionSelectionHost = (app.ui.TestSeriesListener) adapter.host;
                            if (i != position || !((OptionDto) adapter.options.get(i)).isSelected()) {
                                if (i == position) {
                                    ((OptionDto) adapter.options.get(i)).setSelected(true);
                                    optionSelectionHost.onOptionSelected(position);
                                    ((OptionDto) adapter.options.get(position)).getOptionText();
                                    optionSelectionHost.onNextQuestion();
                                } else {
                                    ((OptionDto) adapter.options.get(i)).setSelected(false);
                                }
                            } else {
                                ((OptionDto) adapter.options.get(i)).setSelected(false);
                                optionSelectionHost.onOptionSelected(-1);
                                ((OptionDto) adapter.options.get(position)).getOptionText();
                                optionSelectionHost.onNextQuestion();
                            }
                        }
                    } else {
                        ((OptionDto) adapter.options.get(position)).setSelected(!((OptionDto) adapter.options.get(position)).isSelected());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    return;
                }
                break;
            case 1:
                TopicModel topic = (TopicModel) data;

                TopicDetailAdapter2 adapter = (TopicDetailAdapter2) owner;

                // In mode 1 a locked topic is neither saved nor expanded; the click only writes a
                // log entry.
                if (topic.getLocked()) {
                    adapter.expandListener.getClass();
                    Log.i("lectureposition", "fas " + position);
                    return;
                }

                String getKey = adapter.sortKey;
                // The clicked position is saved under the adapter's sort key before the expansion
                // is toggled.
                MyApplication.saveData(position, getKey);

                // Flipping the clicked topic and forcing every other topic to false keeps at most
                // one topic expanded. Clicking the topic that is already open collapses it.
                topic.setExpandable(!topic.getExpandable());
                for (int i = 0; i < adapter.topics.size(); i++) {
                    if (i != position) {
                        ((TopicModel) adapter.topics.get(i)).setExpandable(Boolean.valueOf(false));
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            default:
                TopicModel topicModel = (TopicModel) data;
                TopicDetailAdapter topicDetailAdapter = (TopicDetailAdapter) owner;
                // In the default mode a locked topic is passed to the adapter's resultCallback
                // with its position instead of being expanded.
                if (topicModel.getLocked()) {
                    topicDetailAdapter.resultCallback.onItemClick(position);
                    return;
                }
                String str = topicDetailAdapter.topicType;
                // Same save-and-toggle flow as mode 1, keyed by the adapter's topicType.
                MyApplication.saveData(position, str);
                topicModel.setExpandable(!topicModel.getExpandable());
                for (int i = 0; i < topicDetailAdapter.topics.size(); i++) {
                    if (i != position) {
                        ((TopicModel) topicDetailAdapter.topics.get(i)).setExpandable(Boolean.valueOf(false));
                    }
                }
                topicDetailAdapter.notifyDataSetChanged();
        }
    }
}
