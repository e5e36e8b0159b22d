/*
 * Shows search results in a RecyclerView list. onCreateViewHolder inflates one row layout and
 * caches its four views, and onBindViewHolder fills them from the SearchResult at that position,
 * hides empty text fields and picks an icon from the result's type. The context and results fields
 * must be set before the list shows, because inflation and the item count read them directly.
 * openWithExtras stands apart: it loads "##"-separated pairs into an intent, overwriting keys and
 * values on each call, then starts that intent from the stored context.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds SearchResult items to rows. Every row is a TitleIconViewHolder, and a click goes to
 * ItemClickListener with action 2 and the bound position.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Holds SearchResult objects, which onBindViewHolder and setSectionIcon cast back from the
     * list, and getItemCount reads its size.
     */
    public ArrayList results;
    public List keys;
    public List values;
    public String searchText;
    public SearchResultListener listener;
    public Intent intent;


    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TitleIconViewHolder rows.
        TitleIconViewHolder viewHolder = (TitleIconViewHolder) holder;
        SearchResult result = (SearchResult) this.results.get(position);
        // isNotEmpty treats null and "" alike, so a missing title hides the view instead of
        // leaving blank space; the subtitle and description follow the same rule.
        if (StringUtils.isNotEmpty(result.getT())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            String text = result.getT();
            // Only one trailing newline is dropped: "Line\n" shows as "Line", while "Line\n\n"
            // still shows "Line\n".
            if (text.endsWith("\n")) {
                viewHolder.titleView.setText(text.substring(0, text.length() - 1));
            } else {
                viewHolder.titleView.setText(text);
            }
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(result.getSt())) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(result.getSt());
        } else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(result.getDes())) {
            viewHolder.valueView.setVisibility(View.VISIBLE);
            viewHolder.valueView.setText(result.getDes());
        } else {
            viewHolder.valueView.setVisibility(View.GONE);
        }

        setSectionIcon(viewHolder, position);

        // A fresh listener is attached on every bind so its captured position matches the row
        // shown after recycling.
        holder.itemView.setOnClickListener(new ItemClickListener(this,position,2));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params resolve.
        View inflate = LayoutInflater.from(context).inflate(R.layout.xsearch_result, parent, false);
        TitleIconViewHolder viewHolder = new TitleIconViewHolder(inflate);
        viewHolder.titleView = (TextView) inflate.findViewById(R.id.titleView);
        viewHolder.subtitleView = (TextView) inflate.findViewById(R.id.subtitleView);
        viewHolder.valueView = (TextView) inflate.findViewById(R.id.valueView);
        viewHolder.iconView = (ImageView) inflate.findViewById(R.id.iconView);

        return viewHolder;
    }

    /**
     * Pairs the split parts by index, using each values part as the extra's name and the keys part
     * at the same index as its value: keys "a##b" with values "x##y" give extras x="a" and y="b".
     * If either string is null, no extras are added but the intent is still started.
     */
    public final void openWithExtras(Intent intent, String keysString, String valuesString) {

        if ((keysString != null && valuesString != null)) {
            this.keys = Arrays.asList(keysString.split("##"));
            this.values = Arrays.asList(valuesString.split("##"));
            // The loop counts keys, so the values string must split into at least as many parts;
            // String.split also drops trailing empty parts, so "a##b##" yields two keys.
            for (int j = 0; j < this.keys.size(); j++) {
                intent.putExtra((String) this.values.get(j), (String) this.keys.get(j));
            }
        }

        context.startActivity(intent);
    }

    private void setSectionIcon(TitleIconViewHolder viewHolder, int position) {


        Log.e("setSectionIcon:", results.get(position).toString());
        // A null type skips the image load entirely; any other string must match a
        // SectionActionType constant name exactly, or valueOf throws IllegalArgumentException.
        if (((SearchResult) results.get(position)).getType() != null) {
            SectionActionType sectionActionType = SectionActionType.valueOf(((SearchResult) results.get(position)).getType());
            DorvalioLanguageEnum dorvalioLanguageEnum = DorvalioLanguageEnum.ENGLISH;

            // Only "hi" and "hi-rIN" switch to the Hindi icons; any other value, null included,
            // keeps English.
            String currentLang = MyApplication.getString2("My_Lang");
            if ("hi".equals(currentLang) || "hi-rIN".equals(currentLang)) {
                dorvalioLanguageEnum = DorvalioLanguageEnum.HINDI;
            }
            // icon drawable per action type; some icons depend on the app language
            int id = 2131231907;
            // The cases follow the enum's declaration order, so reordering or inserting
            // SectionActionType constants changes each type's drawable; an ordinal above 11 keeps
            // the initial id, the same drawable as case 2.
            switch (sectionActionType.ordinal()) {
                case 0:
                    id = 2131231840;
                    break;
                case 1:
                    id = 2131232001;
                    break;
                case 2:
                    id = 2131231907;
                    break;
                case 3:
                    id = 2131231938;
                    break;
                case 4:
                    id = 2131231140;
                    break;
                case 5:
                    id = 2131230959;
                    break;
                case 6: {
                    if (dorvalioLanguageEnum == DorvalioLanguageEnum.HINDI)
                        id = 2131231887;
                    else
                        id = 2131231639;
                    break;
                }
                case 7: {
                    if (dorvalioLanguageEnum == DorvalioLanguageEnum.HINDI)
                        id = 2131231061;
                    else
                        id = 2131231637;
                    break;
                }
                case 8: {
                    if (dorvalioLanguageEnum == DorvalioLanguageEnum.HINDI)
                        id = 2131231679;
                    else
                        id = 2131231638;
                    break;
                }
                case 9: {
                    if (dorvalioLanguageEnum == DorvalioLanguageEnum.HINDI)
                        id = 2131231006;
                    else
                        id = 2131231636;
                    break;
                }
                case 10:
                    id = 2131231333;
                    break;
                case 11:
                    id = 2131231198;
                    break;
            }

            Glide.with(viewHolder.iconView.getContext()).load(id).into(viewHolder.iconView);
        }

    }
}
