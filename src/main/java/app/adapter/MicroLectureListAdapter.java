/*
 * Shows the lectures as plain text lines built in code rather than inflated. Each bind attaches an
 * OpenLecture listener that reads the adapter's context and chapter fields when the tap happens,
 * so those fields must be set before the user can tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

/**
 * The micro-lectures of one syllabus chapter, nested under the chapter row: one line per lecture
 * (NameAndIdDto); a tap opens the chapter's lecture list at that lecture.
 */
public final class MicroLectureListAdapter extends RecyclerView.Adapter<MicroLectureListAdapter.LectureHolder> {
    public final int viewType;
    /**
     * Raw list; onBindViewHolder casts every entry to NameAndIdDto, and null counts as zero rows.
     */
    public List items;
    /**
     * Starts the lecture screen; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK added at tap
     * time.
     */
    public Context context;
    /**
     * Sent as the "chapterName" extra, while chapterId is sent as "chapterId".
     */
    public String chapter;
    public String chapterId;

    public MicroLectureListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public LectureHolder onCreateViewHolder(ViewGroup parent, int type) {
        TextView text = new TextView(parent.getContext());
        // Turns 8 dp into pixels, for example density 2.0 gives 16 px on each side.
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        // RecyclerView.LayoutParams makes each line full width and only as tall as its text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LectureHolder(text);
    }

    @Override
    public void onBindViewHolder(LectureHolder holder, int position) {
        NameAndIdDto lecture = (NameAndIdDto) items.get(position);
        ((TextView) holder.itemView).setText(lecture.getName());
        // A fresh listener on each bind captures this row's lecture, so a recycled view opens the
        // lecture it now shows.
        holder.itemView.setOnClickListener(new OpenLecture(this, lecture));
    }

    private static final class OpenLecture implements View.OnClickListener {
        private final MicroLectureListAdapter adapter;
        private final NameAndIdDto lecture;

        OpenLecture(MicroLectureListAdapter adapter, NameAndIdDto lecture) {
            this.adapter = adapter;
            this.lecture = lecture;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(adapter.context, MicrolectureListActivity.class);
            intent.putExtra("chapterId", adapter.chapterId);
            intent.putExtra("chapterName", adapter.chapter);
            intent.putExtra("microLectureId", lecture.getId());
            // Android requires a new task when an activity is started from a non-Activity context.
            if (!(adapter.context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            adapter.context.startActivity(intent);
        }
    }

    public static final class LectureHolder extends RecyclerView.ViewHolder {
        public LectureHolder(View view) {
            super(view);
        }
    }
}
