package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.CampaignFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.SamplePaperListFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.CompetitiveSubjectChaptersFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNoteListFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.todo.TodoListFragment;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.TodoDateSelectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ScreenFragmentAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final List items;
    /**
     * Holds the last fragment created for each position; a later createFragment call for the same
     * position replaces the entry.
     */
    public final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    public final int kind;

    /**
     * Any kind passed here other than 0 to 3 falls through to the NameAndIdDto branch in
     * createFragment.
     */
    public ScreenFragmentAdapter(FragmentActivity fragmentActivity, ArrayList list, int recTypeLength) {
        super(fragmentActivity);
        this.kind = recTypeLength;
        this.items = list;
    }

    public ScreenFragmentAdapter(Fragment fragment, ArrayList item) {
        super(fragment);
        this.kind = 2;
        this.items = item;
    }

    public ScreenFragmentAdapter(ToDoListMain activity, ArrayList itemList) {
        super(activity);
        this.kind = 3;
        this.items = itemList;
    }

    public ScreenFragmentAdapter(AdaptiveSubjectPracticeActivity activity, List paperItems) {
        super(activity);
        this.kind = 4;
        this.items = paperItems;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment safeFragment;

        switch (kind) {
            case 0:
                // Kind 0 expects items to be a list of lists. The inner list at this position
                // becomes the fragment's parcelable list argument, so its elements must be
                // Parcelable.
                ArrayList<Parcelable> values = (ArrayList) ((ArrayList) items).get(position);
                safeFragment = new SamplePaperListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", values);
                safeFragment.setArguments(bundle);
                fragmentCache.put(position, safeFragment);
                break;
            case 1:
                // Kind 1 uses the same shape as kind 0 and passes the inner list to
                // CampaignFragment under the same list key.
                ArrayList chapter = (ArrayList) ((ArrayList) items).get(position);
                safeFragment = new CampaignFragment();
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("list", chapter);
                safeFragment.setArguments(extras);
                fragmentCache.put(position, safeFragment);
                break;
            case 2:
                // Kind 2 expects plain subject-name strings, each stored as a Serializable
                // argument.
                String subject = (String) ((ArrayList) items).get(position);
                safeFragment = new OfflineNoteListFragment();
                Bundle extrasSafe = new Bundle();
                extrasSafe.putSerializable("subjectName", subject);
                safeFragment.setArguments(extrasSafe);
                fragmentCache.put(position, safeFragment);
                break;
            case 3:
                ArrayList<TodoDateSelectionModel> allDays = (ArrayList) items;
                TodoDateSelectionModel model = allDays.get(position);
                // Only the final page gets true. With seven days, positions 0 to 5 get false and
                // position 6 gets true.
                boolean isLastFragment = (position == allDays.size() - 1);
                safeFragment = new TodoListFragment();
                Bundle newBundle = new Bundle();
                newBundle.putSerializable("todo_model", model);
                newBundle.putBoolean("todo_last_fragment", isLastFragment);
                safeFragment.setArguments(newBundle);
                fragmentCache.put(position, safeFragment);
                break;
            default:
                // The default branch expects NameAndIdDto entries and passes each one's id and
                // name as separate string arguments.
                List<NameAndIdDto> pastPapers = items;
                String paperId = pastPapers.get(position).getId();
                String title = pastPapers.get(position).getName();
                safeFragment = new CompetitiveSubjectChaptersFragment();
                Bundle paperBundle = new Bundle();
                paperBundle.putString("id", paperId);
                paperBundle.putString("name", title);
                safeFragment.setArguments(paperBundle);
                fragmentCache.put(position, safeFragment);
                break;

        }
        return safeFragment;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                ArrayList<Parcelable> parcelables = (ArrayList) items;
                // Kinds 0 and 1 report zero pages when items is null; the other kinds call size
                // directly and need a non-null list.
                if (parcelables != null) {
                    return parcelables.size();
                } else {
                    return 0;
                }

            case 1:
                ArrayList itemsSafe = (ArrayList) items;
                if (itemsSafe != null) {
                    return itemsSafe.size();
                } else {
                    return 0;
                }

            case 2:
                return items.size();
            case 3:
                return ((ArrayList) items).size();
            default:
                return items.size();
        }
    }
}
