/*
 * Checked-state listener shared by two screens, with the integer action choosing which activity
 * the target is cast to. Action 0 marks the currently selected course in EditProfileActivity and,
 * when checked, shows a toast with its name. Any other action works on TestSeriesListActivity:
 * whenever the button becomes checked, it clears both radios and the group and checks the filter
 * box.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;

import android.widget.CompoundButton;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    public final androidx.appcompat.app.AppCompatActivity target;

    public SelectionChangeListener(androidx.appcompat.app.AppCompatActivity target, int action) {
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

    /**
     * Only the first course whose id matches selectedCourseId, ignoring case, is updated. With a
     * null or empty course list nothing changes, not even the changed flag.
     */
    private void onCourseSelected(CompoundButton buttonView, boolean isChecked) {
        EditProfileActivity activity = (EditProfileActivity) target;
        if (!CollectionUtils.isEmpty(activity.courses)) {
            activity.courseSelectionChanged = true;
            for (NameAndIdDto courseDto : activity.courses) {
                if (courseDto.getId().equalsIgnoreCase(activity.selectedCourseId)) {
                    courseDto.setSelected(isChecked);
                    break;
                }
            }
            if (isChecked) {
                Toast.makeText(buttonView.getContext(), activity.getString(R.string.course_selected) + " " + activity.courseNameText.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onFilterChecked(CompoundButton buttonView, boolean isChecked) {
        TestSeriesListActivity activity = (TestSeriesListActivity) target;
        // Unchecking does nothing, so the filter box keeps its current state.
        if (isChecked) {
            activity.firstRadio.setChecked(false);
            activity.secondRadio.setChecked(false);
            activity.radioGroup.clearCheck();
            activity.filterCheckBox.setChecked(true);
        }
    }
}
