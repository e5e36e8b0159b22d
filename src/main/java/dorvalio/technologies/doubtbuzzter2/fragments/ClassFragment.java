/*
 * Shows a list of class choices during onboarding. The list either arrives pre-filled through
 * newInstance's arguments or, when that list is empty, is fetched by a GET to the onboarding
 * classes endpoint filtered by the stored selected course id. onCreate copies the argument list
 * into items, and onCreateView binds items to a MultiTypeAdapter3. onCreateView then shows either
 * a shimmer placeholder while loading or the visible content. refreshSelection later re-marks
 * which item is chosen. The host must implement CarouselMarker, and in the pre-filled path it must
 * also be an OnboardingActivityNew.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassFragment extends Fragment {

    public static final String ARG_PARAM1 = "param1";
    public static final int DEFAULT_CODE = 0;
    /**
     * Shared with classAdapter by reference, so changing this list and then notifying the adapter
     * updates the screen. refreshSelection treats every element as a NameIdModel.
     */
    public final ArrayList items = new ArrayList<>();
    public RecyclerView classList;
    public MultiTypeAdapter3 classAdapter;
    public final Gson gson = new Gson();
    public TextView title;
    public CarouselMarker listener;
    public ShimmerFrameLayout shimmerLayout;
    public ConstraintLayout contentLayout;
    public String userName="";
    public String phone="";
    /**
     * Null means nothing is chosen, and refreshSelection then clears the selected flag on every
     * item.
     */
    public NameIdModel selectedItem = null;
    public CardView cardView;

    /**
     * Puts the list, name and phone into arguments so they survive fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static ClassFragment newInstance(String userName, String phone, ArrayList model) {
        Log.d("class", "newInstance: "+model);
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, model);
        args.putString("userName", userName);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement CarouselMarker; nothing here
        // catches it.
        listener = (CarouselMarker) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but hold no list under ARG_PARAM1, getParcelableArrayList gives
            // null and addAll throws NullPointerException.
            items.addAll(getArguments().getParcelableArrayList(ARG_PARAM1));
            userName = getArguments().getString("userName","");
            phone = getArguments().getString("phone","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_class, container, false);

        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        contentLayout = rootView.findViewById(R.id.contentLayout);

        title = rootView.findViewById(R.id.onClassTV);
        title.setText(MyApplication.getFragmentText("ClassFragment"));

        classList = rootView.findViewById(R.id.classList);
        cardView = rootView.findViewById(R.id.classListcardView);
        // Any failure while building the adapter is swallowed and leaves classAdapter null, so a
        // later refreshSelection fails at notifyDataSetChanged.
        try {
            FragmentActivity activity = requireActivity();
            MultiTypeAdapter3 classListAdapter = new MultiTypeAdapter3(3);
            classListAdapter.host = activity;
            classListAdapter.items = items;
            classListAdapter.context = this;
            classAdapter = classListAdapter;
            classList.setLayoutManager(new LinearLayoutManager(requireActivity()));
            classList.setAdapter(classAdapter);
        }catch (Exception e){}
        // With nothing preloaded, the shimmer shows and the content stays hidden until the request
        // answers. ResponseHandler kind 1 receives the result and HomeErrorListener kind 2
        // receives the error.
        if (CollectionUtils.isNullOrEmpty(items)){
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            contentLayout.setVisibility(View.GONE);
            HashMap<String,String> classParams = new HashMap<>();
            classParams.put("courseId",MyApplication.getPreservedStringValue("selected_course_id"));
            String classUrl = AppUtils.buildUrlWithParams("/secure/onBoarding/classes",classParams);
            ResponseHandler resHandler = new ResponseHandler(this,1);
            HomeErrorListener erroHandler = new HomeErrorListener(getActivity(),2);
            JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET,classUrl,null ,resHandler,erroHandler);
            BridgeHost.getInstance(getActivity()).addToRequestQueue(req);
        }else {
            // Preloaded items show at once. The host is then cast to OnboardingActivityNew, so any
            // other CarouselMarker host throws, and asked to restore the selection saved under
            // this class's simple name.
            shimmerLayout.setVisibility(View.GONE);

            shimmerLayout.stopShimmer();

            contentLayout.setVisibility(View.VISIBLE);
            ((OnboardingActivityNew) listener).restoreSavedSelection(ClassFragment.class.getSimpleName());
        }

            // Runs in both branches, so the title and card fade in whether the list is loading or
            // already filled.
            final Animation animationFade = AnimationUtils.loadAnimation(requireContext(), R.anim.fade);
            title.startAnimation(animationFade);
            cardView.startAnimation(animationFade);



        // Null name or phone is logged as an empty string so the event map never holds a null
        // value.
        HashMap<String, String> nameMap = new HashMap<>();
        nameMap.put("phone", phone != null ? phone : "");
        nameMap.put("name", userName != null ? userName : "");
        MyApplication.logEvent("onboarding_name_screen_view", nameMap);

        return rootView;
    }

    /**
     * Must run after onCreateView has built classAdapter. Each item is flagged only when its id
     * equals the chosen id: with a choice whose id is "7", only the item with id "7" ends up
     * selected and all others are cleared. The whole list is then redrawn.
     */
    public void refreshSelection() {
        for (NameIdModel s : ((ArrayList<NameIdModel>) items)) {
            s.setSelected(selectedItem != null && s.getId().equals(selectedItem.getId()));
        }
        classAdapter.notifyDataSetChanged();
    }

}
