/*
 * Serves as the click handler for the controls of AnalyticsFragment, with the type code choosing
 * the action: going back, switching the subject filter view, switching the test filter view,
 * opening the chapter bottom sheet, or launching TestSeriesAnalysisActivity. The two filter cases
 * read a boolean flag on the fragment, show one of two layouts based on it, and then invert it.
 * Because of this, clicks alternate between the two states, and each click's result depends on
 * what the previous click left behind. The listener holds no state of its own; all views, flags
 * and the adapter belong to the fragment.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesAnalysisActivity;

public final class FragmentClickListener implements View.OnClickListener {

    public final int type;
    public final AnalyticsFragment fragment;

    public FragmentClickListener(AnalyticsFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.type)
        {
            case 0:
                // Hands the click to the hosting activity's back handling. requireActivity throws
                // if the fragment is no longer attached.
                fragment.requireActivity().onBackPressed();
            break;

            case 1:
                // Alternation example: with isFirstLoad true, the click shows emptySection with
                // the label R.string.select and sets the flag to false. The next click takes the
                // else branch, which shows subjectSection with the label R.string.subject and sets
                // the flag back to true.
                if (fragment.isFirstLoad) {
                    fragment.emptySection.setVisibility(View.VISIBLE);
                    fragment.subjectSection.setVisibility(View.GONE);
                    // selectedSubject is compared with the literal "Overall", so it must be
                    // non-null here. Any other value selects the test-series layout.
                    if(fragment.selectedSubject.equals("Overall")){
                        fragment.overallLayout.setVisibility(View.VISIBLE);
                        fragment.testSeriesLayout.setVisibility(View.GONE);
                    } else {
                        fragment.overallLayout.setVisibility(View.GONE);
                        fragment.testSeriesLayout.setVisibility(View.VISIBLE);
                    }
                    fragment.filterSubjectText.setText(MyApplication.instance.getString(R.string.select));
                    fragment.isFirstLoad = false;
                } else {
                    fragment.emptySection.setVisibility(View.GONE);
                    fragment.subjectSection.setVisibility(View.VISIBLE);
                    if(fragment.selectedSubject.equals("Overall")){
                        fragment.testSection.setVisibility(View.VISIBLE);
                        fragment.chapterSection.setVisibility(View.GONE);
                    } else {
                        fragment.testSection.setVisibility(View.GONE);
                        fragment.chapterSection.setVisibility(View.VISIBLE);
                    }
                    fragment.filterSubjectText.setText(MyApplication.instance.getString(R.string.subject));
                    fragment.isFirstLoad = true;
                }
                break;

            case 2:
                // Same two-state toggle as case 1. With isOverallLoaded true, the click shows
                // topperSection and the select label, then clears the flag.
                if (fragment.isOverallLoaded) {
                    fragment.hardSection.setVisibility(View.GONE);
                    fragment.topperSection.setVisibility(View.VISIBLE);
                    fragment.filterTestText.setText(MyApplication.instance.getString(R.string.select));
                    fragment.isOverallLoaded = false;
                } else {
                    fragment.hardSection.setVisibility(View.VISIBLE);
                    fragment.topperSection.setVisibility(View.GONE);
                    fragment.filterTestText.setText(MyApplication.instance.getString(R.string.subject));
                    fragment.isOverallLoaded = true;
                }
                break;

            case 3:
                fragment.loadingDialog.show();
                // Each click attaches a fresh LinearLayoutManager and re-sets chapterAdapter on
                // the sheet's list. The view id must exist in the dialog's layout, or recyclerView
                // is null.
                RecyclerView recyclerView = fragment.loadingDialog.findViewById(R.id.recyclerViewBottomSheet);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                recyclerView.setAdapter(fragment.chapterAdapter);
                break;

            // Any type other than 0 to 3 opens the analysis screen.
            default:
                Intent intent = new Intent(
                        fragment.getActivity(),
                        TestSeriesAnalysisActivity.class
                );
                fragment.startActivity(intent);
        }
    }
}
