/*
 * Serves eleven unrelated RecyclerView lists from one adapter class, choosing layout and binding
 * by the viewType fixed at construction rather than by RecyclerView's per-item view type.
 * onCreateViewHolder inflates that mode's row and finds its child views. onBindViewHolder casts
 * the holder, the item from items and, in some modes, the host to the types that mode expects,
 * then fills the row and attaches click listeners that capture this adapter, the item and often
 * the position. Constructor arguments must therefore match the mode, or binding fails with a
 * ClassCastException.
 */
package app.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesSeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.fragments.ImageLoadTarget;
import dorvalio.technologies.doubtbuzzter2.model.DoubtOption;
import dorvalio.technologies.doubtbuzzter2.model.HistoryModel;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectEnum;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestChapterAnalysisDetails;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;

import com.google.android.material.card.MaterialCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class MultiTypeAdapter4 extends RecyclerView.Adapter {
    /**
     * Modes 0 to 10 have their own branches.
     */
    public final int viewType;
    public Object host;
    /**
     * Row data for the current mode. Every mode except 8 casts it to ArrayList. Elements are
     * strings in modes 0 and 5, Booleans in 6 and model objects in the rest.
     */
    public List items;

    /**
     * Leaves items and host null, so both must be assigned before RecyclerView asks for the count
     * or binds a row.
     */
    public MultiTypeAdapter4(int viewType) {
        this.viewType = viewType;
    }

    public MultiTypeAdapter4(List items, Object host, int viewType) {
        this.viewType = viewType;
        this.items = items;
        this.host = host;
    }

    /**
     * Every branch returns the size of items, so the nesting does not change the result. All modes
     * but 8 go through an ArrayList cast, so only mode 8 accepts another List type. An empty list
     * gives zero rows and no binds.
     */
    @Override
    public final int getItemCount() {
        int type = this.viewType;
        if (type != 0 && type != 1) {
            if (type != 2) {
                if (type != 7) {
                    if (type != 8) {
                        return ((ArrayList) this.items).size();
                    }
                    return this.items.size();
                }
                return ((ArrayList) this.items).size();
            }
            return ((ArrayList) this.items).size();
        }
        return ((ArrayList) this.items).size();
    }

    /**
     * Switches on the adapter's mode, not on the holder, so the holder must be the class
     * onCreateViewHolder built for the same mode. Branches that hide a view for one position show
     * it again for others, because RecyclerView reuses holders across positions.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                LinearCardViewHolder linearHolder = (LinearCardViewHolder) holder;
                // INVISIBLE keeps the hidden left layout's space, so the first row keeps the same
                // size as the others.
                if (position == 0) {
                    linearHolder.leftLayout.setVisibility(View.INVISIBLE);
                } else {
                    linearHolder.leftLayout.setVisibility(View.VISIBLE);
                }
                // With three items, row 0 hides only the left layout, row 1 shows both sides, and
                // row 2 swaps the indicator drawable and hides the right layout. With one item,
                // row 0 is both first and last and hides both.
                if (position == ((ArrayList) this.items).size() - 1) {
                    // getDrawable is called on the host, which must be a
                    // CampaignSubscriptionActivity in this mode.
                    linearHolder.iconView.setImageDrawable(((CampaignSubscriptionActivity) this.host).getDrawable(2131232031));
                    linearHolder.rightLayout.setVisibility(View.INVISIBLE);
                } else {
                    linearHolder.iconView.setImageDrawable(((CampaignSubscriptionActivity) this.host).getDrawable(2131231411));
                    linearHolder.rightLayout.setVisibility(View.VISIBLE);
                }
                linearHolder.titleView.setText((CharSequence) ((ArrayList) this.items).get(position));
                break;
            case 1:
                IconViewHolder iconHolder = (IconViewHolder) holder;
                DoubtOption doubtOption = (DoubtOption) ((ArrayList) this.items).get(position);
                iconHolder.labelText.setText(doubtOption.getTitle());
                // The icon resource comes from the option's type, not from the option itself.
                iconHolder.iconView.setImageResource(doubtOption.getDoubtOptionType().iconRes);
                // ActionClickListener also serves mode 10. Its first argument differs (4 here, 17
                // there), and it receives the option object rather than the position.
                iconHolder.itemView.setOnClickListener(new ActionClickListener(4, this, doubtOption));
                break;
            case 2:
                SectionViewHolder2 qualityHolder = (SectionViewHolder2) holder;
                VideoQualityDto videoQualityDto = (VideoQualityDto) ((ArrayList) this.items).get(position);
                // Both arms set the icon and both text colors, so a reused holder that showed a
                // selected quality is reset when it shows an unselected one.
                if (videoQualityDto.isSelected()) {
                    qualityHolder.icon.setVisibility(View.VISIBLE);
                    qualityHolder.titleText.setTextColor(qualityHolder.titleText.getContext().getResources().getColor(2131099684));
                    qualityHolder.subtitleText.setTextColor(qualityHolder.subtitleText.getContext().getResources().getColor(2131099684));
                } else {
                    qualityHolder.icon.setVisibility(View.GONE);
                    qualityHolder.titleText.setTextColor(qualityHolder.titleText.getContext().getResources().getColor(android.R.color.black));
                    qualityHolder.subtitleText.setTextColor(qualityHolder.subtitleText.getContext().getResources().getColor(android.R.color.black));
                }
                qualityHolder.titleText.setText(videoQualityDto.getQuality());
                // A size of 12 reads "(12 MB)".
                qualityHolder.subtitleText.setText("(" + videoQualityDto.getSize() + " MB)");
                // ItemClickListener3 is shared with mode 8. It captures the DTO and position, and
                // its last argument is 2 here and 16 there.
                qualityHolder.root.setOnClickListener(new ItemClickListener3(this, videoQualityDto, position, 2));
                break;
            case 3:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                ArrayList historyList = (ArrayList) this.items;
                historyViewHolder.pointText.setText("" + ((HistoryModel) historyList.get(position)).getPoints());
                historyViewHolder.dateText.setText(((HistoryModel) historyList.get(position)).getDate());
                historyViewHolder.durationText.setText(((HistoryModel) historyList.get(position)).getDuration());
                // The four listeners share one class. The last argument, 0 to 3, tells the actions
                // apart, and each listener captures the row's place in the host's history, which
                // is one on from the position: the history's first entry is the summary card above.
                historyViewHolder.practiceAgainText.setOnClickListener(new HistoryClickListener(this, position + 1, 0));
                historyViewHolder.shareText.setOnClickListener(new HistoryClickListener(this, position + 1, 1));
                historyViewHolder.analysisText.setOnClickListener(new HistoryClickListener(this, position + 1, 2));
                historyViewHolder.deleteText.setOnClickListener(new HistoryClickListener(this, position + 1, 3));
                // The shown number is one-based: position 0 displays 1.
                historyViewHolder.indexText.setText("" + (position + 1));
                break;
            case 4:
                // This branch sets no click listener. The holder received host as an
                // OnContentClickListener when it was created.
                ContentClickViewHolder contentClickViewHolder = (ContentClickViewHolder) holder;
                List contents = (ArrayList) this.items;
                MicroLectureContentDto microLectureContentDto = (MicroLectureContentDto) contents.get(position);
                // GONE removes the last row's container and its space.
                if (position == contents.size() - 1) {
                    contentClickViewHolder.container.setVisibility(View.GONE);
                } else {
                    contentClickViewHolder.container.setVisibility(View.VISIBLE);
                }
                // String concatenation renders a null title as the text null.
                contentClickViewHolder.title.setText("" + microLectureContentDto.getTitle());
                if (microLectureContentDto.isCompleted()) {
                    contentClickViewHolder.leadingIcon.setVisibility(View.VISIBLE);
                    contentClickViewHolder.trailingIcon.setVisibility(View.INVISIBLE);
                    contentClickViewHolder.actionIcon.setVisibility(View.INVISIBLE);
                } else {
                    contentClickViewHolder.trailingIcon.setVisibility(View.VISIBLE);
                    contentClickViewHolder.leadingIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                // Same first and last rule as mode 0. Here the last row swaps the card for a plain
                // icon (card GONE, icon VISIBLE) instead of changing a drawable. With one item,
                // position 0 hides layoutA, shows the icon and hides layoutB.
                CardRowHolder cardRowHolder = (CardRowHolder) holder;
                if (position == 0) {
                    cardRowHolder.layoutA.setVisibility(View.INVISIBLE);
                } else {
                    cardRowHolder.layoutA.setVisibility(View.VISIBLE);
                }
                if (position == ((ArrayList) this.items).size() - 1) {
                    cardRowHolder.card.setVisibility(View.GONE);
                    cardRowHolder.icon.setVisibility(View.VISIBLE);
                    cardRowHolder.layoutB.setVisibility(View.INVISIBLE);
                } else {
                    cardRowHolder.card.setVisibility(View.VISIBLE);
                    cardRowHolder.icon.setVisibility(View.GONE);
                    cardRowHolder.layoutB.setVisibility(View.VISIBLE);
                }
                cardRowHolder.titleText.setText((CharSequence) ((ArrayList) this.items).get(position));
                break;
            case 6:
                CardViewHolder3 stepHolder = (CardViewHolder3) holder;
                // A null element is treated like false.
                Boolean bool = (Boolean) ((ArrayList) this.items).get(position);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) stepHolder.cardView.getLayoutParams();
                ToDoListSteps stepsActivity = (ToDoListSteps) this.host;
                if (bool != null && bool.booleanValue()) {
                    // Sizes are dp scaled by the system display density rather than the row's
                    // context. At density 2.0, a true item becomes 40 px wide and a false one 12
                    // px, and both are 12 px tall.
                    marginLayoutParams.width = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
                    stepHolder.cardView.setCardBackgroundColor(stepsActivity.getColor(2131101145));
                } else {
                    marginLayoutParams.width = (int) (6 * Resources.getSystem().getDisplayMetrics().density);
                    stepHolder.cardView.setCardBackgroundColor(stepsActivity.getColor(2131101178));
                }
                marginLayoutParams.height = (int) (6 * Resources.getSystem().getDisplayMetrics().density);
                // setMargins takes pixels, so the 5 px side gaps are not scaled by density the way
                // width and height are.
                marginLayoutParams.setMargins(5, 0, 5, 0);
                // Setting the params back makes the card lay out again with the new size.
                stepHolder.cardView.setLayoutParams(marginLayoutParams);
                break;
            case 7:
                NotesViewHolder notesViewHolder = (NotesViewHolder) holder;
                ToppersNotesModel toppersNotesModel = (ToppersNotesModel) ((ArrayList) this.items).get(position);
                Context context = notesViewHolder.itemView.getContext();
                notesViewHolder.titleText.setText(toppersNotesModel.getChapterTitle());
                // All four status views are reset first because the checks below switch only some
                // of them, and a reused holder could otherwise keep an earlier row's state.
                notesViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                notesViewHolder.progressLayout.setVisibility(View.GONE);
                notesViewHolder.lockIcon.setVisibility(View.GONE);
                notesViewHolder.doneIcon.setVisibility(View.GONE);
                // A row counts as in progress when progress is above zero or the status is one of
                // the three listed values. isNotEmpty runs first so the equals calls never see a
                // null status.
                if (toppersNotesModel.getProgress() > 0 || (StringUtils.isNotEmpty(toppersNotesModel.getStatus()) && (toppersNotesModel.getStatus().equals("QUEUE") || toppersNotesModel.getStatus().equals("PENDING") || toppersNotesModel.getStatus().equals("DOWNLOADING")))) {
                    notesViewHolder.lockIcon.setVisibility(View.GONE);
                    notesViewHolder.doneIcon.setVisibility(View.GONE);
                    notesViewHolder.downloadLayout.setVisibility(View.GONE);
                    notesViewHolder.progressLayout.setVisibility(View.VISIBLE);
                    notesViewHolder.progressText.setText(toppersNotesModel.getProgress() + "%");
                    notesViewHolder.progressBar.setProgress(toppersNotesModel.getProgress());
                }
                // Later checks override earlier ones. With progress 100 and isDownloadComplete
                // true, the progress views shown above are hidden again and only the done icon
                // remains.
                if (toppersNotesModel.isDownloadComplete()) {
                    notesViewHolder.lockIcon.setVisibility(View.GONE);
                    notesViewHolder.doneIcon.setVisibility(View.VISIBLE);
                    notesViewHolder.downloadLayout.setVisibility(View.GONE);
                    notesViewHolder.progressLayout.setVisibility(View.GONE);
                }
                // Locked overrides both earlier states and shows only the lock icon. The else arm
                // restores the normal title color for reused holders.
                if (toppersNotesModel.isLocked()) {
                    notesViewHolder.titleText.setTextColor(ContextCompat.getColor(context, 2131099850));
                    notesViewHolder.lockIcon.setVisibility(View.VISIBLE);
                    notesViewHolder.doneIcon.setVisibility(View.GONE);
                    notesViewHolder.downloadLayout.setVisibility(View.GONE);
                    notesViewHolder.progressLayout.setVisibility(View.GONE);
                } else {
                    notesViewHolder.titleText.setTextColor(ContextCompat.getColor(context, 2131099693));
                }
                // Local PDF name built from the sanitized chapter title and the notes URL hash
                String chapterTitle = toppersNotesModel.getChapterTitle();
                String notesUrl = toppersNotesModel.getNotesUrl();
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, runs collapse to one, and edge underscores are trimmed. "Cell:
                // Structure & Function" becomes "Cell_Structure_Function", while a title made only
                // of symbols becomes empty.
                if (chapterTitle != null) {
                    chapterTitle = chapterTitle.replaceAll("[^a-zA-Z0-9._-]", "_").replaceAll("_+", "_").replaceAll("^_|_$", "");
                } else {
                    chapterTitle = "note";
                }
                // A null URL uses hash 0. Math.abs leaves Integer.MIN_VALUE negative, so that one
                // hash would put a minus sign into the name.
                int hashCode = notesUrl != null ? notesUrl.hashCode() : 0;
                String fileName = app.query.StringBuilderUtils.createStringBuilder(chapterTitle, "_").append(Math.abs(hashCode)).append(".pdf").toString();
                try {
                    // getExternalFilesDir returns null when the app's external storage is
                    // unavailable. The internal downloads folder is the fallback, and mkdirs
                    // creates whichever folder is chosen.
                    File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (downloadDir == null) {
                        downloadDir = new File(context.getFilesDir(), "downloads");
                    }
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    File file = new File(downloadDir, fileName);
                    if (file.exists()) {
                        long length = file.length();
                        int lengthSign = Long.compare(length, 0L);
                    }
                } catch (Exception e) {
                    // Swallowing the exception lets binding continue, so the listeners below are
                    // attached even when file access fails.
                    e.printStackTrace();
                }
                // The row and the lock icon use NotesClickListener with the model and a code (0
                // and 2). The download button uses NotesClickListener with the position and model.
                // Progress and done use NotesActionListener with codes 0 and 1.
                notesViewHolder.itemView.setOnClickListener(new NotesClickListener(this, toppersNotesModel, 0));
                notesViewHolder.downloadLayout.setOnClickListener(new NotesClickListener(this, position, toppersNotesModel));
                notesViewHolder.progressLayout.setOnClickListener(new NotesActionListener(this, position, toppersNotesModel, 0));
                notesViewHolder.doneIcon.setOnClickListener(new NotesActionListener(this, position, toppersNotesModel, 1));
                notesViewHolder.lockIcon.setOnClickListener(new NotesClickListener(this, toppersNotesModel, 2));
                break;
            case 8:
                TitleViewHolder2 titleHolder = (TitleViewHolder2) holder;
                // This is the only mode that reads items as a plain List without an ArrayList
                // cast.
                VideoQualityDto qualityDto = (VideoQualityDto) this.items.get(position);
                titleHolder.qualityText.setText(qualityDto.getQuality());
                titleHolder.rootLayout.setOnClickListener(new ItemClickListener3(this, qualityDto, position, 16));
                break;
            case 9:
                analysis.AnalysisViewHolder analysisViewHolder = (analysis.AnalysisViewHolder) holder;
                ArrayList analysisList = (ArrayList) this.items;
                TestChapterAnalysisDetails testChapterAnalysisDetails = (TestChapterAnalysisDetails) analysisList.get(position);
                // The first row drops its side strip entirely with GONE.
                if (position == 0) {
                    analysisViewHolder.sideColorLayout.setVisibility(View.GONE);
                } else {
                    analysisViewHolder.sideColorLayout.setVisibility(View.VISIBLE);
                }
                View sideColorView = analysisViewHolder.sideColorLayout;
                int sideColor;
                // Strength chapters and the rest get two different colors from the host's
                // resources, so host must be a TestSeriesSeeAllActivity here.
                if (testChapterAnalysisDetails.isStrength()) {
                    sideColor = ((TestSeriesSeeAllActivity) this.host).getResources().getColor(2131100663);
                } else {
                    sideColor = ((TestSeriesSeeAllActivity) this.host).getResources().getColor(2131100673);
                }
                sideColorView.setBackgroundColor(sideColor);
                analysisViewHolder.subjectText.setText(((TestChapterAnalysisDetails) analysisList.get(position)).getName());
                // Shows correct over total, so 7 correct out of 10 reads 7/10.
                analysisViewHolder.percentageText.setText(String.format(testChapterAnalysisDetails.getCorrect() + "/" + testChapterAnalysisDetails.getTotal()));
                break;
            case 10:
                ui.RelativeViewHolder subjectHolder = (ui.RelativeViewHolder) holder;
                SubjectModel subjectModel = (SubjectModel) ((ArrayList) this.items).get(position);
                // A null background color leaves the card's current color in place. A string that
                // Color.parseColor rejects falls back to a fixed color.
                if (subjectModel.getBackgroundColor() != null) {
                    try {
                        subjectHolder.cardView.setCardBackgroundColor(Color.parseColor(subjectModel.getBackgroundColor()));
                    } catch (Exception e) {
                        subjectHolder.cardView.setCardBackgroundColor(Color.parseColor("#EDFFEC"));
                    }
                }
                // Glide loads the background only for a non-empty URL, into an ImageLoadTarget
                // that wraps the layout.
                if (StringUtils.isNotEmpty(subjectModel.getBackgroundImageUrl())) {
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(subjectHolder.backgroundLayout.getContext()).load(subjectModel.getBackgroundImageUrl());
                    request.into(new ImageLoadTarget(subjectHolder.backgroundLayout));
                }
                subjectHolder.titleText.setText(subjectModel.getSubjectName());
                String titleColor;
                // An explicit title color from the model wins. Otherwise the subject name is
                // matched against SubjectEnum names without regard to case: "physics" matches
                // PHYSICS and gets #0E3450, and unknown names get black.
                if (StringUtils.isNotEmpty(subjectModel.getSubjectTitleColor())) {
                    titleColor = subjectModel.getSubjectTitleColor();
                } else {
                    String subjectName = subjectModel.getSubjectName();
                    // A null subject name makes equalsIgnoreCase throw. The catch turns that case
                    // into black as well.
                    try {
                        Log.d("Sujecgt cokor", "--->   " + subjectName);
                        if (subjectName.equalsIgnoreCase(SubjectEnum.BIOLOGY.name())) {
                            titleColor = "#395937";
                        } else if (subjectName.equalsIgnoreCase(SubjectEnum.PHYSICS.name())) {
                            titleColor = "#0E3450";
                        } else if (subjectName.equalsIgnoreCase(SubjectEnum.CHEMISTRY.name())) {
                            titleColor = "#4C2C01";
                        } else {
                            titleColor = "#000000";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        titleColor = "#000000";
                    }
                }
                // A title color supplied by the model must be a format Color.parseColor accepts,
                // since this call sits outside any try.
                subjectHolder.titleText.setTextColor(Color.parseColor(titleColor));
                subjectHolder.subtitleText.setText(subjectModel.getSubtitle());
                // The icon is loaded only when its URL is non-empty.
                if (StringUtils.isNotEmpty(subjectModel.getIconUrl())) {
                    ImageView imageView = subjectHolder.iconView;
                    com.bumptech.glide.Glide.with(imageView.getContext()).load(subjectModel.getIconUrl()).into(imageView);
                }
                // The listener captures the whole SubjectModel, with code 17.
                subjectHolder.itemView.setOnClickListener(new ActionClickListener(17, this, subjectModel));
                break;
        }
    }

    /**
     * The viewType argument from RecyclerView is ignored in favor of the field, so all rows of one
     * adapter share one layout. Every mode inflates with attachToRoot false, leaving RecyclerView
     * to attach the row. Modes outside 0 to 10 get null, so the mode must stay in that range.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                // Modes 0, 5 and 9 inflate through the host cast to a specific activity. The other
                // modes pass parent to util.ViewInflater.
                View campaignRow = LayoutInflater.from((CampaignSubscriptionActivity) this.host).inflate(2131558542, parent, false);
                LinearCardViewHolder linearCardViewHolder = new LinearCardViewHolder(campaignRow);
                linearCardViewHolder.titleView = (TextView) campaignRow.findViewById(R.id.titleText);
                linearCardViewHolder.leftLayout = (LinearLayout) campaignRow.findViewById(R.id.leftLayout);
                linearCardViewHolder.rightLayout = (LinearLayout) campaignRow.findViewById(R.id.bottomLayout);
                linearCardViewHolder.iconView = (ImageView) campaignRow.findViewById(R.id.indicatorView);
                return linearCardViewHolder;
            case 1:
                View optionRow = util.ViewInflater.inflate(parent, 2131558997, parent, false);
                IconViewHolder iconViewHolder = new IconViewHolder(optionRow);
                iconViewHolder.iconView = (ImageView) optionRow.findViewById(R.id.optionImage);
                iconViewHolder.labelText = (TextView) optionRow.findViewById(R.id.textView);
                return iconViewHolder;
            case 2:
                View qualityRow = util.ViewInflater.inflate(parent, 2131558663, parent, false);
                return new SectionViewHolder2(qualityRow);
            case 3:
                View historyRow = util.ViewInflater.inflate(parent, 2131558816, parent, false);
                HistoryViewHolder historyViewHolder = new HistoryViewHolder(historyRow);
                historyViewHolder.pointText = (TextView) historyRow.findViewById(R.id.pointText);
                historyViewHolder.dateText = (TextView) historyRow.findViewById(R.id.dateText);
                historyViewHolder.durationText = (TextView) historyRow.findViewById(R.id.timeText);
                historyViewHolder.indexText = (TextView) historyRow.findViewById(R.id.indexText);
                historyViewHolder.practiceAgainText = (TextView) historyRow.findViewById(R.id.practiceAgain);
                historyViewHolder.analysisText = (TextView) historyRow.findViewById(R.id.analysis);
                historyViewHolder.deleteText = (TextView) historyRow.findViewById(R.id.delete);
                historyViewHolder.shareText = (TextView) historyRow.findViewById(R.id.shareText);
                return historyViewHolder;
            case 4:
                // In mode 4, host must implement OnContentClickListener. The holder also receives
                // this adapter.
                return new ContentClickViewHolder(this, util.ViewInflater.inflate(parent, 2131559025, parent, false), (OnContentClickListener) this.host);
            case 5:
                View subscriptionRow = LayoutInflater.from((SubscriptionActivityNew) this.host).inflate(2131559084, parent, false);
                CardRowHolder cardRowHolder = new CardRowHolder(subscriptionRow);
                cardRowHolder.titleText = (TextView) subscriptionRow.findViewById(R.id.titleText);
                cardRowHolder.layoutA = (LinearLayout) subscriptionRow.findViewById(R.id.leftLayout);
                cardRowHolder.layoutB = (LinearLayout) subscriptionRow.findViewById(R.id.bottomLayout);
                cardRowHolder.card = (MaterialCardView) subscriptionRow.findViewById(R.id.indicatorView);
                cardRowHolder.icon = (ImageView) subscriptionRow.findViewById(R.id.iconImg);
                return cardRowHolder;
            case 6:
                View stepRow = util.ViewInflater.inflate(parent, 2131559071, parent, false);
                // Only the card is looked up, because step rows change nothing but its size and
                // color.
                CardViewHolder3 cardViewHolder3 = new CardViewHolder3(stepRow);
                cardViewHolder3.cardView = (CardView) stepRow.findViewById(R.id.stepsCardView);
                return cardViewHolder3;
            case 7:
                View notesRow = util.ViewInflater.inflate(parent, 2131558974, parent, false);
                NotesViewHolder notesViewHolder = new NotesViewHolder(notesRow);
                notesViewHolder.titleText = (TextView) notesRow.findViewById(R.id.notesTitleText);
                notesViewHolder.progressText = (TextView) notesRow.findViewById(R.id.progressText);
                notesViewHolder.progressBar = (ProgressBar) notesRow.findViewById(R.id.progressBar);
                notesViewHolder.downloadLayout = (RelativeLayout) notesRow.findViewById(R.id.downloadIcon);
                notesViewHolder.progressLayout = (RelativeLayout) notesRow.findViewById(R.id.progressIcon);
                notesViewHolder.lockIcon = (ImageView) notesRow.findViewById(R.id.lockIcon);
                notesViewHolder.doneIcon = (ImageView) notesRow.findViewById(R.id.doneIcon);
                LinearLayout containerLayout = (LinearLayout) notesRow.findViewById(R.id.containerLayout);
                return notesViewHolder;
            case 8:
                View titleRow = util.ViewInflater.inflate(parent, 2131559137, parent, false);
                TitleViewHolder2 titleViewHolder2 = new TitleViewHolder2(titleRow);
                ImageView imageView = (ImageView) titleRow.findViewById(R.id.nextIcon);
                titleViewHolder2.qualityText = (TextView) titleRow.findViewById(R.id.qualityText);
                titleViewHolder2.rootLayout = (LinearLayout) titleRow.findViewById(R.id.root);
                return titleViewHolder2;
            case 9:
                View analysisRow = LayoutInflater.from((TestSeriesSeeAllActivity) this.host).inflate(2131559099, parent, false);
                analysis.AnalysisViewHolder analysisViewHolder = new analysis.AnalysisViewHolder(analysisRow);
                analysisViewHolder.sideColorLayout = (LinearLayout) analysisRow.findViewById(R.id.analysisSideColorLayout);
                analysisViewHolder.subjectText = (TextView) analysisRow.findViewById(R.id.subjectText);
                analysisViewHolder.percentageText = (TextView) analysisRow.findViewById(R.id.percentageText);
                return analysisViewHolder;
            case 10:
                View subjectRow = util.ViewInflater.inflate(parent, 2131558847, parent, false);
                ui.RelativeViewHolder relativeViewHolder = new ui.RelativeViewHolder(subjectRow);
                relativeViewHolder.cardView = (CardView) subjectRow.findViewById(R.id.subjectCard);
                relativeViewHolder.backgroundLayout = (RelativeLayout) subjectRow.findViewById(R.id.mainLayout);
                relativeViewHolder.titleText = (TextView) subjectRow.findViewById(R.id.subjectTitleText);
                relativeViewHolder.subtitleText = (TextView) subjectRow.findViewById(R.id.subtitleText);
                relativeViewHolder.iconView = (ImageView) subjectRow.findViewById(R.id.iconButton);
                return relativeViewHolder;
            default:
                return null;
        }
    }

    /**
     * Host is typed as BasePopUpActivity here but stored as Object, so the per-mode casts
     * elsewhere decide which concrete type is needed.
     */
    public MultiTypeAdapter4(BasePopUpActivity basePopUpActivity, ArrayList arrayList, int viewType) {
        this.viewType = viewType;
        this.host = basePopUpActivity;
        this.items = arrayList;
    }

    /**
     * Fixes the mode at 7, the notes rows, and keeps the NoteActionListener as host.
     */
    public MultiTypeAdapter4(ArrayList arrayList, NoteActionListener noteActionListener) {
        this.viewType = 7;
        new HashMap<>();
        this.items = arrayList;
        this.host = noteActionListener;
    }
}
