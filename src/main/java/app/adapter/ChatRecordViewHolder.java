/*
 * Holds references to the views of one chat record row in a RecyclerView list: a thumbnail, title
 * texts, several cards, chat, date, status and subject texts, and an unread marker.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class ChatRecordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public ImageView thumbnail;
        public TextView titleText, subtitleText;
        public MaterialCardView primaryCard, secondaryCard;
        public MaterialCardView footerCard;
        public TextView durationText, countText;
        public MaterialCardView chatCard;
        public TextView chatText;
        public TextView dateText;
        public ImageView doubtImage;
        public MaterialCardView imageCard;
        public MaterialCardView statusCard;
        public TextView statusText;
        public TextView subjectText;
        public RelativeLayout unreadBlotch;

        /**
         * The constructor only passes the row view to the base class, so every field stays null
         * until code outside this class assigns it, and that must happen before binding.
         */
        public ChatRecordViewHolder(View view) {
            super(view);
        }
    }
