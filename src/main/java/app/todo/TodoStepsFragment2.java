package app.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniPlayerPosition;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoStepsConfig;

import com.google.gson.Gson;

import org.apache.commons.lang3.StringUtils;


public class TodoStepsFragment2 extends Fragment {
    /**
     * One-based or zero-based is not enforced; it is shown with stepCount as "number/count" only
     * in a JSON header.
     */
    public int stepNumber;
    public int stepCount;
    /**
     * Stays null when the remote string is empty, since Gson returns null for empty input, and
     * then every label uses its resource default.
     */
    public TodoStepsConfig stepsConfig;
    /**
     * Null when there are no arguments or no miniVideo entry, in which case the player is hidden.
     */
    public MiniVideoPlayerConfig miniPlayerConfig;

    public CardView cardView;
    public CardView badgeCard;
    public ImageView iconView;
    public TextView headerView;
    public TextView morningTimeView;
    public TextView afternoonTimeView;
    public TextView eveningTimeView;
    public TextView nightTimeView;
    public TextView badgeText;
    public TextView footerText;
    public TextView subHeaderView;
    public TextView modeView;
    public MiniVideoPlayer miniPlayer;

    /**
     * The cast below makes attaching to a host that is not a TodoStepsHost fail right away with a
     * ClassCastException.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // the host activity is required to implement TodoStepsHost
        TodoStepsHost dataListener = (TodoStepsHost) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, stepNumber and stepCount keep their default 0 and the player config
        // stays null.
        if (getArguments() != null) {
            stepNumber = getArguments().getInt("stepNumber");
            stepCount = getArguments().getInt("stepCount");
            miniPlayerConfig = getArguments().getParcelable("miniVideo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.orbiq_todo_steps_fragment2, container, false);

        NestedScrollView todoStepsLayout = view.findViewById(R.id.todoStepsLayout);
        subHeaderView = view.findViewById(R.id.subHeaderView);
        headerView = view.findViewById(R.id.headerView);
        miniPlayer = view.findViewById(R.id.miniPlayer);
        modeView = view.findViewById(R.id.modeView);
        morningTimeView = view.findViewById(R.id.morningTimeView);
        afternoonTimeView = view.findViewById(R.id.afternoonTimeView);
        eveningTimeView = view.findViewById(R.id.eveningTimeView);
        nightTimeView = view.findViewById(R.id.nightTimeView);
        cardView = view.findViewById(R.id.cardView);
        badgeCard = view.findViewById(R.id.badgeCard);
        iconView = view.findViewById(R.id.iconView);
        ImageView infoImage = view.findViewById(R.id.infoImage);
        badgeText = view.findViewById(R.id.badgeText);
        footerText = view.findViewById(R.id.footerText);
        LinearLayout horizontal1 = view.findViewById(R.id.horizontal1);
        LinearLayout horizontalgreen = view.findViewById(R.id.horizontalgreen);
        LinearLayout horizontalgreen1 = view.findViewById(R.id.horizontalgreen1);
        LinearLayout horizontal1blue = view.findViewById(R.id.horizontal1blue);
        LinearLayout horizontal2 = view.findViewById(R.id.horizontal2);
        LinearLayout horizontalgren2 = view.findViewById(R.id.horizontalgren2);
        LinearLayout horizontal2green1 = view.findViewById(R.id.horizontal2green1);
        LinearLayout horizontal2blue = view.findViewById(R.id.horizontal2blue);
        LinearLayout horizontal3 = view.findViewById(R.id.horizontal3);
        LinearLayout horizontal3green = view.findViewById(R.id.horizontal3green);
        LinearLayout horizontal3green1 = view.findViewById(R.id.horizontal3green1);
        LinearLayout horizontal3blue = view.findViewById(R.id.horizontal3blue);
        LinearLayout horizontal4 = view.findViewById(R.id.horizontal4);
        LinearLayout horizontal4green = view.findViewById(R.id.horizontal4green);
        LinearLayout horizontal4green1 = view.findViewById(R.id.horizontal4green1);
        LinearLayout horizontal4blue = view.findViewById(R.id.horizontal4blue);
        TextView criticalTextnew = view.findViewById(R.id.criticalTextnew);
        TextView criticalText = view.findViewById(R.id.criticalText);
        TextView extraTextnew = view.findViewById(R.id.extraTextnew);
        TextView extraText = view.findViewById(R.id.extraText);
        TextView basicTextnew = view.findViewById(R.id.basicTextnew);
        TextView basicText = view.findViewById(R.id.basicText);
        TextView advanceTextnew = view.findViewById(R.id.advanceTextnew);
        TextView advanceText = view.findViewById(R.id.advanceText);

        try {
            // The player is shown only when the view exists, a config was passed and its video URL
            // is non-empty; otherwise it is hidden if present.
            if(miniPlayer != null && miniPlayerConfig != null && StringUtils.isNotEmpty(miniPlayerConfig.getVideoUrl())) {

                // A config with no gravity places the player at the bottom-end corner.
                MiniPlayerPosition gravity = miniPlayerConfig.getGravity() != null ? miniPlayerConfig.getGravity() : MiniPlayerPosition.BOTTOM_END;

                // Margins are configured in dp and converted to pixels, and the params are built
                // for the player's parent layout type.
                ViewGroup.LayoutParams params = MiniVideoPlayer.createLayoutParams(
                        (ViewGroup) miniPlayer.getParent(),
                        gravity,
                        AppUtils.dpToPx(requireContext(), miniPlayerConfig.getMarginStartDp()),
                        AppUtils.dpToPx(requireContext(), miniPlayerConfig.getMarginTopDp()),
                        AppUtils.dpToPx(requireContext(), miniPlayerConfig.getMarginEndDp()),
                        AppUtils.dpToPx(requireContext(), miniPlayerConfig.getMarginBottomDp())
                );
                miniPlayer.setLayoutParams(params);
                miniPlayer.playVideo(miniPlayerConfig, "n");
                // Made visible only after its layout params are set and playback has started.
                miniPlayer.setVisibility(View.VISIBLE);
            }
            else if(miniPlayer != null) {
                miniPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The key ends with the stored language value, so each language reads its own remote
            // config entry.
            String result = FirebaseRemoteConfig.getInstance().getString("todo_time_selection_" + MyApplication.getString2("My_Lang"));
            // Malformed JSON throws here, the catch below skips every label assignment, and all
            // labels keep their inflated text.
            stepsConfig = new Gson().fromJson(result, TodoStepsConfig.class);

            // Every label follows the same rule: config text that passes isJsonString is rendered
            // as styled text, other non-empty text is shown as is, and missing or empty text falls
            // back to a string resource.
            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getSubHeaderText())) {
                if (AppUtils.isJsonString(stepsConfig.getSubHeaderText())) {
                    subHeaderView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getSubHeaderText()));
                } else {
                    subHeaderView.setText(stepsConfig.getSubHeaderText());
                }
            } else {
                subHeaderView.setText(getString(R.string.todo_steps_subheader2));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getHeaderText())) {
                if (AppUtils.isJsonString(stepsConfig.getHeaderText())) {
                    // Only a JSON header gets {0} replaced; e.g. step 2 of 5 turns {0} into "2/5",
                    // while a plain-text header is shown without substitution.
                    String headerText = stepsConfig.getHeaderText().replace("{0}", String.format(stepNumber + "/" + stepCount));
                    headerView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), headerText));
                } else {
                    headerView.setText(stepsConfig.getHeaderText());
                }
            } else {
                headerView.setText(getString(R.string.todo_steps_header));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getModeText())) {
                if (AppUtils.isJsonString(stepsConfig.getModeText())) {
                    modeView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getModeText()));
                } else {
                    modeView.setText(stepsConfig.getModeText());
                }
            } else {
                modeView.setText(getString(R.string.todo_steps_taka));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getMorningTimeText())) {
                if (AppUtils.isJsonString(stepsConfig.getMorningTimeText())) {
                    morningTimeView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getMorningTimeText()));
                } else {
                    morningTimeView.setText(stepsConfig.getMorningTimeText());
                }
            } else {
                morningTimeView.setText(getString(R.string.todo_steps_pibo));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getAfternoonTimeText())) {
                if (AppUtils.isJsonString(stepsConfig.getAfternoonTimeText())) {
                    afternoonTimeView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getAfternoonTimeText()));
                } else {
                    afternoonTimeView.setText(stepsConfig.getAfternoonTimeText());
                }
            } else {
                afternoonTimeView.setText(getString(R.string.todo_steps_patiago));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getEveningTimeText())) {
                if (AppUtils.isJsonString(stepsConfig.getEveningTimeText())) {
                    eveningTimeView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getEveningTimeText()));
                } else {
                    eveningTimeView.setText(stepsConfig.getEveningTimeText());
                }
            } else {
                eveningTimeView.setText(getString(R.string.todo_steps_patiaLa));
            }

            if (stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getNightTimeText())) {
                if (AppUtils.isJsonString(stepsConfig.getNightTimeText())) {
                    nightTimeView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getNightTimeText()));
                } else {
                    nightTimeView.setText(stepsConfig.getNightTimeText());
                }
            } else {
                nightTimeView.setText(getString(R.string.todo_steps_jagte_raho));
            }

        } catch (Exception e) {
            // One failing label stops the labels after it, which then keep their inflated text.
            e.printStackTrace();
        }

        // The colors are set regardless of whether the remote config step succeeded.
        cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.orbiq_todo_background));
        badgeText.setTextColor(ContextCompat.getColor(requireContext(), R.color.orbiq_blue_color));

        badgeCard.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.orbiq_blue_color));
        footerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.orbiq_blue_200));

        // The icon takes orbiq_blue_color like the badge, and the info image takes orbiq_blue_200
        // like the footer text.
        ColorStateList tintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.orbiq_blue_color));
        iconView.setImageTintList(tintList);

        ColorStateList tintList2 = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.orbiq_blue_200));
        infoImage.setImageTintList(tintList2);



        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the step fields and player config under the same keys the fragment arguments use.
        outState.putInt("stepNumber", stepNumber);
        outState.putInt("stepCount", stepCount);
        outState.putParcelable("miniVideo", miniPlayerConfig);
    }

}
