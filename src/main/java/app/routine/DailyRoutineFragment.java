/*
 * Shows a list handed in through the fragment's arguments. onCreate reads the section number and
 * the "daily_routine" list, and onCreateView, which runs after it, gives that list to the
 * RecyclerView's adapter.
 */
package app.routine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HighlistAdapter;

import dorvalio.technologies.doubtbuzzter2.R;

import java.util.ArrayList;

/**
 * One page of AdminToDoListMain's routine pager (ContentPagerAdapter kind 1): the UserDailyRoutineDto
 * cards passed as "daily_routine", shown like the to-do list's cards; a tap opens the item's lecture,
 * test or notes (ActionClickListener 13).
 */
public class DailyRoutineFragment extends Fragment {

    /**
     * Starts empty, so the adapter still gets a list when the arguments carry none.
     */
    public ArrayList dailyRoutine = new ArrayList();
    public int sectionNumber;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sectionNumber = getArguments().getInt("section_number");
            // Replaces the empty default only when the bundle holds the list; a missing key keeps
            // the default.
            if (getArguments().getParcelableArrayList("daily_routine") != null) {
                dailyRoutine = getArguments().getParcelableArrayList("daily_routine");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_any_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list that onCreate left in the field.
        recyclerView.setAdapter(new HighlistAdapter(dailyRoutine, getContext(), false, null));
        return view;
    }
}
