/*
 * Backs a profile-editing spinner with an ArrayAdapter over the given list, and also acts as its
 * selection listener, reacting according to selectionType. On every callback the handler passed in
 * is cast to EditProfileActivity, and the adapter reads and writes that activity's selection
 * fields and loadingDialog directly. For the first two kinds, picking an entry different from the
 * stored index opens the confirmation dialog with localized texts and wires its buttons. The third
 * kind copies the picked VernacularItem's id and name. onNothingSelected restores defaults from
 * userDto or from the list's first item.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.SpinnerSelectionHandler;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileActivity;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileClickListener;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileDeleteClickListener;
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import util.BitUtils;

import java.util.ArrayList;

public final class EditProfileSpinnerAdapter extends ArrayAdapter implements AdapterView.OnItemSelectedListener
{
    public final SpinnerSelectionHandler activity;
    public final int selectionType;

    public EditProfileSpinnerAdapter(Context context, ArrayList arrayList, int selectionType, SpinnerSelectionHandler activity)
    {
        // Rows use the platform simple_spinner_item layout, so each item is shown through its
        // toString().
        super(context, android.R.layout.simple_spinner_item, arrayList);
        this.selectionType = selectionType;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The handler must be an EditProfileActivity; any other SpinnerSelectionHandler makes this
        // cast throw ClassCastException.
        EditProfileActivity activity = (EditProfileActivity) this.activity;

        // Calling getClass() throws NullPointerException at once when the handler is null.
        activity.getClass();

        // The case number comes from BitUtils.toIndex(selectionType); results other than 0, 1 and
        // 2 do nothing.
        switch (BitUtils.toIndex(selectionType)){
            case 0:
            {
                // Reselecting the entry already stored in selectedClassIndex does nothing, so the
                // dialog only appears on a real change, e.g. index 2 stored and position 4 picked.
                if (activity.selectedClassIndex != position)
                {
                    // All dialog views come from loadingDialog, which must already contain these
                    // ids; a missing id yields null, and the setText or setOnClickListener calls
                    // below then throw.
                    View confirmButton = (CardView) activity.loadingDialog.findViewById(R.id.confirm_button);
                    CardView editButton = (CardView) activity.loadingDialog.findViewById(R.id.edit_button);
                    TextView descriptionText = (TextView) activity.loadingDialog.findViewById(R.id.confirmation_text_2);
                    TextView titleText = (TextView) activity.loadingDialog.findViewById(R.id.prompt_textView);
                    View arrowBack = (ImageView) activity.loadingDialog.findViewById(R.id.arrow_back);


                    activity.loadingDialog.show();
                    titleText.setText(AppUtils.getLocalizedAlertText("CLASS", "title"));
                    descriptionText.setText(AppUtils.getLocalizedAlertText("CLASS", "subtitle"));
                    // The back arrow and the edit button share one listener built with code 3,
                    // while the confirm button gets a delete listener holding the picked position
                    // and code 1.
                    EditProfileClickListener clickListener = new EditProfileClickListener(activity, 3);
                    arrowBack.setOnClickListener(clickListener);
                    editButton.setOnClickListener(clickListener);
                    confirmButton.setOnClickListener(new EditProfileDeleteClickListener(activity, position, 1));
                    return;
                } else return;
            }
            case 1:
            {
                // Same guard for courses: nothing happens when the position equals
                // selectedCourseIndex.
                if (activity.selectedCourseIndex != position)
                {
                    View confirmButton = (CardView) activity.loadingDialog.findViewById(R.id.confirm_button);
                    CardView editButton = (CardView) activity.loadingDialog.findViewById(R.id.edit_button);
                    TextView descriptionText = (TextView) activity.loadingDialog.findViewById(R.id.confirmation_text_2);
                    TextView titleText = (TextView) activity.loadingDialog.findViewById(R.id.prompt_textView);
                    View arrowBack = (ImageView) activity.loadingDialog.findViewById(R.id.arrow_back);
                    titleText.setText(AppUtils.getLocalizedAlertText("COURSE", "title"));
                    descriptionText.setText(AppUtils.getLocalizedAlertText("COURSE", "subtitle"));

                    activity.loadingDialog.show();

                    // The course branch uses code 2 for the shared back and edit listener and code
                    // 0 for the delete listener.
                    EditProfileClickListener clickListener = new EditProfileClickListener(activity, 2);
                    arrowBack.setOnClickListener(clickListener);
                    editButton.setOnClickListener(clickListener);

                    confirmButton.setOnClickListener(new EditProfileDeleteClickListener(activity, position,
                          0));
                    return;
                } else return;
            }
            case 2:
            {
                ArrayList arrayList = activity.vernacularItems;
                // An out-of-range position or an entry that is not a VernacularItem is swallowed,
                // leaving the previous id and name in place.
                try{
                    activity.selectedVernacularId = ( (VernacularItem) arrayList.get(position) ).getId();
                    activity.selectedVernacularName = ( (VernacularItem) arrayList.get(position) ).getName();
                } catch (Exception ignored){}

            }
            default:
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
        EditProfileActivity activity = (EditProfileActivity) this.activity;

        activity.getClass();

        switch (BitUtils.toIndex(selectionType)){
            case 0:
            {
                // With nothing selected, class and course fall back to the ids stored in
                // userDto.
                activity.selectedClassId = activity.userDto.getClassId();
                return;
            }
            case 1:
            {
                activity.selectedCourseId = activity.userDto.getCourseId();
                return;
            }
            case 2:
            {
                ArrayList arrayList = activity.vernacularItems;
                // An empty vernacularItems list makes get(0) throw; the catch leaves the selection
                // fields unchanged.
                try{
                    activity.selectedVernacularId = (( VernacularItem) arrayList.get(0)).getId();
                    activity.selectedVernacularName = ( (VernacularItem) arrayList.get(0)).getName();
                } catch (Exception ignored){}
            }
            default:
        }


    }
}
