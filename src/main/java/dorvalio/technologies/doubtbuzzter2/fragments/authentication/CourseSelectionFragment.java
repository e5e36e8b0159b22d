/*
 * Lets the user pick a course from a two-column grid built from a Remote Config JSON object, then
 * moves on to phone entry. onCreateView fills courses with one CourseSelectionModel per key/value
 * pair, and HomeCardAdapter shows them. The adapter reports a tap through onValueSelected, which
 * saves the value as selected_course_id, logs an event and asks the FragmentNavigator host to show
 * PhoneNumberFragment. Without network only a snackbar appears and the grid stays empty.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.authentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.HomeCardAdapter;
import app.adapter.OnValueSelectedListener;
import app.ui.FragmentNavigator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CourseSelectionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;


public class CourseSelectionFragment extends Fragment implements OnValueSelectedListener {

    public static final int DEFAULT_CODE = 0;
    public FragmentNavigator listener;
    public RelativeLayout rootLayout;
    public RecyclerView courseList;
    public HomeCardAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and only needs
     * notifyDataSetChanged afterwards.
     */
    public ArrayList courses;

    public View emptyView;

    public CourseSelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onValueSelected(String value) {
        // Saved before navigating so the event params and later screens read the same course id
        // back from storage.
        MyApplication.savePreservedValue(value, "selected_course_id");
        Log.d("launcherBug","number is null, setting LogInWIthMobileNumberFragment" + MyApplication.getPreservedStringValue("selected_course_id") );
        // If the host is not a FragmentNavigator, listener is null and a tap only saves the value,
        // with no navigation and no event.
        if (listener != null) {
            listener.showFragment(new PhoneNumberFragment());
            HashMap<String, String> params = new HashMap<>();
            params.put("course", MyApplication.getPreservedStringValue("selected_course_id"));
            MyApplication.logEvent("onboarding_goal_sel_screen_click", params);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // A failed cast is logged instead of thrown, leaving listener null.
        try {
            listener = (FragmentNavigator) context;
        } catch (ClassCastException e)
        {
            Log.e("Error in ",e.getMessage(),e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_course_selection, container, false);
        rootLayout = v.findViewById(R.id.doYouHaveCountCodeSnakBar);
        emptyView = v.findViewById(R.id.empty_text);
        TextView title = v.findViewById(R.id.doYouHaveCountSelText);

        courseList = v.findViewById(R.id.doYouHaveCountExamFieldRecycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(),2);
        courseList.setLayoutManager(gridLayoutManager);
        courses = new ArrayList();
        adapter = new HomeCardAdapter(requireContext(),courses,this,0);
        courseList.setAdapter(adapter);
        if (!MyApplication.isNetworkAvailable()) {
            AppUtils.showInfoSnackbar(rootLayout, getResources().getString(R.string.do_you_have_internet));
        } else {
            courses.clear();
            // Expects a flat JSON object: {"a":"x","b":"y"} gives two cards, (a, x) and (b, y). A
            // malformed or empty value throws JSONException, which is logged and leaves the grid
            // empty.
            String json = FirebaseRemoteConfig.getInstance().getString("onboarding_course_selection_v2");
            Log.d("d", "loadExamData: "+json);
            try {
                // Parse the JSON string
                JSONObject rootObject = new JSONObject(json);

                // Iterate through the keys and values
                Iterator<String> keys = rootObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = rootObject.getString(key);
                    CourseSelectionModel item = new CourseSelectionModel(key, value);
                    courses.add(item);


                }
                // Called once after the loop. If parsing fails partway, the cards added so far
                // stay in courses, but the adapter is not notified of them.
                adapter.notifyDataSetChanged();


        } catch (JSONException e) {
            Log.e("FeatureCheck", "Failed to parse Remote Config JSON", e);

        }


        }

        return v;
    }

}
