/*
 * Stores each spinner's choice on CustomFormActivity as a string, with the empty string standing
 * for the prompt row, and rebuilds the chapter spinner whenever the subject changes. Each spinner
 * gets its own instance, told apart by mode.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Selection of the custom form's spinners: mode 0 subject, 1 chapter, 2 course, 3 level. Position
 * 0 of every spinner is its prompt and clears the choice. Picking a subject fills the chapter
 * spinner with that subject's chapter titles.
 */
public final class CustomFormSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CustomFormActivity activity;
    public final int mode;

    public CustomFormSpinnerListener(CustomFormActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CustomFormActivity activity = this.activity;
        // Position 0 maps to "" rather than to the prompt text, so a cleared spinner leaves no
        // label in the selection fields.
        String value = position > 0 ? String.valueOf(parent.getItemAtPosition(position)) : "";
        switch (mode) {
            case 0:
                activity.selectedSubject = value;
                // A new subject invalidates the old chapter, which came from the previous
                // subject's list.
                activity.selectedChapter = "";
                ArrayList<String> titles = chapterTitlesOf(activity, value);
                // A fresh adapter is built over the returned list on every subject change.
                ArrayAdapter<String> chapterAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, titles);
                chapterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.chapterSpinner.setAdapter(chapterAdapter);
                return;
            case 1:
                activity.selectedChapter = value;
                return;
            case 2:
                activity.selectedCourse = value;
                return;
            // Any mode other than 0, 1 or 2 is treated as the level spinner.
            default:
                activity.selectedLevel = value;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /** The lists CustomFormOptionsListener fills per subject. */
    private static ArrayList<String> chapterTitlesOf(CustomFormActivity activity, String subject) {
        // value is never null here, so this string switch cannot throw; the prompt's "" and any
        // unlisted subject fall to the default empty list.
        switch (subject) {
            case "Mathematics":
                return activity.levelNames;
            case "Biology":
                return activity.subjectNames;
            case "Physics":
                return activity.chapterNames;
            case "Chemistry":
                return activity.courseNames;
            default:
                return new ArrayList<>();
        }
    }
}
