package app.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.FeedAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniPlayerPosition;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoStepsConfig;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class TodoStepsFragment extends Fragment {

    /**
     * Holds UserSyllabusOrder items; setupRecycler hands this same list object to the adapter, so
     * both count methods read whatever state its items hold.
     */
    public ArrayList syllabusOrders = new ArrayList<>();

    public TextView headerText;
    public TextView subtitleText;
    public TextView bodyText;

    public RelativeLayout rootLayout;

    public CardView primaryCard;
    public RecyclerView recycler;
    public CardView nextCard;

    public TextView nextLabel;
    public ImageView nextIcon;

    /**
     * Created in setupRecycler; ScrollListener mode 0 reads its items to find the last row.
     */
    public FeedAdapter adapter;

    public MiniVideoPlayerConfig videoConfig;
    public MiniVideoPlayer miniPlayer;

    public TodoCallback listener;

    public String subject;

    /**
     * Stays null until loadTodoConfig parses the remote value; while it is null, every text and
     * adapter label falls back to a string resource.
     */
    public TodoStepsConfig todoConfig;

    public int stepNumber;
    public int stepCount;

    /**
     * ScrollListener mode 0 sets this when the last row becomes fully visible and clears it when
     * the first row is fully visible again.
     */
    public boolean reachedEnd = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Packs every input into the arguments Bundle under the keys that onCreate reads back, so the
     * values survive the system recreating the fragment.
     */
    public static TodoStepsFragment newInstance(
            ArrayList orders,
            String subject,
            int stepNumber,
            int stepCount,
            MiniVideoPlayerConfig videoConfig) {

        TodoStepsFragment fragment = new TodoStepsFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList(
                "userSyllabusOrders",
                orders
        );

        args.putString(
                "subject",
                subject
        );

        args.putInt(
                "stepNumber",
                stepNumber
        );

        args.putInt(
                "stepCount",
                stepCount
        );

        args.putParcelable(
                "miniVideo",
                videoConfig
        );

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Counts the orders whose isEnabled is true; an empty list gives 0.
     */
    public final int countEnabled() {

        int count = 0;

        for (UserSyllabusOrder order : (ArrayList<UserSyllabusOrder>) syllabusOrders) {

            if (order.isEnabled()) {

                count++;
            }
        }

        return count;
    }

    /**
     * An order counts only if it is both enabled and selected; for example, 3 enabled orders with
     * 2 selected, plus 1 disabled but selected order, give 2.
     */
    public final int countSelected() {

        int count = 0;

        for (UserSyllabusOrder order : (ArrayList<UserSyllabusOrder>) syllabusOrders) {

            if (order.isEnabled() && order.isSelected()) {

                count++;
            }
        }

        return count;
    }

    public final void setupRecycler() {

        Context context = getContext();

        // Non-empty config text wins, and a missing config or empty text uses the bundled string
        // resource; uncheckedLabel is chosen by the same rule.
        String checkedLabel =
                todoConfig != null
                        && StringUtils.isNotEmpty(todoConfig.getChapterCheckedText())
                        ? todoConfig.getChapterCheckedText()
                        : getString(2132019301);

        String uncheckedLabel =
                todoConfig != null
                        && StringUtils.isNotEmpty(todoConfig.getChapterUnCheckedText())
                        ? todoConfig.getChapterUnCheckedText()
                        : getString(2132019300);

        // The adapter fields are filled in right after construction and before setAdapter, so they
        // are in place before the first bind.
        FeedAdapter feedAdapter = new FeedAdapter(6);
        feedAdapter.owner = context;
        feedAdapter.items = syllabusOrders;
        feedAdapter.callback = checkedLabel;
        feedAdapter.extra = uncheckedLabel;
        feedAdapter.source = this;
        adapter = feedAdapter;

        recycler.setLayoutManager(
                new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        );

        recycler.setAdapter(adapter);

        nextCard.setOnClickListener(new SwitchClickListener(this, 0));

        recycler.addOnScrollListener(new ScrollListener(this, 0));

        // A global layout callback fires after every layout pass, so the next card's visibility is
        // checked again whenever the content height changes.
        recycler.getViewTreeObserver()
                .addOnGlobalLayoutListener(new LayoutVisibilityListener(this, 0));
    }

    public final void loadTodoConfig() {

        try {

            // The key ends with the stored language value, so each language reads its own remote
            // config entry.
            String configKey =
                    "todo_chapter_selection_"
                            + MyApplication.getString2(
                                    "My_Lang"
                            );

            String configJson =
                    FirebaseRemoteConfig.getInstance().getString(configKey);

            todoConfig =
                    new Gson().fromJson(
                            configJson,
                            TodoStepsConfig.class
                    );

            // Each text follows the same rule: config text that is JSON is turned into styled text
            // after placeholder substitution, non-JSON config text is set unchanged, and otherwise
            // the resource string is used. In the subtitle, {0} becomes the subject, or nothing
            // when the subject is empty.
            subtitleText.setText(

                    todoConfig != null
                            && StringUtils.isNotEmpty(
                            todoConfig.getSubHeaderText()
                    )

                            ? (AppUtils.isJsonString(
                            todoConfig.getSubHeaderText()

                    )

                            ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(
                            requireContext(),

                            todoConfig.getSubHeaderText()
                                    .replace(
                                            "{0}",

                                            StringUtils.isNotEmpty(subject)
                                                    ? subject
                                                    : ""
                                    )

                    )

                            : todoConfig.getSubHeaderText())

                            : getString(
                                    2132017630
                            )
            );

            bodyText.setText(

                    todoConfig != null
                            && StringUtils.isNotEmpty(
                            todoConfig.getBodyText()
                    )

                            ? (AppUtils.isJsonString(
                            todoConfig.getBodyText()

                    )

                            ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(
                            requireContext(),
                            todoConfig.getBodyText()

                    )

                            : todoConfig.getBodyText())

                            : getString(
                                    2132018397
                            )
            );

            // In the header, {0} becomes the step position; for example, stepNumber 2 and
            // stepCount 5 give "2/5".
            headerText.setText(

                    todoConfig != null
                            && StringUtils.isNotEmpty(
                            todoConfig.getHeaderText()
                    )

                            ? (AppUtils.isJsonString(
                            todoConfig.getHeaderText()

                    )

                            ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(
                            requireContext(),

                            todoConfig.getHeaderText()
                                    .replace(
                                            "{0}",

                                            String.format(

                                                    stepNumber
                                                            + "/"
                                                            + stepCount
                                            )
                                    )

                    )

                            : todoConfig.getHeaderText())

                            : getString(
                                    2132019160
                            )
            );

        } catch (Exception e) {

            // A failure here shows the string-resource texts and lets onCreateView go on.
            e.printStackTrace();

            subtitleText.setText(getString(2132017630));
            bodyText.setText(getString(2132018397));
            headerText.setText(getString(2132019160));
        }
    }

    public final void showMiniPlayer() {

        try {

            // Returns before reading the config when the layout has no player view.
            if (miniPlayer == null) {

                return;
            }

            if (videoConfig != null
                    && StringUtils.isNotEmpty(
                    videoConfig.getVideoUrl()
            )) {

                // The layout params are built against the player's current parent, with gravity
                // defaulting to BOTTOM_END and each margin converted from dp to pixels for this
                // device.
                ViewGroup parentView =
                        (ViewGroup) miniPlayer.getParent();

                ViewGroup.LayoutParams layoutParams =
                        MiniVideoPlayer.createLayoutParams(

                                parentView,

                                videoConfig.getGravity() != null
                                        ? videoConfig.getGravity()
                                        : MiniPlayerPosition.BOTTOM_END,

                                AppUtils.dpToPx(
                                        requireContext(),
                                        videoConfig.getMarginStartDp()
                                ),

                                AppUtils.dpToPx(
                                        requireContext(),
                                        videoConfig.getMarginTopDp()
                                ),

                                AppUtils.dpToPx(
                                        requireContext(),
                                        videoConfig.getMarginEndDp()
                                ),

                                AppUtils.dpToPx(
                                        requireContext(),
                                        videoConfig.getMarginBottomDp()
                                )
                        );

                miniPlayer.setLayoutParams(layoutParams);

                miniPlayer.playVideo(
                        videoConfig,
                        "f"
                );

                miniPlayer.setVisibility(View.VISIBLE);

            } else {

                // A config with no video URL hides the player.
                miniPlayer.setVisibility(View.GONE);
            }

        } catch (Exception e) {

            // Any failure while placing or starting the video is printed and swallowed, so the
            // caller in onCreateView goes on.
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        listener = (TodoCallback) context;
    }

    @Override
    public final void onCreate(
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With no arguments, the fields keep their defaults: an empty list, a null subject and
        // video config, and zero step values.
        if (getArguments() != null) {

            syllabusOrders =
                    getArguments()
                            .getParcelableArrayList(
                                    "userSyllabusOrders"
                            );

            subject =
                    getArguments()
                            .getString(
                                    "subject"
                            );

            stepNumber =
                    getArguments()
                            .getInt(
                                    "stepNumber"
                            );

            stepCount =
                    getArguments()
                            .getInt(
                                    "stepCount"
                            );

            videoConfig =
                    getArguments()
                            .getParcelable(
                                    "miniVideo"
                            );
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        View root =
                inflater.inflate(
                        2131558759,
                        container,
                        false
                );

        rootLayout = root.findViewById(R.id.mainLayout);

        headerText = root.findViewById(R.id.headerText);
        subtitleText = root.findViewById(R.id.subtitleText);
        bodyText = root.findViewById(R.id.bodyText);

        primaryCard = root.findViewById(R.id.primaryCard);
        recycler = root.findViewById(R.id.recycler);
        nextCard = root.findViewById(R.id.nextCard);

        nextLabel = root.findViewById(R.id.nextLabel);
        nextIcon = root.findViewById(R.id.nextIcon);

        miniPlayer = root.findViewById(R.id.miniVideoPlayer);

        // Order matters: loadTodoConfig must run before setupRecycler so the adapter labels see
        // the parsed config. Any exception skips the remaining steps without a trace, but the
        // inflated view is still returned.
        try {

            showMiniPlayer();

            loadTodoConfig();

            setupRecycler();

            // One animation instance is started on all three texts, so they animate in step.
            Animation animation =
                    AnimationUtils.loadAnimation(
                            requireContext(),
                            2130772036
                    );

            headerText.startAnimation(animation);
            subtitleText.startAnimation(animation);
            bodyText.startAnimation(animation);

            // DelayedAction in mode 0 runs on the main thread 200 ms after the view is built.
            new Handler().postDelayed(
                    new DelayedAction(this, 0),
                    200
            );

        } catch (Exception ignored) {
        }

        return root;
    }

    @Override
    public final void onSaveInstanceState(
            Bundle outState) {

        super.onSaveInstanceState(outState);

        // Writes the same keys as newInstance; onCreate takes its values from the arguments
        // Bundle.
        outState.putParcelableArrayList(
                "userSyllabusOrders",
                syllabusOrders
        );

        outState.putString(
                "subject",
                subject
        );

        outState.putInt(
                "stepNumber",
                stepNumber
        );

        outState.putInt(
                "stepCount",
                stepCount
        );

        outState.putParcelable(
                "miniVideo",
                videoConfig
        );
    }
}
