/*
 * Shows one question's answer options as cards, as text or as images depending on the question's
 * option type, and colours each card by answer state. List position p is option p+1, matching the
 * 1-based answer strings. Completed or review questions mark the right answer and a wrong user
 * pick; otherwise, with showFeedback set, highlightOption marks the current selection. All state
 * lives in public fields set from outside, with no declared constructor.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.QuestionDetailFragment;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;

import com.bumptech.glide.Glide;

import java.util.List;

import util.ViewInflater;

public final class QnAOptionAdapter extends RecyclerView.Adapter {
   /**
    * Entries are cast to String, holding either display text or, for IMAGE questions, an image
    * source passed to Glide.
    */
   public List options;
    public FactoryShipQnADto question;
    public boolean showFeedback;
    public QuestionDetailFragment listener;
   /**
    * Indexed by list position without a bounds check and outside the try block, so it needs at
    * least as many labels as options or binding throws ArrayIndexOutOfBoundsException.
    */
   public String[]optionLabels;
   public FragmentActivity context;



    /**
     * Sets one card's colour and background drawable by whether this option is the user's answer;
     * it needs question and context already set.
     */
    public void highlightOption(int position, OptionViewHolder2 holder) {
        // Answers are stored as 1-based strings: position 0 matches "1" and position 2 matches
        // "3". A null user answer matches no position.
        boolean isSelected = String.valueOf(position + 1).equals(question.getUserAnswer());
        if (isSelected) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.correct_option_color));
            Drawable drawable = context.getResources().getDrawable(R.drawable.selected_option_bg);
            holder.layout.setBackground(drawable);
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.option_bg_color));
            Drawable drawable = context.getResources().getDrawable(R.drawable.unselected_option_bg);
            holder.layout.setBackground(drawable);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // OptionViewHolder2 leaves its fields null, so each is assigned here before the holder is
        // returned.
        @SuppressLint("InflateParams") View view = ViewInflater.inflate(parent, R.layout.item_option, parent, false);
        OptionViewHolder2 holder = new OptionViewHolder2(view);
        holder.titleText = view.findViewById(R.id.option_text);
        holder.container = view.findViewById(R.id.option_container);
        holder.subtitleText = view.findViewById(R.id.option_count_text);
        ImageView countLayout = view.findViewById(R.id.count_layout);
        holder.imageView = view.findViewById(R.id.option_image);
        ImageView imageView = view.findViewById(R.id.check_mark);
        holder.cardView = view.findViewById(R.id.option_card_view);
        holder.layout = view.findViewById(R.id.layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder2 viewHolder = (OptionViewHolder2) holder;
        FactoryShipQnADto question = this.question;
        // Any option type other than "IMAGE" takes the text path. "IMAGE" loads the option entry as an image
        // source.
        if (question.getOptionType() != null) {
            if (question.getOptionType().equals("IMAGE")) {
                viewHolder.titleText.setVisibility(View.GONE);
                Glide.with((Context) context).load((String) options.get(position)).into(viewHolder.imageView);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleText.setText(((String) options.get(position)).trim());
                viewHolder.imageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.titleText.setText(((String) options.get(position)).trim());
            viewHolder.imageView.setVisibility(View.GONE);
        }
        viewHolder.subtitleText.setText(optionLabels[position]);
        try {
            // Completed or review mode shows the right answer and a wrong user choice
            if (!question.isReattempt() && question.isCompleted() || question.isReview()) {
                int currentAnswer = position + 1;
                // isCorrect is true when this option's number differs from the stored answer; with
                // answer "2", position 1 gives 2, isCorrect is false, and the right-answer style
                // applies.
                boolean isCorrect = !String.valueOf(currentAnswer).equals(question.getAnswer());
                if (!isCorrect) {
                    viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#DAF2E4"));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bg_right_ans);
                    viewHolder.layout.setBackground(drawable);
                } else if (String.valueOf(currentAnswer).equals(question.getUserAnswer()) && !question.getUserAnswer().equals(question.getAnswer())) {
                    viewHolder.cardView.setCardBackgroundColor(Color.parseColor("#FFF0F0"));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bg_wrong_ans);
                    viewHolder.layout.setBackground(drawable);
                }
            } else if (showFeedback) {
                highlightOption(position, viewHolder);
            }
        } catch (Exception e) {
            String exceptionMessage = e.getMessage();
            Log.d("onBindViewHolder:", exceptionMessage);
        }
        viewHolder.container.setOnClickListener(new ItemClickListener6(this, position, 1));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
