package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.RoutineSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;
import dorvalio.technologies.doubtbuzzter2.model.TodoDateSelectionModel;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;

import com.android.volley.Response;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class ToDoResponseListener implements Response.Listener {
    public final ToDoListMain main;

    public ToDoResponseListener(ToDoListMain main) {
        this.main = main;
    }

    @Override
    public void onResponse(Object response) {
        ToDoListMain main = this.main;
        JSONObject responseObj = (JSONObject) response;
        // The JSONObject is turned into text and re-parsed by Gson. The anonymous TypeToken
        // subclass supplies the target type.
        ToDoResponse todoResponse = main.gson.fromJson(responseObj.toString(), new TypeToken<ToDoResponse>() {
        }.getType());
        // Stored before the emptiness check, so the field is set, possibly to null, even when the
        // restriction panel is shown.
        main.routineSyllabus = todoResponse.getData();
        Log.d("ToDoListMain", "ToDoResponse: " + todoResponse.getData());
        // The data and its routine list must both be non-null, and the list non-empty, for the
        // date setup to run.
        if (todoResponse.getData() != null && todoResponse.getData().getAllUserRoutine() != null && !todoResponse.getData().getAllUserRoutine().isEmpty()) {
            RoutineSyllabus data = todoResponse.getData();
            try {
                if (data != null) {
                    if (StringUtils.isNotEmpty(data.getTimeTableDownloadUrl())) {
                        // The download button is shown only for a non-empty timetable URL. It is
                        // never hidden here, so it stays visible from an earlier response.
                        main.currentDate = data.getTimeTableDownloadUrl();
                        main.downloadTimeTableButton.setVisibility(View.VISIBLE);
                    }
                    // The list is replaced wholesale. If getDateCardsData returns null, addAll
                    // throws, the outer catch skips the remaining setup, and the shimmer is still
                    // hidden afterwards.
                    main.dateList.clear();
                    main.dateList.addAll(data.getDateCardsData());
                    TodoDateSelectionModel todoDate = null;
                    // Find the selected date and its index
                    int currentIndex = 0;
                    for (TodoDateSelectionModel entry : data.getDateCardsData()) {
                        if (entry != null && data.getSelectedDateId() != null && entry.getId().equals(data.getSelectedDateId())) {
                            todoDate = entry;
                            Log.d("ToDoListMain", " --> Selected Model: " + todoDate.toString());
                            break;
                        }
                        currentIndex++;
                    }

                    // SETUP PROGRESS DATA
                    try {
                        // MessageFormat fills the resource template's placeholders with the
                        // completed and total counts, for example 3 and 5.
                        String template = main.getString(2132019298);
                        String temp = MessageFormat.format(
                                template,
                                data.getCompletedTasksOfToday(),
                                data.getTotalTasksOfToday()
                        );
                        main.emptyStateText.setText(temp);
                        main.updateWeekProgress(data.getCompletedTasksOfToday(), data.getTotalTasksOfToday());
                        main.updateMonthLabel(todoDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    main.setupDateLists(todoDate, currentIndex);
                    main.prevWeekButton.setOnClickListener(new ToDoClickListener(main, 3));
                    main.nextWeekButton.setOnClickListener(new ToDoClickListener(main, 4));

                } else {
                    main.dateList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the setup above threw, so the shimmer never stays on after routine
            // data arrives.
            main.loadingShimmer.stopShimmer();
            main.loadingShimmer.setVisibility(View.INVISIBLE);
            main.restrictionContainer.setVisibility(View.GONE);
            // A null or empty title leaves the month text blank.
            main.monthText.setText(StringUtils.isNotEmpty(todoResponse.getData().getTitleText()) ? todoResponse.getData().getTitleText() : "");
        } else {
            main.loadingShimmer.stopShimmer();
            main.loadingShimmer.setVisibility(View.INVISIBLE);
            main.restrictionContainer.setVisibility(View.VISIBLE);
            // Without routine data, dateList is left untouched and only the restriction panel and
            // its animation appear.
            main.restrictionAnimation.playAnimation();
        }
    }
}
