/*
 * Holds references to every view a section or lecture row may use: texts, status and media icons,
 * rows, progress bars, cards, a nested list and side panels.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView tagText, bottomLabel;
        public TextView titleText, subtitleText;
        public ImageView statusIcon, leftIcon, rightIcon;
        public ImageView thumbnail, lockIcon, playIcon, badgeIcon, centerIcon;
        public LinearLayout headerRow, footerRow, actionRow;
        public LinearLayout row1, row2, row3, row4;
        public ProgressBar topProgress, bottomProgress;
        public ConstraintLayout cardContainer;
        public CardView topCard, bottomCard;
        public RecyclerView nestedList;
        public ImageView previewIcon;
        public RelativeLayout leftPanel, rightPanel;
        public ProgressBar loadingBar;
        public TextView downloadProgressText;

        /**
         * The constructor binds nothing, so each field stays null until outside code assigns it,
         * and code binding a row should only touch the fields that were assigned.
         */
        public SectionViewHolder(View view) {
            super(view);
        }
}
