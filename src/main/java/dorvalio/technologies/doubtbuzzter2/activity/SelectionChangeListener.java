package dorvalio.technologies.doubtbuzzter2.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

/**
 * The target is cast by action: EditProfileActivity for 0 and TestSeriesListActivity otherwise. A
 * mismatch throws ClassCastException.
 */
public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final k.o_2 target;

    public SelectionChangeListener(k.o_2 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0:
                onCourseSelected(buttonView, isChecked);
                break;
            default:
                onFilterChecked(buttonView, isChecked);
                break;
        }
    }

    private void onCourseSelected(CompoundButton buttonView, boolean isChecked) {
        EditProfileActivity activity = (EditProfileActivity) target;
        if (!U7.c_2.g(activity.courses)) {
            // The change flag is set whenever courses exist, including when the box is unchecked.
            activity.courseSelectionChanged = true;
            for (NameAndIdDto courseDto : activity.courses) {
                if (courseDto.getId().equalsIgnoreCase(null)) {
                    courseDto.setSelected(isChecked);
                    break;
                }
            }
            if (isChecked) {
                // The toast appears only on checking. Unchecking is silent.
                Toast.makeText(buttonView.getContext(), activity.getString(R.string.course_selected) + " " + activity.courseNameText.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onFilterChecked(CompoundButton buttonView, boolean isChecked) {
        TestSeriesListActivity activity = (TestSeriesListActivity) target;
        // Checking the filter clears both radio buttons and the group, then keeps the box checked.
        // Unchecking changes nothing.
        if (isChecked) {
            activity.firstRadio.setChecked(false);
            activity.secondRadio.setChecked(false);
            activity.radioGroup.clearCheck();
            activity.filterCheckBox.setChecked(true);
        }
    }
}
