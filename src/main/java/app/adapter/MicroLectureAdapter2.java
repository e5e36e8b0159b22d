/*
 * Shows micro-lecture content in a RecyclerView in one of three modes fixed by viewType. Code 0
 * gives a flat list of lecture rows. Code 1, set by the Context-and-list constructor, gives
 * chapters that each host a nested lecture list. Any other code gives comment rows with nested
 * replies. onCreateViewHolder and onBindViewHolder both switch on the same field, so each branch's
 * holder class must match, and the chapter and comment branches build child adapters while binding
 * and hand them their data and context.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.CommentViewHolder2;
import util.ViewInflater;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.SyllabusCompetitionModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentNestedReply;

import java.util.ArrayList;
import java.util.List;

public final class MicroLectureAdapter2 extends RecyclerView.Adapter {

    public final int viewType;

    /**
     * Element type follows the mode: MicroLectureContentDto for 0, SyllabusCompetitionModel for 1
     * and CommentModel for any other code.
     */
    public ArrayList items;

    /**
     * Passed to the nested chapter adapters; the comment branch instead takes its context from the
     * holder's owner.
     */
    public Context context;

    public MicroLectureAdapter2(Context context,ArrayList items) {
        super();
        this.viewType = 1;

        this.items = items;
        this.context = context;

    }

    /**
     * Leaves items and context null, so both must be set before the list is shown.
     */
    public MicroLectureAdapter2(int viewType) {
        super();

        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reports type 1 for code 2 and the default type otherwise; creation ignores this value
        // and switches on viewType instead.
        switch (viewType) {
            case 2:
                return 1;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                MicroLectureViewHolder viewHolder11 = (MicroLectureViewHolder) holder;

                MicroLectureContentDto modelClass6 = (MicroLectureContentDto) items.get(position);
                // The last row hides its container while all others show it; the else branch
                // restores it on recycled rows.
                if(items.size()-1==position)viewHolder11.container.setVisibility(View.GONE);
                else viewHolder11.container.setVisibility(View.VISIBLE);

                viewHolder11.title.setText(modelClass6.getTitle() + "");
                // Completed rows show only the completed icon, and pending rows show the pending
                // and extra icons; INVISIBLE keeps each hidden icon's space so the row layout does
                // not shift.
                if (modelClass6.isCompleted()) {
                    viewHolder11.completedIcon.setVisibility(View.VISIBLE);
                    viewHolder11.pendingIcon.setVisibility(View.INVISIBLE);
                    viewHolder11.extraIcon.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder11.pendingIcon.setVisibility(View.VISIBLE);
                    viewHolder11.completedIcon.setVisibility(View.INVISIBLE);
                    viewHolder11.extraIcon.setVisibility(View.VISIBLE);

                }

                // The listener receives this adapter, the row position and action code 10; chapter
                // titles use code 16.
                viewHolder11.itemView.setOnClickListener(new ItemClickListener6(this, position, 10));
                break;
            case 1:
                //for second layout
                NestedRecyclerViewHolder viewHolder1 = (NestedRecyclerViewHolder) holder;

                MicroLectureListAdapter microLectureAdapter;

                // A new layout manager and a MicroLectureListAdapter in mode 2 are built on each
                // bind and given the chapter's lectures, name, id and this adapter's context.
                viewHolder1.recyclerView.setLayoutManager(new LinearLayoutManager(viewHolder1.recyclerView.getContext(), RecyclerView.VERTICAL, false));
                microLectureAdapter = new MicroLectureListAdapter(2);
                microLectureAdapter.items = ((SyllabusCompetitionModel) items.get(position)).getMicrolecture();
                microLectureAdapter.context = context;
                microLectureAdapter.chapter = ((SyllabusCompetitionModel) items.get(position)).getChapter();
                microLectureAdapter.chapterId = ((SyllabusCompetitionModel) items.get(position)).getChapterId();
                viewHolder1.recyclerView.setAdapter(microLectureAdapter);


                viewHolder1.titleView.setText(((SyllabusCompetitionModel) items.get(position)).getChapter());

                viewHolder1.titleView.setOnClickListener(new ItemClickListener6(this,position,16));

                // The arrow is only ever made visible here, for completed chapters.
                if (((SyllabusCompetitionModel) items.get(position)).isCompleted()) viewHolder1.arrowView.setVisibility(View.VISIBLE);
                break;


            default:                    //comment viewholder
                // Holders of any other class are left unbound.
                if (holder instanceof CommentViewHolder2) {
                    CommentViewHolder2 commentViewHolder = (CommentViewHolder2) holder;
                    final CommentModel myCommentsDto = (CommentModel) items.get(position);
                    final MicroLectureAdapter2 adapter = commentViewHolder.owner;
                    try {
                        //hide reply list
                        commentViewHolder.repliesRecycler.setVisibility(View.GONE);
                        commentViewHolder.commentView.setText(myCommentsDto.getComment());


                        MultiTypeAdapter3 repliesAdapter;

                        List<CommentNestedReply> reply = myCommentsDto.getNestedReply();


                        // Replies are shown only for a non-null, non-empty list; otherwise the
                        // recycler stays hidden from the step above, which also clears a recycled
                        // row's earlier replies.
                        if (reply != null && !reply.isEmpty()) {
                            Context context = adapter.context;
                            commentViewHolder.repliesRecycler.setLayoutManager(
                                    new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                            repliesAdapter = new MultiTypeAdapter3(28);
                            repliesAdapter.items = new ArrayList<>();
                            repliesAdapter.context = context;
                            // The reply adapter is given the parent comment itself as its host.
                            repliesAdapter.host = myCommentsDto;
                            // The reply list is cast to ArrayList. If this or any step in the
                            // block throws, the exception is printed and the replies stay hidden,
                            // because visibility is restored only at the end.
                            repliesAdapter.items = (ArrayList) reply;
                            commentViewHolder.repliesRecycler.setAdapter(repliesAdapter);

                            commentViewHolder.repliesRecycler.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 0 and 1 get their own layouts; every other code gets a comment row.
        switch (this.viewType) {
            case 0:
                View v13 = ViewInflater.inflate(parent, R.layout.my_vid_micro_item, parent, false);
                MicroLectureViewHolder viewHolder = new MicroLectureViewHolder(v13);

                viewHolder.title = v13.findViewById(R.id.txtTitle);
                viewHolder.completedIcon = v13.findViewById(R.id.imgComplete);
                viewHolder.container = v13.findViewById(R.id.relativeLayout);
                viewHolder.pendingIcon = v13.findViewById(R.id.imgNotComplete);
                viewHolder.extraIcon = v13.findViewById(R.id.bottom);
                return viewHolder;
            case 1:
                View v1 = ViewInflater.inflate(parent, R.layout.syllabus_competition_inflate,parent,false);
                NestedRecyclerViewHolder viewHolder1 = new NestedRecyclerViewHolder(v1);

                viewHolder1.titleView = v1.findViewById(R.id.correctText);
                viewHolder1.recyclerView = v1.findViewById(R.id.recyclerView);
                viewHolder1.arrowView = v1.findViewById(R.id.arrowView);
                return viewHolder1;


            default:            //     comment viewholder
                View view = ViewInflater.inflate(parent, R.layout.comment_item, parent, false);
                // The holder receives this adapter; binding later takes the reply context from the
                // holder's owner.
                return new CommentViewHolder2(this, view);
        }
    }
}
