/*
 * onAttach requires the host to implement CoachingClickListener, and onCreate reads the list and
 * the preselected id from the arguments. onCreateView builds a MultiTypeAdapter over the argument
 * list. If that list is empty, it replaces the list with a JSON array read from remote config
 * under a language-specific key and parsed with Gson. In both paths the adapter then gets the
 * final list and the selected id, and the title and card fade in.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import app.adapter.MultiTypeAdapter;

import util.CollectionUtils;


import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the coaching options in a two-column grid.
 * Falls back to the list from remote config when no list is passed in.
 */

public class CoachingFragment extends Fragment {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public TextView titleView;
public CoachingClickListener listener; // Interface to communicate with Activity

    /**
     * Replaced outright by onCreate when arguments exist, and again by the remote-config fallback,
     * so the adapter has to be handed the current list afterwards.
     */
    public ArrayList<NameIdModel> examList = new ArrayList<>(); // Your data source
    /**
     * Id of the preselected option; it stays null when no argument carries it.
     */
    public String selectedCoachingId;
    public CardView cardView;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Verify that the activity implements the interface
        if (context instanceof CoachingClickListener) {
            // Throws during attach if the host lacks the interface, so listener is never null
            // after a successful attach.
            listener = (CoachingClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement CoachingClickListenerFragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getParcelableArrayList returns null when the key is absent, and that null
            // replaces the default empty list.
            examList = getArguments().getParcelableArrayList("exam_list");
            selectedCoachingId = getArguments().getString("selected_coaching_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_coaching_selection, container, false);

        cardView = v.findViewById(R.id.cardView);
        recyclerView = v.findViewById(R.id.boardRecyclerView);
        titleView = v.findViewById(R.id.headerTxtExamFragment);
        LottieAnimationView animationView = v.findViewById(R.id.animationView);
        // Plays the Lottie animation at twice its normal speed.
        animationView.setSpeed(2);

        titleView.setText(MyApplication.getFragmentText("CoachingFragment"));

        if (selectedCoachingId != null) {
            for (int i = 0; i < examList.size(); i++) {
                if (examList.get(i).getId().equals(selectedCoachingId)) {
                    break;
                }
            }
        }
        adapter = new MultiTypeAdapter(getContext(), examList, selectedCoachingId, this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        recyclerView.setAdapter(adapter);

        if (CollectionUtils.isEmpty(examList)) {
            FirebaseRemoteConfig remoteConfig2 = FirebaseRemoteConfig.getInstance();
                    // The key is the resource string, an underscore and the stored My_Lang value,
                    // so each language reads its own list.
                    String jsonClassData = remoteConfig2.getString( getString(R.string.coaching_data_key)+"_"+MyApplication.getString2("My_Lang"));
            Gson gson = new Gson();
            Type listType = new TypeToken<List<NameIdModel>>() {}.getType();

            examList.clear();
            // Gson returns null for an empty string, which remote config gives for an unset key;
            // hence the reset to an empty list below.
            examList = (gson.fromJson(jsonClassData, listType));
            if (examList == null) {
                examList = new ArrayList<>();
            }
            if (StringUtils.isNotEmpty(selectedCoachingId)) {
                for (NameIdModel data : examList) {
                    // Ids are matched ignoring case, so a list id "C1" is selected by an argument
                    // of "c1".
                    if (data.getId().equalsIgnoreCase(selectedCoachingId))
                        data.setSelected(true);
                }
            }
            // The adapter's items and extra are swapped for the parsed list and the selected id,
            // and every cell is redrawn.
            adapter.items = examList;
            adapter.extra = selectedCoachingId;
            adapter.notifyDataSetChanged();
        }else {
            adapter.items = examList;
            adapter.extra = selectedCoachingId;
            adapter.notifyDataSetChanged();
        }
        // Start animation
        Animation fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);
        // The same Animation instance drives both views, so they fade in together.
        titleView.startAnimation(fadeIn);
        cardView.startAnimation(fadeIn);
        return v;

    }
}
