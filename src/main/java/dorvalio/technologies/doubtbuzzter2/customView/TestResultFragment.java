/*
 * Dialog fragment that summarizes a test attempt. onCreateView counts answered,
 * marked-and-answered, unanswered and marked-and-unanswered questions, fills four labels, and lays
 * out a five-column grid of questions through MultiTypeAdapter3. When the activity intent's
 * RESPONSE extra equals "RESPONSE", the two marked labels and their cards are hidden and that flag
 * goes to the adapter. Tapping the summary row hands control to ExpandToggleListener, and
 * selecting an item forwards its index to resultListener before the dialog closes.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DashboardAdapter;
import app.adapter.MultiTypeAdapter3;
import app.ui.IndexListener;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import java.text.MessageFormat;
import java.util.List;

public final class TestResultFragment extends androidx.fragment.app.DialogFragment implements IndexListener {
    public final IndexListener resultListener;
    public final List questions;
    /**
     * Shared with ExpandToggleListener, which attaches it to the sections list.
     */
    public final DashboardAdapter questionAdapter;
    public TextView answeredCountView;
    public TextView reviewedAnsweredView;
    public TextView unansweredCountView;
    public TextView markedUnansweredView;
    public CardView reviewCard;
    public CardView markedCard;
    public LinearLayout summaryLayout;

    public TestResultFragment(List questions, IndexListener resultListener, DashboardAdapter questionAdapter) {
        this.resultListener = resultListener;
        this.questions = questions;
        this.questionAdapter = questionAdapter;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) throw new NullPointerException("inflater is marked non-null but is null");
        View view = inflater.inflate(R.layout.fragment_test_result_1, container, false);
        // The activity must carry a RESPONSE string extra. If it is absent, getStringExtra returns
        // null and equals throws NullPointerException.
        boolean isResponse = getActivity().getIntent().getStringExtra("RESPONSE").equals("RESPONSE");
        summaryLayout = view.findViewById(2131363259);
        answeredCountView = view.findViewById(R.id.tvAnswered);
        reviewedAnsweredView = view.findViewById(R.id.tvReviewed);
        unansweredCountView = view.findViewById(R.id.tvUnanswered);
        markedUnansweredView = view.findViewById(R.id.tvMarkedUnanswered);
        reviewCard = view.findViewById(R.id.cardReviewed);
        markedCard = view.findViewById(R.id.cardMarkedUnanswered);
        var questions = this.questions;
        int answered = 0;
        int marked = 0;
        int unanswered = 0;
        int markedUnanswered = 0;
        // Marked questions are also counted in answered or unanswered. For example,
        // answered-and-marked, answered, and unanswered-and-marked give answered 2, marked 1,
        // unanswered 1 and markedUnanswered 1.
        for (TestSeriesQuestionDto item : (List<TestSeriesQuestionDto>) questions) {
            if (item.getUserAnswer() != null) {
                answered++;
                if (item.isMarked()) marked++;
            } else {
                unanswered++;
                if (item.isMarked()) markedUnanswered++;
            }
        }
        // MessageFormat formats the count with locale grouping, so 1234 shows as 1,234 before the
        // label.
        answeredCountView.setText(MessageFormat.format("{0} {1}",answered, getString(R.string.attempted)));
        reviewedAnsweredView.setText(MessageFormat.format("{0} {1}",marked, getString(R.string.marked_and_answered)));
        unansweredCountView.setText(MessageFormat.format("{0} {1}",unanswered, getString(R.string.unanswered)));
        markedUnansweredView.setText(MessageFormat.format("{0} {1}",markedUnanswered, getString(R.string.marked_and_unanswered)));
        // In response mode only the attempted and unanswered counts stay visible.
        if(isResponse) {
            markedUnansweredView.setVisibility(View.GONE);
            reviewedAnsweredView.setVisibility(View.GONE);
            markedCard.setVisibility(View.GONE);
            reviewCard.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.dashboard_recycler_view);
        // With five columns, 12 questions fill two rows and two cells of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Lets an enclosing scrolling parent move the grid instead of the grid scrolling on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        var adapter = new MultiTypeAdapter3(7);
        // The adapter's host field takes the question list, items takes this fragment and context
        // takes the response flag.
        adapter.host = questions;
        adapter.items = this;
        adapter.context = isResponse;
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.details_back_button_text).setOnClickListener(new DialogClickListener(this, 1));
        // getDialog() is non-null here only when the fragment is shown as a dialog. The animation
        // style must be set before the window appears to take effect.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The summary row switches between the grid and the sections list.
        summaryLayout.setOnClickListener(new ExpandToggleListener(this,view,recyclerView));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        getDialog();
    }

    @Override
    public final void onItemSelected(int position) {
        // The index goes to resultListener before the dialog is dismissed.
        resultListener.onItemSelected(position);
        dismiss();
    }
}
