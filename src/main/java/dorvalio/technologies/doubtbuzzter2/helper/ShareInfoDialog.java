/*
 * A Dialog that holds public references to its views and its context. These fields stay null until
 * something assigns them. ShareDialogClickListener reads them to build the share text and image.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ShareInfoDialog extends Dialog {

    public TextView modelNameView;
    public TextView androidVersionView;
    public TextView ramView;
    public TextView storageView;
    public LinearLayout contentLayout;
    public ImageView iconView;
    public CardView cardView;
    public Context context;

    public ShareInfoDialog(Context context) {
        super(context);
    }
}
