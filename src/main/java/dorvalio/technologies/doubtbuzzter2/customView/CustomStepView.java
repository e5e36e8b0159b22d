/*
 * Draws one step of a progress indicator from a StepViewModel. A done step shows a check icon, the
 * current step a tomato outline and fill, the next step a pink outline with a light fill, and any
 * other step only a pink outline. The constructor inflates the layout into this view and looks up
 * the three parts once, and bindStep can then be called repeatedly to restyle them.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MultiActionClickListener;
import dorvalio.technologies.doubtbuzzter2.model.StepViewModel;

import com.google.android.material.card.MaterialCardView;

public class CustomStepView extends LinearLayout {
    public static int DEFAULT_STATE = 0;  // class-init sentinel read by MultiActionClickListener
    public final MaterialCardView outlineCard;
    public final MaterialCardView fillCard;
    public final ImageView checkIcon;
    public CustomStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this LinearLayout itself, so the click listener
        // below is set on the whole step view.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_step_view,this,true);
        this.setOrientation(HORIZONTAL);
        outlineCard = view.findViewById(R.id.outlineCard);
        fillCard = view.findViewById(R.id.fillCard);
        checkIcon = view.findViewById(R.id.checkIcon);
        view.setOnClickListener(new MultiActionClickListener(2));
    }

    public final void bindStep(StepViewModel stepViewModel) {
        // The checks run in order, so a done step is drawn as done even if it is also flagged
        // current or next.
        if (stepViewModel.isDone()) {
            outlineCard.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            if (stepViewModel.isCurrent()) {
                checkIcon.setVisibility(View.GONE);
                outlineCard.setVisibility(View.VISIBLE);
                outlineCard.setStrokeColor(getResources().getColor(R.color.tomato));
                fillCard.setVisibility(View.VISIBLE);
                fillCard.setCardBackgroundColor(getResources().getColor(R.color.tomato));
            } else if (stepViewModel.isNext()) {
                checkIcon.setVisibility(View.GONE);
                outlineCard.setVisibility(View.VISIBLE);
                outlineCard.setStrokeColor(getResources().getColor(R.color.pinkStroke));
                fillCard.setCardBackgroundColor(getResources().getColor(R.color.pinkLight));
                fillCard.setVisibility(View.VISIBLE);
            } else {
                // Steps that are neither done, current nor next show an empty outline with no
                // fill.
                outlineCard.setVisibility(View.VISIBLE);
                outlineCard.setStrokeColor(getResources().getColor(R.color.pinkStroke));
                checkIcon.setVisibility(View.GONE);
                fillCard.setVisibility(View.GONE);
            }
        }

    }
}
