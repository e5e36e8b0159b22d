/*
 * Volley success callback that turns one home-screen API response into model objects using the
 * Gson held by HomeScreenViewModel2, then hands the result to a LiveData. Some responses also
 * write preferences and set the view model's to-do state. The kind passed to the constructor picks
 * the branch: 0 is to-do routine status, 1 is a string map, 2 is the subject list, 3 is student
 * progress, 4 is the home carousel, and any other value is the competitive carousel. Kind also
 * decides whether data is cast to JSONObject or JSONArray, so a response of the other shape throws
 * ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import com.android.volley.Response;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.StudentProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.ToDoListState;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeScreenResponseListener implements Response.Listener {

    /**
     * Fixed for the instance's lifetime, so each listener object serves one request type.
     */
    public final int kind;
    public final HomeScreenViewModel2 repository;
    public final MutableLiveData liveData;

    /**
     * Arguments are kept as given; nothing is parsed until onResponse runs.
     */
    public HomeScreenResponseListener(HomeScreenViewModel2 repository, MutableLiveData liveData,
                                      int kind) {
        this.kind = kind;
        this.repository = repository;
        this.liveData = liveData;
    }

    @Override
    public final void onResponse(Object data) {
        switch (kind) {
            case 0:
                // getRoutineDataCheckStatus
                JSONObject jsonObject = (JSONObject)data;
                Type type = (new ToDoResponseTypeToken()).getType();
                ToDoResponse response = (ToDoResponse) repository.gson.fromJson(jsonObject.toString(), type);
                liveData.postValue(response);

                if (response.getData().getAllUserRoutine()==null || response.getData().getAllUserRoutine().isEmpty()){
                    if (response.getData().isInProgress()) {
                        MyApplication.saveData(ToDoListState.TO_DO_LIST_CREATED.name(), "currentToDoListState");
                    } else {
                        MyApplication.saveData(ToDoListState.TO_DO_LIST_NOT_CREATED.name(), "currentToDoListState");
                    }
                    repository.toDoState = response.getData().isInProgress() ? ToDoListState.TO_DO_LIST_CREATED : ToDoListState.TO_DO_LIST_NOT_CREATED;
                    Log.d("TODOLISTDEBUGGING", "getRoutineDataCheckStatus API CALL happened. To-Do List Not Created: ");

                } else {
                    ToDoListState state = ToDoListState.TO_DO_LIST_CREATED;
                    MyApplication.saveData(state.name(), "currentToDoListState");
                    repository.toDoState = state;
                    Log.d("TODOLISTDEBUGGING", "getRoutineDataCheckStatus API CALL happened. To-Do List Created: " + response);
                }
                break;
            case 1:
                // Key/value map
                JSONObject jsonObject2 = (JSONObject)data;
                Log.i("CAROUSELERROR", "FROM::data " + jsonObject2.toString());
                // The object's top-level fields become the String-to-String map that is posted to
                // observers.
                Type type2 = (new StringMapTypeToken()).getType();
                Map<String, String> appMetaDataResponse = (Map<String, String>) repository.gson.fromJson((jsonObject2.toString()), type2);
                liveData.postValue(appMetaDataResponse);
                break;
            case 2:
                // SUBJECT_LIST
                JSONArray jsonArray = (JSONArray)data;
                Type type3 = (new SubjectListTypeToken()).getType();
                List<SubjectModel> subjectList = (List<SubjectModel>) repository.gson.fromJson(jsonArray.toString(), type3);
                Log.e("HOMEVIEWMODEL", "Received Subject List: " + subjectList);
                // Names and codes are saved as two parallel lists in the order received, so index
                // i of subjectNameListChat matches index i of subjectCodeListChat. On null or
                // empty input an empty list is posted and the saved lists are left unchanged.
                if (subjectList != null && !subjectList.isEmpty()) {

                    ArrayList<String> subjectNames = new ArrayList<>();
                    ArrayList<String> subjectCodes = new ArrayList<>();
                    for (SubjectModel subject : subjectList) {
                        Log.e("HOMEVIEWMODEL", "Subject: " + subject.getSubjectName() + ", Code: " + subject.getSubjectCode());
                        subjectNames.add(subject.getSubjectName());
                        subjectCodes.add(subject.getSubjectCode());
                    }
                    MyApplication.saveListToPrefs("subjectNameListChat", subjectNames);
                    MyApplication.saveListToPrefs("subjectCodeListChat", subjectCodes);
                    liveData.postValue(subjectList);

                } else {
                    Log.e("HOMEVIEWMODEL", "No subjects found.");
                    liveData.postValue(new ArrayList<>());

                }
                break;
            case 3:
                // STUDENT_PROGRESS_DATA
                JSONObject responseObject = (JSONObject)data;
                // The response object is mapped whole onto StudentProgressDto; this branch writes
                // no preferences.
                TypeToken<StudentProgressDto> studentProgressType = new StudentProgressTypeToken();
                StudentProgressDto studentProgressDto = (StudentProgressDto) repository.gson.fromJson(responseObject.toString(), studentProgressType.getType());
                liveData.postValue(studentProgressDto);

                break;
            case 4:
                // carouselDataObject
                JSONArray jsonData = (JSONArray)data;
                android.util.Log.d("CarouselDebug", "API response received");
                Type carouselData = (new CarouselListTypeToken()).getType();
                List<CarouselDto> carouselDtos = (List<CarouselDto>)repository.gson.fromJson(jsonData.toString(), carouselData);
                android.util.Log.d("CarouselDebug", "Parsed carousel size: " + ((carouselDtos != null) ? carouselDtos.size() : 0));
                // Unlike postValue in branches 0 to 3, setValue updates observers synchronously
                // and must run on the main thread, where Volley delivers responses by default.
                liveData.setValue(carouselDtos);
                Log.d("e", "getCarouselData: "+carouselDtos);

                // The parsed list is cached under the HOME_SCREEN_CAROUSEL name even when it is
                // null.
                MyApplication.saveListToPrefs(HomeScreenCacheData.HOME_SCREEN_CAROUSEL.name(), carouselDtos);

                break;
            default:
                // competitiveCarouselData
                JSONObject jsonData2 = (JSONObject)data;
                android.util.Log.d("CarouselDebug", "Competitive API response received");
                try {
                    // The carousels are read from data.carousels. If either key is missing, the
                    // JSONException handler logs the error and nothing is set or cached.
                    JSONArray carouselDataArray = jsonData2
                            .getJSONObject("data")
                            .getJSONArray("carousels");
                    android.util.Log.d("CarouselDebug", "Carousel JSON array size: " + carouselDataArray.length());
                    Type carouselType = (new CompetitiveCarouselListTypeToken()).getType();
                    List<CarouselDto> carouselDtoLists = (List<CarouselDto>)repository.gson.fromJson(carouselDataArray.toString(), carouselType);
                    android.util.Log.d("CarouselDebug", "Parsed competitive carousel size: " + ((carouselDtoLists != null) ? carouselDtoLists.size() : 0));
                    liveData.setValue(carouselDtoLists);

                    // Cached under COMPETITIVE_SCREEN_CAROUSEL, a separate entry from the home
                    // carousel cache.
                    MyApplication.saveListToPrefs(HomeScreenCacheData.COMPETITIVE_SCREEN_CAROUSEL.name(), carouselDtoLists);
                    android.util.Log.d("CarouselDebug", "Carousel saved to cache: COMPETITIVE_SCREEN_CAROUSEL");
                } catch (JSONException j){
                    android.util.Log.e("CarouselDebug", "JSON parsing error", (Throwable)j);
                }
                break;
        }
    }
}
