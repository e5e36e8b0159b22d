/*
 * Fills the custom form's option lists from a JSON array returned by a Volley request, with kind
 * choosing the target. Kind 0 splits a chapter list by subject, kind 1 fills the course spinner,
 * and any other value fills the level spinner. Each branch parses with Gson through a TypeToken,
 * because a generic List type has no class literal, and then tells the matching adapter to redraw.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class CustomFormOptionsListener implements Response.Listener {
    public final int kind;
    public final CustomFormActivity activity;
    public CustomFormOptionsListener(CustomFormActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object response) {
        switch (kind) {
            case 0: {
                // Every branch casts the response, so the request must return a JSON array or a
                // ClassCastException is thrown.
                JSONArray response1 = (JSONArray) response;
                Gson gson = new Gson();
                Type type = new TypeToken<List<ChapterListInfoDto>>(){}.getType();
                List<ChapterListInfoDto> result = gson.fromJson(response1.toString(), type);
                // fillChapterTitles is called once per subject name with the whole list, and each
                // call fills the list passed to it. For example, Mathematics titles go into
                // levelNames.
                CustomFormActivity.fillChapterTitles(this.activity, "Mathematics", result, this.activity.levelNames);
                CustomFormActivity.fillChapterTitles(this.activity, "Biology", result, this.activity.subjectNames);
                CustomFormActivity.fillChapterTitles(this.activity, "Physics", result, this.activity.chapterNames);
                CustomFormActivity.fillChapterTitles(this.activity, "Chemistry", result, this.activity.courseNames);
                return;
            }
            case 1: {
                JSONArray response1 = (JSONArray) response;
                Type type = new TypeToken<List<NameIdModel>>(){}.getType();
                List<NameIdModel> result = this.activity.gson.fromJson(response1.toString(), type);

                ArrayList<String> items = activity.courseItems;
                // The prompt string is added first, so it sits at index 0 and setSelection(0)
                // below shows the prompt rather than a real course.
                items.add(activity.getString(R.string.custom_form_course));
                for (NameIdModel course : result) {
                    items.add(course.getName());
                }
                activity.courseAdapter.notifyDataSetChanged();
                activity.courseSpinner.setSelection(0);
                return;
            }
            default: {
                JSONArray response1 = (JSONArray) response;
                Type type = new TypeToken<List<NameIdModel>>(){}.getType();
                List<NameIdModel> result = activity.gson.fromJson(response1.toString(), type);
                for (NameIdModel level : result) {
                    activity.levelItems.add(level.getName());
                }
                // Unlike the course branch, no prompt is added here, so index 0 is the first level
                // from the response, if there is one.
                activity.levelAdapter.notifyDataSetChanged();
                activity.levelSpinner.setSelection(0);
            }
        }
    }
}
