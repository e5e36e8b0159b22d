/*
 * Keeps the test series filter consistent: selecting the paid-to-free or trial radio button
 * unchecks filterCheckBox if it is checked, and any other button leaves it alone.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.widget.RadioGroup;

import dorvalio.technologies.doubtbuzzter2.R;

public final class TestSeriesCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final TestSeriesListActivity activity;

    public TestSeriesCheckedListener(TestSeriesListActivity testSeriesListActivity) {
        this.activity = testSeriesListActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = TestSeriesListActivity.DEFAULT_INDEX;
        TestSeriesListActivity testSeriesListActivity = this.activity;
        testSeriesListActivity.getClass();
        if ((i == R.id.rbPaidToFree || i == R.id.rbTrial) && testSeriesListActivity.filterCheckBox.isChecked()) {
            testSeriesListActivity.filterCheckBox.setChecked(false);
        }
    }
}
