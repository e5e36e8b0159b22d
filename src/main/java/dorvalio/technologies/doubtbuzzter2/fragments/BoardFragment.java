/*
 * Shows a titled card holding a vertical RecyclerView of items handed in through the fragment
 * arguments. If no items were given, a shimmer placeholder replaces the content and the course
 * list is requested from the onboarding endpoint, with the result handed to ResponseHandler. The
 * adapter holds the same list object as the fragment, so both always see the same items. The host
 * activity must implement HostCallback2.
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.bridge.JsonArrayRequest;
import app.bridge.BridgeHost;
import util.CollectionUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class BoardFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the item list and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Created once in the constructor and never reassigned, so the adapter, which holds this same
     * reference, sees every later change to it.
     */
    public final ArrayList items;


    public final Gson gson;

    public HostCallback2 listener;

    public RecyclerView recyclerView;
    public TextView titleView;
    public CardView cardView;
    public MultiTypeAdapter3 adapter;
    public ShimmerFrameLayout shimmerLayout;
    public ConstraintLayout contentLayout;
    public static final int DEFAULT_MODE = 0;



    public BoardFragment() {
        items = new ArrayList<>();
        gson =  new Gson();
    }

    /**
     * The list is stored as a parcelable array list, so every element must be Parcelable.
     */
    public static BoardFragment newInstance(ArrayList param1) {
        Log.d("BoardList", "newInstance: "+param1);
        BoardFragment fragment = new BoardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host activity does not implement
        // HostCallback2.
        listener = (HostCallback2) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("fragment called", "onCreate baord fragmet : ");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Copies into the existing list rather than replacing it, which keeps the reference
            // the adapter will share.
            items.addAll(getArguments().getParcelableArrayList(ARG_PARAM1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("fragment called", "onCreate baord fragmet view created : ");
        View v = inflater.inflate(R.layout.fragment_board, container, false);
        shimmerLayout = v.findViewById(R.id.shimmer_view);
        contentLayout = v.findViewById(R.id.container_view);
        titleView = v.findViewById(R.id.carousel_title);
        cardView = v.findViewById(R.id.carousel_card);

        recyclerView = v.findViewById(R.id.carousel_rv);
        // Any exception while setting up the adapter is swallowed, leaving the RecyclerView
        // without an adapter while the rest of the view still loads.
        try {
            FragmentActivity activity = requireActivity();
            MultiTypeAdapter3 boardAdapter = new MultiTypeAdapter3(0);
            boardAdapter.host = activity;
            boardAdapter.items = items;
            boardAdapter.context = this;
            adapter = boardAdapter;
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            recyclerView.setAdapter(adapter);
        } catch (Exception ignored) {

        }
        // The title comes from application text stored under the key "BoardFragment".
        titleView.setText(MyApplication.getFragmentText("BoardFragment"));
        // With no items, the shimmer shows and the content is hidden until the request below is
        // answered.
        if (CollectionUtils.isEmptyList(items)) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            contentLayout.setVisibility(View.GONE);

            HashMap params = new HashMap<>();
            params.put("boardAvailable", Boolean.TRUE);
            params.put("classId", "");
            params.put("cbseOption", Boolean.TRUE);
            String url = AppUtils.buildUrlWithParams("/secure/onBoarding/coursesV3", params);
            // Method 0 is GET in Volley; replies go to ResponseHandler with code 0 and errors to
            // HomeErrorListener with code 1.
            JsonArrayRequest jsonArrayRequest =
                    new JsonArrayRequest
                            (0, url, null, new ResponseHandler(BoardFragment.this, 0), new HomeErrorListener(getActivity(), 1));
            BridgeHost.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);

        } else {
            // Items are already present, so no request is made and the content shows at once.
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            contentLayout.setVisibility(View.VISIBLE);
        }

        // One animation instance is started on both views, so the title and the card slide in
        // together.
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.left_to_right);
        titleView.startAnimation(animation);
        cardView.startAnimation(animation);
        return v;
    }
}
