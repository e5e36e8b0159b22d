/*
 * Binds one of nine row layouts to a RecyclerView, chosen once per adapter by the viewType field.
 * The Context-and-list constructor sets 2 and the list-only constructor sets 8, which falls to the
 * default branch. The int constructor takes any code but leaves items unset. onCreateViewHolder
 * inflates that code's layout and stores its child views in a holder. onBindViewHolder casts the
 * holder back to the same class and fills it from items, whose element type also depends on the
 * code, so every row in one adapter shares a single layout.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewInflater;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ChapterProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardModel;
import dorvalio.technologies.doubtbuzzter2.model.NameAndScoreDto;
import dorvalio.technologies.doubtbuzzter2.model.PopularLiveClassesModel;
import dorvalio.technologies.doubtbuzzter2.model.SubjectProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.TestChapterAnalysisDetails;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * items is a raw list whose element type must match viewType: ChapterProgressDto for 0,
 * CharSequence for 1 and 5, a List of strings for 2, LeaderboardModel for 3,
 * PopularLiveClassesModel for 4, NameAndScoreDto for 6, TestChapterAnalysisDetails for 7, and
 * SubjectProgressDto for any other code; a mismatch fails on the cast in onBindViewHolder.
 */
public final class DashboardAdapter extends RecyclerView.Adapter {

    /**
     * Layout code for every row; getItemViewType is not overridden and onCreateViewHolder ignores
     * its type argument, so per-item view types play no part.
     */
    public final int viewType;
    public ArrayList items;

    /**
     * Leaves items null, so items must be assigned before the list is laid out for any code except
     * 0, whose count treats null as empty.
     */
    public DashboardAdapter(int viewType) {
        super();

        this.viewType = viewType;
    }

    /**
     * The context argument is not stored.
     */
    public DashboardAdapter(Context context, ArrayList items) {
        super();
        this.viewType = 2;

        this.items = items;

    }

    public DashboardAdapter(ArrayList items) {
        super();
        this.viewType = 8;

        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Only code 0 guards against a null list and reports zero rows; every other code returns
        // the list size directly.
        switch (viewType) {
            case 0:
                return items == null ? 0 : items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();

            case 6:
                return items.size();
            case 7:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                ProgressViewHolder2 viewHolder = (ProgressViewHolder2) holder;

                // An out-of-range position or a null entry returns without touching the row, so
                // the holder keeps its earlier text and progress.
                if (position >= 0 && position < items.size()) {
                    ChapterProgressDto data = (ChapterProgressDto) items.get(position);

                    if (data != null) {
                        viewHolder.title.setText(data.getChapterName());
                        viewHolder.progressBar.setProgress(data.getProgress());
                        // A progress of 45 renders as "45 %"; the doubled percent sign is the
                        // literal percent character in the format.
                        String progressText = String.format("%d %%", data.getProgress());

                        viewHolder.subtitle.setText(progressText);
                    }
                }
                break;
            case 1:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.title.setText((CharSequence) items.get(position));
                // Odd positions get a tinted background and even ones white, striping the rows;
                // both branches set a color, so a recycled row never keeps the other shade.
                if (position % 2 == 1) {
                    headerViewHolder.itemView.setBackgroundColor(Color.parseColor("#1426C6DA"));
                } else headerViewHolder.itemView.setBackgroundColor(Color.WHITE);

                break;
            case 2:
                ExpandableCardViewHolder viewHolder1 = (ExpandableCardViewHolder) holder;
                // Each item is a list whose first element is the card title and whose remaining
                // elements are bullet lines.
                viewHolder1.title.setText(
                        (CharSequence) ((List) items.get(position)).get(0)
                );

                // Numbers cards from one, so position 2 shows "3. ".
                viewHolder1.subtitle.setText((position + 1) + ". ");
                ArrayList list = new ArrayList();
                // Copies elements from index 1 onward, so a one-element item yields an empty
                // bullet list.
                for (int i = 1; i < ((List) items.get(position)).size(); i++) {
                    list.add(
                            (String) ((List) items.get(position)).get(i)
                    );
                }
                // A fresh bullet adapter and layout manager are attached on every bind, so a
                // recycled card never shows the previous item's bullets.
                BulletListAdapter bulletListAdapter = new BulletListAdapter(list,false);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(viewHolder1.recycler.getContext(), RecyclerView.VERTICAL, false);
                viewHolder1.recycler.setLayoutManager(mLayoutManager);
                viewHolder1.recycler.setAdapter(bulletListAdapter);
                // A card whose item has a title but no bullets is hidden entirely; the else branch
                // restores visibility on recycled cards.
                if (list.isEmpty()){
                    viewHolder1.card.setVisibility(View.GONE);
                } else viewHolder1.card.setVisibility(View.VISIBLE);

                break;
            case 3:
                LeaderboardViewHolder viewHolder111 = (LeaderboardViewHolder) holder;

                // Concatenating an empty string turns the point and rank values into text before
                // they reach setText.
                viewHolder111.pointView.setText(
                        ((LeaderboardModel) items.get(position)).getPoint() + ""
                );
                viewHolder111.nameView.setText(
                        ((LeaderboardModel) items.get(position)).getName()
                );
                viewHolder111.rankView.setText(
                        ((LeaderboardModel) items.get(position)).getRank() + ""
                );
                viewHolder111.timeView.setText(
                        ((LeaderboardModel) items.get(position)).getTimeTaken()
                );
                break;
            case 4:
                ImageViewHolder2 viewHolder11 = (ImageViewHolder2) holder;

                PopularLiveClassesModel model = (PopularLiveClassesModel) items.get(position);

                com.facebook.shimmer.Shimmer.ColorHighlightBuilder shapeBuilder = new com.facebook.shimmer.Shimmer.ColorHighlightBuilder();
                shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
                com.facebook.shimmer.Shimmer.ColorHighlightBuilder shapeBuilder1 = shapeBuilder.setBaseAlpha(1.0F);

                int strokeColor = Color.parseColor("#E7E7E7");
                shapeBuilder1.setHighlightColor(strokeColor);

                com.facebook.shimmer.Shimmer shapeModel = shapeBuilder1.setHighlightAlpha(1.0F).setDropoff(50.0F).build();

                // The drawable is built but never applied to the image
                com.facebook.shimmer.ShimmerDrawable progressDrawable = new com.facebook.shimmer.ShimmerDrawable();
                progressDrawable.setShimmer(shapeModel);

                // getImages supplies a drawable resource id, which setImageResource requires.
                viewHolder11.imageView.setImageResource(model.getImages());
                break;
            case 5:
                ImageItemHolder viewHolder22 = (ImageItemHolder) holder;


                viewHolder22.textView.setText((CharSequence) items.get(position));

                // Each of the four icons appears only at its own position from 0 to 3, marking the
                // first four rows; from position 4 on, all four are hidden.
                viewHolder22.firstIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                viewHolder22.secondIcon.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                viewHolder22.thirdIcon.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                viewHolder22.fourthIcon.setVisibility(position == 3 ? View.VISIBLE : View.GONE);

                break;
            case 6:
                DualTextHolder viewHolder12 = (DualTextHolder) holder;
                viewHolder12.titleText.setText(
                        ((NameAndScoreDto) items.get(position)).getSubjectName()
                );
                viewHolder12.subtitleText.setText(
                        ((NameAndScoreDto) items.get(position)).getScore() + ""
                );
                break;
            case 7:
                SubscriptionViewHolder viewHolder112 = (SubscriptionViewHolder) holder;

                viewHolder112.titleView.setText(
                        ((TestChapterAnalysisDetails) items.get(position)).getName()
                );

                // Integer percentages of the chapter total, truncated toward zero: 7 correct and 2
                // wrong out of 12 give 700/12 = 58 and 200/12 = 16. A nonzero total is expected.
                int correctPer = ((TestChapterAnalysisDetails) items.get(position)).getCorrect() * 100 / ((TestChapterAnalysisDetails) items.get(position)).getTotal();

                int wrongPer = ((TestChapterAnalysisDetails) items.get(position)).getWrong() * 100 / ((TestChapterAnalysisDetails) items.get(position)).getTotal();


                viewHolder112.statusView.setText(
                        ((TestChapterAnalysisDetails) items.get(position)).getCorrect() + ""
                );
                viewHolder112.descriptionView.setText(
                        ((TestChapterAnalysisDetails) items.get(position)).getWrong() + ""
                );
                // The first bar fills to the correct share and the second to everything not wrong
                // (100 - 16 = 84 in the example), so the gap between the bars roughly equals the
                // unanswered share.
                viewHolder112.loadingBar.setProgress(correctPer);

                viewHolder112.progressBar.setProgress(100 - wrongPer);

                // Shows the count that is neither correct nor wrong: 12 - 7 - 2 = 3 in the
                // example.
                viewHolder112.dateView.setText(
                        (((TestChapterAnalysisDetails) items.get(position)).getTotal() - ((TestChapterAnalysisDetails) items.get(position)).getCorrect() - ((TestChapterAnalysisDetails) items.get(position)).getWrong()) + ""
                );

                // Both thresholds default to 50 and are replaced only when the stored
                // correctPercentage is not -1; wrongPercentage is then read alongside it.
                int correctMinPer = 50;
                int wrongMinPer = 50;

                if (MyApplication.getIntData("correctPercentage") != -1) {
                    correctMinPer = MyApplication.getIntData("correctPercentage");
                    wrongMinPer = MyApplication.getIntData("wrongPercentage");
                }

                MaterialCardView cardView = viewHolder112.cardView;

                // The wrong share is tested first, so a row over both thresholds takes the
                // wrong-answer color. In the example with default thresholds, 16 is not over 50
                // but 58 is, so the row gets the correct-answer color. A share exactly equal to a
                // threshold does not count as over it.
                if (wrongPer > wrongMinPer) cardView.setCardBackgroundColor(Color.parseColor("#FDE6EE"));
                else if (correctPer > correctMinPer)
                    cardView.setCardBackgroundColor(Color.parseColor("#E1FAE2"));
                else cardView.setCardBackgroundColor(Color.WHITE);

                break;
            default:
                // Covers every code above 7, including the 8 set by the list-only constructor.
                TextItemHolder viewHolder1111 = (TextItemHolder) holder;
                viewHolder1111.titleText.setText(
                        ((SubjectProgressDto) items.get(position)).getSubjectName()
                );
                viewHolder1111.subtitleText.setText(
                        ((SubjectProgressDto) items.get(position)).getProgress() + "%"
                );

                // Shows chapters covered over the chapter total, such as "3/10".
                viewHolder1111.valueText.setText(
                        ((SubjectProgressDto) items.get(position)).getChapterCovered() + "/" + ((SubjectProgressDto) items.get(position)).getTotalChapter()
                );
                // Same odd/even striping as code 1, applied to the inner container rather than the
                // whole row.
                if (position % 2 == 1) {
                    viewHolder1111.container.setBackgroundColor(Color.parseColor("#1426C6DA"));
                } else viewHolder1111.container.setBackgroundColor(Color.WHITE);
                break;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter's own viewType rather than the parameter, so the holder class
        // created here is always the one onBindViewHolder casts to for the same code.
        switch (this.viewType) {
            case 0:
                View v1 = ViewInflater.inflate(parent, R.layout.chapter_progress_item, parent, false);
                ProgressViewHolder2 progressViewHolder = new ProgressViewHolder2(v1);
                progressViewHolder.title = v1.findViewById(R.id.titleText);
                progressViewHolder.progressBar = v1.findViewById(R.id.progressBar);
                progressViewHolder.subtitle = v1.findViewById(R.id.subtitleText);


                return progressViewHolder;
            case 1:
                View v = ViewInflater.inflate(parent, R.layout.standard_list_item, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(v);
                headerViewHolder.title = v.findViewById(R.id.textView31);

                return headerViewHolder;
            case 2:
                View v2 = ViewInflater.inflate(parent, R.layout.expendable_card_item, parent, false);
                ExpandableCardViewHolder expandableCardViewHolder = new ExpandableCardViewHolder(v2);
                expandableCardViewHolder.title = v2.findViewById(R.id.mainTextview);
                expandableCardViewHolder.subtitle = v2.findViewById(R.id.subTextView);
                expandableCardViewHolder.recycler = v2.findViewById(R.id.recyclerview);
                expandableCardViewHolder.card = v2.findViewById(R.id.customClickCard);


                return expandableCardViewHolder;

            case 3:
                View v5 = ViewInflater.inflate(parent, R.layout.list_item_leaderboard, parent, false);
                LeaderboardViewHolder viewHolder44 = new LeaderboardViewHolder(v5);

                viewHolder44.rankView = v5.findViewById(R.id.rankText);
                viewHolder44.nameView = v5.findViewById(R.id.nameText);
                viewHolder44.pointView = v5.findViewById(R.id.pointText);
                viewHolder44.timeView = v5.findViewById(R.id.timeText);

                return viewHolder44;
            case 4:
                View v3 = ViewInflater.inflate(parent, R.layout.image_slider_item, parent, false);
                ImageViewHolder2 imageViewHolder = new ImageViewHolder2(v3);
                imageViewHolder.imageView = v3.findViewById(R.id.imageCARd);
                return imageViewHolder;
            case 5:
                View v33 = ViewInflater.inflate(parent, 2131558551, parent, false);
                ImageItemHolder viewHolder2 = new ImageItemHolder(v33);
                viewHolder2.textView = v33.findViewById(2131364561);
                viewHolder2.firstIcon = v33.findViewById(R.id.firstIcon);
                viewHolder2.secondIcon = v33.findViewById(R.id.secondIcon);
                viewHolder2.thirdIcon = v33.findViewById(R.id.thirdIcon);
                viewHolder2.fourthIcon = v33.findViewById(R.id.fourthIcon);
                return viewHolder2;
            case 6:
                View v4 = ViewInflater.inflate(parent, R.layout.list_item_notification, parent, false);
                DualTextHolder viewHolder13 = new DualTextHolder(v4);

                viewHolder13.titleText = v4.findViewById(R.id.titleView);
                viewHolder13.subtitleText = v4.findViewById(R.id.textView24);
                return viewHolder13;

            case 7:
                View v11 = ViewInflater.inflate(parent, R.layout.subscription_details_item, parent, false);
                SubscriptionViewHolder viewHolder12 = new SubscriptionViewHolder(v11);

                viewHolder12.titleView = v11.findViewById(R.id.titleText);
                viewHolder12.loadingBar = v11.findViewById(2131364027);
                viewHolder12.progressBar = v11.findViewById(R.id.mainProgressBar);
                viewHolder12.statusView = v11.findViewById(R.id.subtitleText);
                viewHolder12.descriptionView = v11.findViewById(R.id.textView25);
                viewHolder12.cardView = v11.findViewById(R.id.mainContainer);
                viewHolder12.dateView = v11.findViewById(R.id.valueText);

                return viewHolder12;


            default:
                View v111 = ViewInflater.inflate(parent, R.layout.sub_item_view, parent, false);
                TextItemHolder viewHolder1 = new TextItemHolder(v111);
                viewHolder1.titleText = v111.findViewById(2131364561);
                viewHolder1.subtitleText = v111.findViewById(R.id.subtitle);
                viewHolder1.valueText = v111.findViewById(2131364818);
                viewHolder1.container = v111.findViewById(R.id.content);
                return viewHolder1;

        }
    }
}
