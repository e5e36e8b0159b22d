/*
 * Shows subject groups in a RecyclerView, taking the list from the fragment arguments when given
 * and otherwise fetching it from the subject group endpoint. onCreateView binds an adapter to the
 * shared items list and chooses between the shimmer loading state and the filled list. The request
 * hands its response and error to handler objects built with this fragment, and onViewCreated then
 * ties a network observer to the view's lifecycle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.network.NetworkMonitor;
import util.CollectionUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectGroupFragment extends Fragment {

    public static final String ARG_PARAM1 = "param1";
    /**
     * The adapter receives this same list object, so filling or clearing it changes what the
     * adapter shows after a notify.
     */
    public final ArrayList items = new ArrayList<>();
    public MultiTypeAdapter3 adapter;
    public RecyclerView recyclerView;
    public final Gson gson = new Gson();
    public Boolean connectionState = null;
    public TextView title;
    public CardView main;
    public LinearLayout ll3;
    public UserBoardResponseListener listener;
    public NestedScrollView nsv;
    public ShimmerFrameLayout sf;
    public LottieAnimationView lv1;
    public View view;
    /**
     * Set once a request is queued, and nothing in this class resets it, so loadSubjectGroups
     * sends one request per instance.
     */
    public boolean subjectGroupRequested = false;

    public static SubjectGroupFragment newInstance(ArrayList param1) {
       Log.d("class", "Instance: "+param1);
        SubjectGroupFragment fragment = new SubjectGroupFragment();
        Bundle args = new Bundle();

        // The items must be Parcelable to travel through putParcelableArrayList, and onCreate
        // reads them back under the same key.
        args.putParcelableArrayList(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement UserBoardResponseListener, otherwise attaching fails
        // with a ClassCastException.
        listener = (UserBoardResponseListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Clearing first makes items equal to the arguments list rather than appending to it.
            items.clear();
            items.addAll(getArguments().getParcelableArrayList(ARG_PARAM1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subject_group, container, false);
        nsv=view.findViewById(R.id.nsv);
        sf = view.findViewById(R.id.shimmerFramelayout);
        ll3 = view.findViewById(R.id.linearLayout3);
        title = view.findViewById(R.id.titleTextView);
        title.setText(MyApplication.getFragmentText("SubjectGroupFragment"));
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        main = (CardView)view.findViewById(R.id.CardView);
        lv1=view.findViewById(R.id.lottieAnimation);
        lv1.setVisibility(View.GONE);
        // If requireActivity throws because the fragment is detached, the exception is swallowed
        // and the recycler is left without an adapter.
        try {
            FragmentActivity activity = requireActivity();
            adapter=new MultiTypeAdapter3(21);
            adapter.host = activity;
            adapter.items = items;
            adapter.context = this;
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

            recyclerView.setAdapter(adapter);

        } catch (Exception ignored){

        }

        // An empty list means loading: the shimmer covers the content and a request is sent. A
        // list that already has items hides the shimmer at once.
        if (CollectionUtils.isEmptyList(items)) {
            // UI ko loading state me rakho
            setShimmerVisible(true);

            // API call (error handling ke sath)
            loadSubjectGroups();
        } else {
            // Already data hai → shimmer turant band
            setShimmerVisible(false);
        }

        if(!items.isEmpty()){
            try {
                // Posted only when items already exist, so the runnable runs later on the main
                // thread rather than during view creation.
                recyclerView.post(new DelayedDismissRunnable(this,4));

            }catch (Exception ignored){

            }

        }
        // One Animation instance drives both the title and the card, so they slide in together.
        Animation slide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right);
        title.startAnimation(slide);
        main.startAnimation(slide);

        return view;
    }
    public final void loadSubjectGroups() {
        if (subjectGroupRequested) return;   // API repeat block

        // API Call
        HashMap req = new HashMap<>();
        // Sent as query parameters of a GET with no body. The course id is read from the preserved
        // store and the class id through getString2.
        req.put("courseId", MyApplication.getPreservedStringValue("selected_course_id"));
        req.put("classId", MyApplication.getString2("selected_class_id"));
        lv1.setVisibility(View.GONE);

        // The flag is set before the request is built and queued, so a repeat call while it is
        // pending returns at once.
        subjectGroupRequested = true;
        JsonArrayRequest j1 = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/onBoarding/v2/subject/group", req),
                null,
                new ResponseHandler(SubjectGroupFragment.this,3),
                new ErrorCallback(SubjectGroupFragment.this,getActivity(), 29)
        );

        BridgeHost.getInstance(getActivity()).addToRequestQueue(j1);
    }
    /**
     * true starts and shows the shimmer and hides the content layout; false stops and hides the
     * shimmer before showing the content.
     */
    public final void setShimmerVisible(boolean visible) {
        if (visible) {
            sf.setVisibility(View.VISIBLE);
            sf.startShimmer();
            ll3.setVisibility(View.GONE);
        } else {
            sf.stopShimmer();
            sf.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The observer is bound to getViewLifecycleOwner, so it follows the view rather than the
        // fragment, and a recreated view gets a new monitor and observer.
        super.onViewCreated(view, savedInstanceState);
        // 🔥 OBSERVE INTERNET CONNECTION
        new NetworkMonitor(requireContext()).observe(
                getViewLifecycleOwner(),
                new NetworkStatusObserver(this, view)
        );


    }
}
