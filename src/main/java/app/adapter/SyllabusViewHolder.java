package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A syllabus chapter row with its selection check box; the views are looked up here.
 */
public final class SyllabusViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter3 adapter;
    public CheckBox selectBox;
    public TextView chapterNameText;

    public SyllabusViewHolder(MultiTypeAdapter3 adapter, View view) {
        super(view);
        this.adapter = adapter;
        selectBox = view.findViewById(R.id.select_box);
        chapterNameText = view.findViewById(R.id.chapter_name);
    }
}
