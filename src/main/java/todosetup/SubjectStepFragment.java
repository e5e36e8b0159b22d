package todosetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoStepClickListener;

/**
 * The page ToDoListSteps shows after a subject's chapters are picked, while other selected subjects
 * still follow (ToDoStepClickListener: SubjectStepFiveFragment … SubjectStepOneFragment for five to one
 * remaining). It names the "subject" argument and the count left; its card moves on to the next
 * subject's step like the screen's own submit card, which is hidden meanwhile.
 */
public abstract class SubjectStepFragment extends Fragment {

    public final int remaining;
    public String subject;
    public TextView titleText, remainingText;
    public CardView continueCard;

    public SubjectStepFragment(int remaining) {
        this.remaining = remaining;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = getArguments().getString("subject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_step, container, false);
        titleText = view.findViewById(R.id.subject_step_title);
        remainingText = view.findViewById(R.id.subject_step_remaining);
        continueCard = view.findViewById(R.id.subject_step_continue);
        titleText.setText(getString(R.string.subject_step_done, subject));
        remainingText.setText(getResources().getQuantityString(R.plurals.subject_step_remaining, remaining, remaining));
        continueCard.setOnClickListener(new ToDoStepClickListener((ToDoListSteps) requireActivity(), 2));
        return view;
    }
}
