/*
 * Case-insensitive substring search for eight kinds of list adapter. The mode picks which adapter
 * type the owner is cast to and which text field is matched. performFiltering builds a new list
 * from the adapter's unfiltered source, copying all of it on a null or empty query. publishResults
 * then replaces the adapter's displayed list with that new list and refreshes the whole view. The
 * Filter base class runs performFiltering off the main thread and publishResults on it, so the
 * first only reads the source list while the second alone touches the displayed list and views.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LectureListAdapter;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.ItemSelectionDto;
import dorvalio.technologies.doubtbuzzter2.model.NotesModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;
import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.CompetitiveChapterDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class ListFilter extends Filter {

    public final int mode;
    public final RecyclerView.Adapter owner;

    /**
     * The mode must match the owner's type: 0 ChapterListAdapter, 1 SubjectSelectionAdapter, 2
     * NotesAdapter, 3 TopicDetailAdapter2, 4 FeedAdapter, 5 TopicDetailAdapter, 6 the ui
     * ChapterListAdapter, and any other value LectureListAdapter.
     */
    public ListFilter(RecyclerView.Adapter x0, int i) {
        super();
        this.mode = i;
        this.owner = x0;
    }

    /**
     * Every branch returns a freshly built ArrayList as values, with count set to its size. The
     * adapter's source list is only read here and never modified.
     */
    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults;
        final RecyclerView.Adapter adapter = owner;

        switch (mode) {
            case 0:

                ArrayList list = new ArrayList<>();

                ChapterListAdapter adapter0 = (ChapterListAdapter) adapter;

                // A null or empty query returns every source item, so clearing the search box
                // restores the full list. A query of only spaces is not empty at this check, but
                // it trims to an empty pattern that every name contains, so it also matches all
                // items.
                if (charSequence == null || charSequence.length() == 0) {
                    list.addAll(adapter0.filteredChapters);

                } else {
                    // The query is lowercased and trimmed, and each name is only lowercased.
                    // Example: the query " Opt " becomes "opt" and matches the chapter "Optics".
                    CharSequence filterPattern = charSequence.toString().toLowerCase().trim();

                    for (Object o : adapter0.filteredChapters) {
                        ChapterNameModel model = (ChapterNameModel) o;
                        if (model.getChapter().toLowerCase().contains(filterPattern)) {
                            list.add(o);
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list;
                filterResults.count = list.size();

                return filterResults;

            case 1:

                ArrayList filteredList;

                SubjectSelectionAdapter adapter1 = (SubjectSelectionAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {

                    // Here the full copy is made through the ArrayList constructor rather than
                    // addAll, with the same contents.
                    filteredList = new ArrayList<>(adapter1.filteredItems);

                } else {

                    filteredList = new ArrayList<>();

                    String filterPattern = charSequence.toString().toLowerCase().trim();

                    // The source is treated as a list of ItemSelectionDto and matched on
                    // getName().
                    for (ItemSelectionDto item : (ArrayList<ItemSelectionDto>) adapter1.filteredItems) {

                        if (item.getName().toLowerCase().contains(filterPattern))
                            filteredList.add(item);
                    }
                }

                FilterResults results = new FilterResults();

                results.values = filteredList;
                results.count = filteredList.size();
                return results;

            case 2:


                ArrayList list2 = new ArrayList<>();

                NotesAdapter adapter2 = (NotesAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    list2.addAll(adapter2.filteredNotes);

                } else {
                    CharSequence filterPattern = charSequence.toString().toLowerCase().trim();

                    for (Object o : adapter2.filteredNotes) {
                        NotesModel model = (NotesModel) o;
                        // Notes are matched on their topic name.
                        if (model.getTopicName().toLowerCase().contains(filterPattern)) {
                            list2.add(o);
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list2;
                filterResults.count = list2.size();

                return filterResults;


            case 3:


                ArrayList list3 = new ArrayList<>();

                TopicDetailAdapter2 adapter3 = (TopicDetailAdapter2) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    list3.addAll(adapter3.filteredTopics);

                } else {
                    CharSequence charSequence2 = charSequence.toString().toLowerCase().trim();

                    for (Object o : adapter3.filteredTopics) {
                        TopicModel topicModel = (TopicModel) o;
                        if (topicModel.getTitle().toLowerCase().contains(charSequence2)) {
                            list3.add(o);
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list3;
                filterResults.count = list3.size();

                return filterResults;

            case 4:

                ArrayList list4 = new ArrayList<>();

                FeedAdapter adapter4 = (FeedAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    // The unfiltered source in this mode is adapter4.source, while publishResults
                    // writes to adapter4.items.
                    list4.addAll((List) adapter4.source);

                } else {

                    // Both the query and each test-series name go through AppUtils.normalizeSpaces
                    // before comparing. The name is trimmed first and lowercased after.
                    String filterPattern = AppUtils.normalizeSpaces(charSequence.toString().toLowerCase().trim());

                    for (Object o : (List) adapter4.source) {

                        TestSeriesSetDto model = (TestSeriesSetDto) o;

                        try {

                            if (AppUtils.normalizeSpaces(model.getTestSeriesName().trim()).toLowerCase().contains(filterPattern)) {
                                list4.add(o);
                            }

                        } catch (Exception e) {
                            // entries whose name cannot be read are skipped
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list4;
                filterResults.count = list4.size();

                return filterResults;

            case 5:

                ArrayList list5 = new ArrayList<>();

                TopicDetailAdapter adapter5 = (TopicDetailAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    list5.addAll(adapter5.filteredTopics);

                } else {
                    CharSequence charSequence2 = charSequence.toString().toLowerCase().trim();

                    for (Object o : adapter5.filteredTopics) {
                        TopicModel topicModel = (TopicModel) o;
                        if (topicModel.getTitle().toLowerCase().contains(charSequence2)) {
                            list5.add(o);
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list5;
                filterResults.count = list5.size();

                return filterResults;


            case 6:

                ArrayList filteredItems = new ArrayList<>();

                app.ui.adapter.ChapterListAdapter adapter6 = (app.ui.adapter.ChapterListAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    filteredItems.addAll(adapter6.originalItems);

                } else {
                    CharSequence charSequence2 = charSequence.toString().toLowerCase().trim();

                    for (Object t : adapter6.originalItems) {
                        CompetitiveChapterDto item = (CompetitiveChapterDto) t;
                        if (item.getTitle().toLowerCase().contains(charSequence2)) {
                            filteredItems.add(t);
                        }
                    }
                }



                // Keep only chapters whose priority is among the selected priorities
                if (adapter6.filteredItems != null && !adapter6.filteredItems.isEmpty())
                {

                    // This step runs after the text match, so a chapter must pass both. Example:
                    // with selected priorities {P}, a chapter that matches the query but has an
                    // empty priority, or one other than P, is dropped. A null or empty selection
                    // skips this step entirely.
                    ArrayList<CompetitiveChapterDto> tmpList = new ArrayList<>();


                    for (CompetitiveChapterDto item: (ArrayList<CompetitiveChapterDto>) filteredItems) {
                        if (StringUtils.isNotEmpty(item.getChapterPriority()) && adapter6.filteredItems.contains(item.getChapterPriority())) {
                            tmpList.add(item);
                        }
                    }
                    // The local list is refilled in place, so the same list object goes into the
                    // results.
                    filteredItems.clear();
                    filteredItems.addAll(tmpList);
                    Log.d("c", "Filter Option change : "+filteredItems.size());



                }

                filterResults = new FilterResults();
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();

                return filterResults;


            default:

                ArrayList list6 = new ArrayList<>();

                LectureListAdapter adapter7 = (LectureListAdapter) adapter;

                if (charSequence == null || charSequence.length() == 0) {
                    // The default mode searches lecture entries, treated as ChapterNameModel and
                    // matched on the chapter name as in mode 0.
                    list6.addAll(adapter7.originalLectures);

                } else {
                    CharSequence filterPattern = charSequence.toString().toLowerCase().trim();

                    for (Object o : adapter7.originalLectures) {
                        ChapterNameModel model = (ChapterNameModel) o;
                        if (model.getChapter().toLowerCase().contains(filterPattern)) {
                            list6.add(o);
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = list6;
                filterResults.count = list6.size();

                return filterResults;
        }
    }

    /**
     * Each mode clears the adapter's displayed list and refills it from results.values. The
     * displayed list must therefore be a different object from the source list, or the source
     * would be left holding only the filtered subset.
     */
    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {

        switch (mode) {

            case 0:

                ChapterListAdapter adapter0 = (ChapterListAdapter) owner;
                adapter0.chapters.clear();

                Log.i("EMPTYRESULTGIVDLS", "EMPTY :: "+filterResults.count);

                // An empty result shows headerLayout and a non-empty one hides it; the null checks
                // let the adapter work without that view.
                if (filterResults.count == 0) {
                    if (adapter0.headerLayout != null) {
                        adapter0.headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapter0.headerLayout != null) {
                        adapter0.headerLayout.setVisibility(View.GONE);
                    }
                }

                adapter0.chapters.addAll((List) filterResults.values);
                adapter0.notifyDataSetChanged();

                break;

            case 1:

                SubjectSelectionAdapter adapter1 = (SubjectSelectionAdapter) owner;

                adapter1.items.clear();
                adapter1.items.addAll((Collection) filterResults.values);
                adapter1.notifyDataSetChanged();

                break;

            case 2:

                NotesAdapter adapter2 = (NotesAdapter) owner;

                adapter2.notes.clear();
                adapter2.notes.addAll((List) filterResults.values);

                // emptyView is used without a null check, so it must be set on the adapter before
                // filtering in this mode.
                if (filterResults.count == 0) {
                    adapter2.emptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter2.emptyView.setVisibility(View.GONE);
                }

                adapter2.notifyDataSetChanged();

                break;

            case 3:

                TopicDetailAdapter2 adapter3 = (TopicDetailAdapter2) owner;

                adapter3.topics.clear();
                adapter3.topics.addAll((List) filterResults.values);
                adapter3.notifyDataSetChanged();

                break;

            case 4:

                FeedAdapter adapter4 = (FeedAdapter) owner;

                adapter4.items.clear();
                adapter4.items.addAll((List) filterResults.values);
                adapter4.notifyDataSetChanged();

                break;

            case 5:

                TopicDetailAdapter adapter5 = (TopicDetailAdapter) owner;

                adapter5.topics.clear();
                adapter5.topics.addAll((List) filterResults.values);
                adapter5.notifyDataSetChanged();

                break;

            case 6:

                // Only mode 6 returns early on missing results or a null displayed list, and it
                // leaves the view unchanged when it does.
                if (filterResults == null || filterResults.values == null) {
                    return;
                }


                app.ui.adapter.ChapterListAdapter adapter6 = (app.ui.adapter.ChapterListAdapter) owner;
                if (adapter6.items == null) {
                    return;
                }



                adapter6.items.clear();
                adapter6.items.addAll((List) filterResults.values);
                adapter6.notifyDataSetChanged();

                // The no-data layout follows the refilled list, shown when it is empty. It is
                // toggled only when both the listener and its layout exist.
                if (adapter6.listener != null && adapter6.listener.noDataLayout != null) {
                    adapter6.listener.noDataLayout.setVisibility(adapter6.items.isEmpty() ? View.VISIBLE : View.GONE);

                }
                break;



            default:

                LectureListAdapter adapter7 = (LectureListAdapter) owner;
                adapter7.lectures.clear();

                Log.i("EMPTYRESULTGIVDLS", "EMPTY :: "+filterResults.count);

                // Same header show and hide rule as mode 0, applied to headerContainer.
                if (filterResults.count == 0) {
                    if (adapter7.headerContainer != null) {
                        adapter7.headerContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapter7.headerContainer != null) {
                        adapter7.headerContainer.setVisibility(View.GONE);
                    }
                }

                adapter7.lectures.addAll((List) filterResults.values);
                adapter7.notifyDataSetChanged();
        }
    }
}
