/*
 * Runs the subject-selection step of the to-do flow. It lists the subject models received as
 * arguments in a RecyclerView and shows remotely configured texts, a looping Lottie animation and
 * an optional mini video player. onCreate takes the list and video config from the arguments.
 * onCreateView wires the views, the adapter and an entry animation, then enables the root click
 * listener 200 ms later through handler. countSelected counts the selected models in the list the
 * adapter also holds, and the host Context must implement SubjectSelectionListener.
 */
package app.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.model.ToDoSubjectSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniPlayerPosition;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoStepsConfig;

import app.adapter.MultiTypeAdapter3;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SubjectSelectionFragment extends Fragment {
    public ConstraintLayout rootLayout;
    public TextView headerView, subHeaderView, bodyView;
    public LinearLayout contentLayout;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in onAttach from the host Context.
     */
    public SubjectSelectionListener listener;
    public Handler handler;

    /**
     * Starts as an empty list and is replaced by the argument list in onCreate when arguments
     * exist.
     */
    public ArrayList<ToDoSubjectSelectionModel> subjectModels = new ArrayList<>();
    public MultiTypeAdapter3 adapter;
    public RecyclerView recyclerView;

    public LottieAnimationView lottieView;
    public TodoStepsConfig stepsConfig;
    public MiniVideoPlayerConfig miniVideoConfig;
    public MiniVideoPlayer miniVideoPlayer;

    public SubjectSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Linear count of models whose isSelected is true, starting from DEFAULT_VALUE. With 3 of 5
     * selected it returns 3, and an empty list returns 0.
     */
    public int countSelected() {
        int defaultCount = DEFAULT_VALUE;
        ToDoSubjectSelectionModel model;
        for (int i = 0; i < subjectModels.size(); i++) {
            model = subjectModels.get(i);
            if (model.isSelected()) {
                defaultCount++;
            }
        }
        return defaultCount;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException on attach if the host does not implement
        // SubjectSelectionListener.
        listener = (SubjectSelectionListener) context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the arguments are read here and savedInstanceState is ignored, so after
            // recreation the list comes from the arguments again.
            subjectModels = getArguments().getParcelableArrayList("subjectModelList");
            miniVideoConfig = getArguments().getParcelable("miniVideo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subject_selection, container, false);

        rootLayout = view.findViewById(R.id.root_layout);

        LinearLayout noneSelectedLayout = view.findViewById(R.id.none_selected_button);
        LinearLayout allSelectedLayout = view.findViewById(R.id.all_selected_button);

        headerView = view.findViewById(R.id.txt_heading);
        subHeaderView = view.findViewById(R.id.txt_subheading);
        bodyView = view.findViewById(R.id.txt_description);
        contentLayout = view.findViewById(R.id.content);
        recyclerView = view.findViewById(R.id.rv_subjects);
        lottieView = view.findViewById(R.id.lv_todo);

        miniVideoPlayer = view.findViewById(R.id.mv_mini_player);

        // The animation loops as soon as the view is built. onPause cancels it and onResume
        // restarts it.
        lottieView.playAnimation();
        lottieView.loop(true);

        try {
            // Same placement rules as the exam-date step: shown only with a view, a config and a
            // non-empty URL, BOTTOM_END by default, margins converted from dp to pixels, and
            // hidden otherwise.
            if (miniVideoPlayer != null && miniVideoConfig != null && StringUtils.isNotEmpty(miniVideoConfig.getVideoUrl())) {
                ViewGroup.LayoutParams params = MiniVideoPlayer.createLayoutParams((ViewGroup) miniVideoPlayer.getParent(),
                        miniVideoConfig.getGravity() != null ? miniVideoConfig.getGravity() : MiniPlayerPosition.BOTTOM_END,
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginStartDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginTopDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginEndDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginBottomDp())
                );

                miniVideoPlayer.setLayoutParams(params);

                miniVideoPlayer.playVideo(miniVideoConfig, "l");
                miniVideoPlayer.setVisibility(View.VISIBLE);
            } else if (miniVideoPlayer != null) {
                miniVideoPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String isEnKey = "todo_subject_selection_" + MyApplication.getString2("My_Lang");
            String data = FirebaseRemoteConfig.getInstance().getString(isEnKey);

            Gson gson = new Gson();
            // There is no inner catch here, so malformed JSON jumps to the outer catch and skips
            // all three setText calls. The views then keep their layout text instead of the
            // resource fallbacks.
            stepsConfig = gson.fromJson(data, TodoStepsConfig.class);

            subHeaderView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getSubHeaderText()) ? AppUtils.isJsonString(stepsConfig.getSubHeaderText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getSubHeaderText()) : stepsConfig.getSubHeaderText() : getString(R.string.select_to_do));
            bodyView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getBodyText()) ? AppUtils.isJsonString(stepsConfig.getBodyText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getBodyText()) : stepsConfig.getBodyText() : getString(R.string.we_have_created_a_personalised_todo_list_for_you));
            // "{0}" is fixed to "1" here in both the styled and the plain branch.
            headerView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getHeaderText()) ? AppUtils.isJsonString(stepsConfig.getHeaderText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getHeaderText().replace("{0}", "1")) : stepsConfig.getHeaderText().replace("{0}", "1") : getString(R.string.when_is_your_exam));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The adapter receives the same list object as subjectModels, so countSelected reads
            // the state held in that list. Any setup exception is swallowed without a log.
            adapter = new MultiTypeAdapter3(25);
            adapter.host = requireActivity();
            adapter.items = subjectModels;
            adapter.context = this;
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }

        // One animation instance drives all four views, so they slide in together.
        Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.swipe_right_in);

        contentLayout.startAnimation(animation);
        subHeaderView.startAnimation(animation);
        lottieView.startAnimation(animation);
        bodyView.startAnimation(animation);

        // Created on the thread running onCreateView. The root click listener is installed only
        // after 200 ms, and onPause removes that pending post, so pausing earlier leaves the root
        // without the listener.
        handler = new Handler();
        handler.postDelayed(this::enableClick, 200);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the argument keys, but onCreate here reads only the arguments.
        outState.putParcelableArrayList("subjectModelList", subjectModels);
        outState.putParcelable("miniVideo", miniVideoConfig);
    }

    @Override
    public void onPause() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // The Lottie animation is cancelled before super.onPause, and video playback is paused
        // after it.
        lottieView.cancelAnimation();
        super.onPause();
        if (miniVideoPlayer != null && miniVideoPlayer.player != null) {
            miniVideoPlayer.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lottieView.playAnimation();
        lottieView.loop(true);
        if (miniVideoPlayer != null && miniVideoPlayer.player != null) {
            miniVideoPlayer.player.setPlayWhenReady(true);
        }
    }

    /**
     * Taps within 500 ms of the last accepted one are dropped, and accepted taps only record their
     * time. The timestamp is held per listener instance.
     */
    public void enableClick() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            private long mLastClickTime = 0;

            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within 500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        });
    }
}
