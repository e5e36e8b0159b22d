/*
 * Drives a RecyclerView that shows one of three item kinds, chosen once by the type field rather
 * than by the per-item view type. Type 1 lists chat history titles from a DoubtChatHistoryData,
 * type 0 lists key terms from a list of OptionResponse with inline bold markup, and any other type
 * lists WebChatRecord titles. Every create, bind and count call casts data to the kind that
 * matches type, so data must hold that kind and be set before the list is shown.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.OptionResponse;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;

import java.util.ArrayList;
import java.util.List;


//-----Mixed adapter-----

public final class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction; picks the layout, holder class, data cast and click action for all
     * rows alike.
     */
    public final int type;
    public Object data;
    public Context context;
    /**
     * Only read for key-term rows: when false, their cards get no click listener.
     */
    public boolean clickable;

    public MixedItemAdapter(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 and the default both inflate the same searched-list layout, but only the default
        // holder also keeps the divider view so binding can hide it; case 0 still matches its own
        // value even though it is written after the default label.
        switch (type){
            case 1:
                View generalLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_searched_type2, parent, false);
                TextCardViewHolder holder = new TextCardViewHolder(generalLayout);
                holder.title = generalLayout.findViewById(R.id.text);
                holder.card = generalLayout.findViewById(R.id.flUnwatchedVideo);
                return holder;
            default:
                View generalLayout1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_searched_type2, parent, false);
                RecordCardViewHolder holder2 = new RecordCardViewHolder(generalLayout1);
                holder2.title = generalLayout1.findViewById(R.id.text);
                holder2.card = generalLayout1.findViewById(R.id.flUnwatchedVideo);
                holder2.layout = generalLayout1.findViewById(R.id.layoutBack);
                return holder2;
            case 0:
                View keyTermLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_term, parent, false);
                OptionViewHolder holder1 = new OptionViewHolder(keyTermLayout);
                holder1.cvMain = keyTermLayout.findViewById(R.id.cvMain);
                holder1.tvOption = keyTermLayout.findViewById(R.id.text);
                return holder1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case 1:
                TextCardViewHolder textCardViewHolder = (TextCardViewHolder) holder;
                DoubtChatHistoryData searchDto = (DoubtChatHistoryData) data;
                textCardViewHolder.title.setText(searchDto.getList().get(position).getTitle());
                // The unwatched-video card is shown or hidden on every bind because a recycled
                // holder keeps the visibility from its previous row.
                if (searchDto.getList().get(position).isContainUnwatchedVideo()) {
                    textCardViewHolder.card.setVisibility(View.VISIBLE);
                } else {
                    textCardViewHolder.card.setVisibility(View.GONE);
                }
                textCardViewHolder.itemView.setOnClickListener(new ItemClickListener6(this, position, 11));
                break;
            default:
                RecordCardViewHolder holder2 = (RecordCardViewHolder) holder;
                ArrayList<WebChatRecord> list = (ArrayList<WebChatRecord>) data;
                // The divider is hidden only on the last row: with three records, position 2 hides
                // it and positions 0 and 1 show it.
                if(position == list.size()-1){
                    holder2.layout.setVisibility(View.GONE);
                }else {
                    holder2.layout.setVisibility(View.VISIBLE);
                }
                WebChatRecord dto = list.get(position);
                holder2.title.setText(dto.getTitle());
                if (dto.isContainUnwatchedVideo()) {
                    holder2.card.setVisibility(View.VISIBLE);
                } else {
                    holder2.card.setVisibility(View.GONE);
                }
                // Each record row gets an ActionClickListener with action 9 that holds the record
                // itself rather than its position.
                holder2.itemView.setOnClickListener(new ActionClickListener(9, this, dto));
                break;
            case 0: //key term
                OptionViewHolder optionViewHolder = ((OptionViewHolder) holder);
                String text = ((List<OptionResponse>) data).get(position).getTitle();
                // The text is split on <b> tags, and a part is bold when it contains (bold), which
                // is removed. Example: "Use <b>key(bold)<b> here" gives "Use ", "key(bold)" and "
                // here"; after "Use " st is 4, appending "key" gives en 7 and bolds 4 to 7, and "
                // here" moves st to 12.
                String[] parts = text.split("<b>");
                // a bold span starts where the last plain part ended
                int st = 0;
                int en;
                SpannableStringBuilder string = new SpannableStringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].contains("(bold)")) {
                        string.append(parts[i].replace("(bold)", ""));
                        en = string.length();
                        // Consecutive bold parts keep the same st, so a second bold part extends
                        // its span back over the first: for "a", "x(bold)" and "y(bold)" the spans
                        // are 1 to 2, then 1 to 3.
                        string.setSpan(new StyleSpan(Typeface.BOLD), st, en, 0);
                    } else {
                        string.append(parts[i]);
                        st = string.length();
                    }
                }
                optionViewHolder.tvOption.setText(string);
                if (clickable) {
                    optionViewHolder.cvMain.setOnClickListener(new ItemClickListener6(this, position, 3));
                }
        }
    }

    @Override
    public int getItemCount() {
        switch (type) {
            case 1:
                return ((DoubtChatHistoryData) data).getList().size();
            default:
                return ((ArrayList<WebChatRecord>) data).size();
            case 0:
                return ((List<OptionResponse>) data).size();
        }
    }

    /**
     * Builds a chat history adapter: type is forced to 1 and the given history becomes data, while
     * the single-argument constructor leaves data, context and clickable unset.
     */
    public MixedItemAdapter(Context context, DoubtChatHistoryData data, boolean clickable) {
        this.type = 1;
        this.data = data;
        this.context = context;
        this.clickable = clickable;
    }

}
