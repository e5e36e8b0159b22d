/*
 * Toggles a test result screen between an options list and a sections list when the summary row is
 * tapped. The click checks whether optionsList is visible. If it is, the click hides it, the arrow
 * and one more view, sets the show-solution text, and gives the sections list a vertical layout
 * manager and the fragment's questionAdapter. Otherwise it shows those views again, sets the
 * hide-question text and hides the sections list.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class ExpandToggleListener implements View.OnClickListener {
    public final View rootView;
    public final RecyclerView optionsList;
    public final TestResultFragment fragment;

    public ExpandToggleListener(TestResultFragment fragment, View view, RecyclerView optionsList) {
        this.fragment = fragment;
        this.rootView = view;
        this.optionsList = optionsList;
    }

    @Override
    public final void onClick(View v) {
        TestResultFragment fragment = this.fragment;
        RecyclerView recyclerView = rootView.findViewById(R.id.sections_recycler_view);
        ImageView arrowIcon = rootView.findViewById(R.id.ivArrow);
        TextView toggleText = rootView.findViewById(R.id.tvToggleExpand);
        RecyclerView optionsList = this.optionsList;

        if (optionsList.getVisibility() == View.VISIBLE) {
            optionsList.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            toggleText.setText(fragment.getString(R.string.show_solution));
            rootView.findViewById(2131365086).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            fragment.getContext();
            // A new layout manager and the adapter are attached on every collapse, so the sections
            // list starts from the top each time.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(fragment.questionAdapter);
        } else {
            rootView.findViewById(2131365086).setVisibility(View.VISIBLE);
            optionsList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            toggleText.setText(fragment.getString(R.string.hide_question));
        }
    }
}
