/*
 * Serves several different RecyclerView lists from one adapter class. It picks the holder layout,
 * binding and item count by the fixed viewType field, not by RecyclerView's per-item type
 * argument. The untyped fields items, data and context hold different objects in each mode and are
 * cast on every use, so a mismatch surfaces as ClassCastException at count or bind time. Each mode
 * attaches a fresh ItemClickListener3 or ItemClickListener6, carrying this adapter, the position
 * and a mode code, to its row during binding. selectedPosition marks the highlighted row in modes
 * 1, 2 and the string-option mode.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DoubtFilterModel;
import dorvalio.technologies.doubtbuzzter2.model.TestAnalyticsData;
import androidx.media3.ui.PlayerControlView;
import options.StringItemHolder;
import util.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public final class MultiTypeAdapter2 extends RecyclerView.Adapter {
    // 0: doubt filters, 1: paper titles, 2: analytics subjects, otherwise string options
    public final int viewType;
    /**
     * Row list in mode 0 (DoubtFilterModel) and mode 1 (CharSequence titles). In the string-option
     * mode it holds the PlayerControlView whose context inflates the rows.
     */
    public Object items;
    /**
     * Row list of TestAnalyticsData in mode 2. The other constructors store their listener or
     * float values here.
     */
    public Object data;
    /**
     * Index of the row drawn as selected. Mode 0 overwrites it from the parent's tag each time a
     * holder is created.
     */
    public int selectedPosition;
    /**
     * Mode 0 uses it as the DoubtHistoryActivity to inflate with, and mode 2 as the Context for
     * inflating and reading colours. The string-option mode uses it as the labels array that is
     * both shown and counted.
     */
    public Object context;

    /**
     * Mode 1 constructor: items holds the titles and selectedPosition the highlighted row.
     */
    public MultiTypeAdapter2(ArrayList items, ArrayList context, OnActionListener data, int selectedPosition) {
        super();
        this.viewType = 1;
        this.items = items;
        this.data = data;
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    /**
     * Constructor for the string-option mode: the labels give both the row text and the item
     * count. selectedPosition stays 0, so the first label is highlighted until it is changed.
     */
    public MultiTypeAdapter2(PlayerControlView owner, String[] labels, float[] values) {
        super();
        this.viewType = 3;
        this.items = owner;
        this.context = labels;
        this.data = values;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(this.viewType) {
        case 0:
            ((RadioItemHolder)holder).labelText.setText(((DoubtFilterModel)((ArrayList)this.items).get(position)).getTitle());
            // Every filter row except the last shows topContainer, so n filters show n−1 of them.
            if(position == ((ArrayList)this.items).size() - 1) {
                ((RadioItemHolder)holder).topContainer.setVisibility(View.GONE);
            } else {
                ((RadioItemHolder)holder).topContainer.setVisibility(View.VISIBLE);
            }

            // The checked state comes only from the model's state equalling 1. The button is made
            // non-focusable and non-clickable so taps reach bottomContainer's listener instead.
            if(((DoubtFilterModel)((ArrayList)this.items).get(position)).getState() == 1) {
                ((RadioItemHolder)holder).radioButton.setChecked(true);
            } else {
                ((RadioItemHolder)holder).radioButton.setChecked(false);
            }

            ((RadioItemHolder)holder).radioButton.setFocusable(false);
            ((RadioItemHolder)holder).radioButton.setFocusableInTouchMode(false);
            ((RadioItemHolder)holder).radioButton.setClickable(false);
            ((RadioItemHolder)holder).bottomContainer.setOnClickListener(new ItemClickListener3(this, (RadioItemHolder)holder, position, 3));
            return;
        case 1:
            ((PaperViewHolder)holder).title.setText((CharSequence)((ArrayList)this.items).get(position));
            // Only the selected title shows the icon and container. The text colour is the same in
            // both branches, so selection is visible through visibility alone.
            if(position == this.selectedPosition) {
                ((PaperViewHolder)holder).icon.setVisibility(View.VISIBLE);
                ((PaperViewHolder)holder).title.setTextColor(Color.parseColor("#333333"));
                ((PaperViewHolder)holder).container.setVisibility(View.VISIBLE);
            } else {
                ((PaperViewHolder)holder).icon.setVisibility(View.GONE);
                ((PaperViewHolder)holder).title.setTextColor(Color.parseColor("#333333"));
                ((PaperViewHolder)holder).container.setVisibility(View.GONE);
            }

            ((PaperViewHolder)holder).card.setOnClickListener(new ItemClickListener6(this, position, 13));
            return;
        case 2:
            // Mode 2 reads its rows from data, not items, and binds a CardItemHolder.
            TestAnalyticsData analyticsData = (TestAnalyticsData)((List)this.data).get(position);
            // The selected card drops its stroke. Other cards draw a stroke of width 2 and use the
            // selected card's text colour as their background.
            if(this.selectedPosition == position) {
                ((CardItemHolder)holder).cardView.setStrokeWidth(0);
                ((CardItemHolder)holder).cardView.setCardBackgroundColor(((Context)this.context).getResources().getColor(2131100672));
                ((CardItemHolder)holder).labelText.setTextColor(((Context)this.context).getResources().getColor(2131101196));
            } else {
                ((CardItemHolder)holder).cardView.setStrokeWidth(2);
                ((CardItemHolder)holder).cardView.setStrokeColor(((Context)this.context).getResources().getColor(2131100660));
                ((CardItemHolder)holder).cardView.setCardBackgroundColor(((Context)this.context).getResources().getColor(2131101196));
                ((CardItemHolder)holder).labelText.setTextColor(((Context)this.context).getResources().getColor(2131100661));
            }

            ((CardItemHolder)holder).labelText.setText(AppUtils.toTitleCase(analyticsData.getSubject()));
            ((CardItemHolder)holder).itemView.setOnClickListener(new ItemClickListener3(this, position, analyticsData, 17));
            return;
        default:
            StringItemHolder stringHolder = (StringItemHolder)holder;
            // A position past the labels array leaves whatever text a recycled holder last showed.
            if(position < ((String[])this.context).length) {
                stringHolder.textView.setText(((String[])this.context)[position]);
            }

            if(position == this.selectedPosition) {
                stringHolder.itemView.setSelected(true);
                stringHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                stringHolder.itemView.setSelected(false);
                // INVISIBLE rather than GONE keeps the check icon's space reserved on unselected
                // rows.
                stringHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            stringHolder.itemView.setOnClickListener(new ItemClickListener6(this, position, 19));
            return;
        }
    }

    /**
     * The only constructor for modes 0 and 2. items, data and context stay null until assigned,
     * and getItemCount throws NullPointerException before then.
     */
    public MultiTypeAdapter2(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Each mode counts the same collection its binding reads: items for modes 0 and 1, data for
     * mode 2, and the labels array for any other mode.
     */
    @Override
    public int getItemCount() {
        switch(this.viewType) {
        case 0:
        case 1:
            return ((ArrayList)this.items).size();
        case 2:
            return ((List)this.data).size();
        default:
            return ((String[])this.context).length;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch(this.viewType) {
        case 0:
            // The parent must carry an Integer tag; a missing tag makes the unboxing throw
            // NullPointerException.
            this.selectedPosition = (Integer)parent.getTag();
            // In mode 0, context must be a DoubtHistoryActivity or this cast fails.
            View radioView = LayoutInflater.from((DoubtHistoryActivity)this.context).inflate(2131558690, parent, false);
            RadioItemHolder radioHolder = new RadioItemHolder(radioView);
            radioHolder.radioButton = radioView.findViewById(2131364086);
            radioHolder.labelText = radioView.findViewById(2131363829);
            radioHolder.topContainer = radioView.findViewById(2131362772);
            radioHolder.bottomContainer = radioView.findViewById(2131363839);
            return radioHolder;
        case 1:
            View paperView = ViewInflater.inflate(parent, 2131558653, parent, false);
            PaperViewHolder paperHolder = new PaperViewHolder(paperView);
            paperHolder.title = paperView.findViewById(2131361916);
            paperHolder.icon = paperView.findViewById(2131364371);
            paperHolder.container = paperView.findViewById(2131364374);
            paperHolder.card = paperView.findViewById(2131361915);
            // The holder is set as the card's listener here, but every bind replaces it with an
            // ItemClickListener6.
            paperHolder.card.setOnClickListener(paperHolder);
            return paperHolder;
        case 2:
            View analyticsView = LayoutInflater.from((Context)this.context).inflate(2131559098, parent, false);
            CardItemHolder analyticsHolder = new CardItemHolder(analyticsView);
            analyticsHolder.cardView = analyticsView.findViewById(2131364632);
            analyticsHolder.labelText = analyticsView.findViewById(2131364637);
            return analyticsHolder;
        default:
            // The default type inflates using the context of the PlayerControlView stored in items.
            return new StringItemHolder(LayoutInflater.from(((PlayerControlView)this.items).getContext()).inflate(2131558680, parent, false));
        }
    }
}
