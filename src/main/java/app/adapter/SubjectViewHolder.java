/*
 * Holds the views of a subject row and, on click, opens the chapter list for that subject from the
 * owning HomeFragment. The click reads the subject at the holder's adapter position from
 * fragment.subjects and logs a subject_click analytics event. It then takes a title from the
 * competitive navigation config and starts ChapterListByBatchActivity with the subject's name, id,
 * icon, code and title. fragment must be assigned before the first click. A null list or an
 * out-of-range position is ignored, and any exception thrown inside the try block is only logged.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;


import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView subjectNameText;
    public ImageView arrowIcon;
    /**
     * Source of the subject list and the context for starting the next activity. If it is null,
     * onClick throws before reaching its try block.
     */
    public HomeFragment fragment;
    public TextView subjectCountText;
    public ImageView subjectIcon;

    public SubjectViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View view) {
        HomeFragment fragment = this.fragment;
        // A position of -1 (RecyclerView.NO_POSITION) passes the size check below but makes get
        // throw, which the catch block logs.
        int adapterPosition = this.getAdapterPosition();
        ArrayList subjects = fragment.subjects;
        if(subjects != null && adapterPosition < subjects.size()) {
            try {
                SubjectModel model = (SubjectModel)subjects.get(adapterPosition);
                String subjectName = ((SubjectModel)subjects.get(adapterPosition)).getSubjectName();
                String iconUrl = ((SubjectModel)subjects.get(adapterPosition)).getIconUrl();
                // Event parameters name the subject and the fragment class, so analytics can tell
                // which screen the tap came from.
                HashMap params = new HashMap<>();
                params.put("SubjectName", subjectName);
                params.put("SubjectId", model.getId());
                params.put("Screen", fragment.getClass().getSimpleName());
                MyApplication.logFirebaseEventWithParams("subject_click", params);

                ActivityNavigationConfig config = MyApplication.getCompetitiveNavigationConfig();
                String title;
                if(config != null && config.getParams() != null) {
                    // The config's params may supply a title; if they lack the key, the default
                    // string resource is used.
                    title = (String)config.getParams().getOrDefault("title", fragment.getString(2132018434));
                } else {
                    // Without a config or its params the title is null, which the intent extra
                    // below replaces with the same default resource.
                    title = null;
                }

                Log.d("x0", "onsubjectClick: " + title);
                Intent intent = new Intent(fragment.getActivity(), ChapterListByBatchActivity.class);
                intent.putExtra("SubjectName", subjectName);
                intent.putExtra("SubjectId", model.getId());
                intent.putExtra("Icon", iconUrl);
                // StringUtils.isEmpty treats null and "" alike, so a missing config and a blank
                // configured title both end up with the default string.
                intent.putExtra("title", StringUtils.isEmpty(title) ? fragment.getString(2132018434) : title);
                intent.putExtra("SubjectCode", model.getSubjectCode());
                fragment.dismissLoader();
                fragment.startActivity(intent);
            } catch (Exception e) {
                // A failed click is logged and otherwise ignored.
                Log.e("x0", "onsubjectClick failed", e);
            }
        }
    }
}
