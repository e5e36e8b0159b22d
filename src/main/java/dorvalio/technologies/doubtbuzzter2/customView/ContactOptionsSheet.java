/*
 * Bottom sheet of four contact cards. onCreateView inflates the layout and gives each card a
 * ContactOptionClickListener whose kind code picks the action and which dismisses this sheet after
 * the tap.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dorvalio.technologies.doubtbuzzter2.R;

import app.dispatch.BaseBottomSheetFragment;

public class ContactOptionsSheet extends BaseBottomSheetFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the theme applies when the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.WHOfferSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contactoptons_sheet, container, false);
        View instagramCard = view.findViewById(R.id.instagramCard);
        View whatsappCard = view.findViewById(R.id.whatsappCard);
        View emailCard = view.findViewById(R.id.emailCard);
        View youtubeCard = view.findViewById(R.id.youtubeCard);

        // Kinds must match ContactOptionClickListener's switch: 0 Instagram, 1 WhatsApp, 2 email,
        // and 3 falls to its default YouTube branch.
        instagramCard.setOnClickListener(new ContactOptionClickListener(this, 0));
        whatsappCard.setOnClickListener(new ContactOptionClickListener(this, 1));
        emailCard.setOnClickListener(new ContactOptionClickListener(this, 2));
        youtubeCard.setOnClickListener(new ContactOptionClickListener(this, 3));
        return view;
    }

}
