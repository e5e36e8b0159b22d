/*
 * Runs the exam-date step of a to-do flow. It shows remotely configured texts, an optional mini
 * video player and a date picker limited to a start/end range, and reports the chosen date to the
 * host activity. newInstance packs the values into arguments, onCreate unpacks them (a saved
 * examDate wins over the argument), and onCreateView builds the views and finishes by calling
 * initializeDatePicker. Every date is an MM/dd/yyyy string in UTC. The current choice lives in
 * examDate, is pushed to the host's ValueListener on setup and on each picker change, and is saved
 * by onSaveInstanceState.
 */
package app.todo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniPlayerPosition;
import dorvalio.technologies.doubtbuzzter2.model.player.MiniVideoPlayerConfig;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TodoStepsConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ExamDateFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;


    /**
     * Set in onAttach from the host Context; it receives every formatted date, including the
     * initial default.
     */
    public ValueListener callback;

    public Handler handler;

    /**
     * stepNumber and stepCount only feed the "{0}" counter in the header text, for example "1/4".
     */
    public int stepCount;
    public int stepNumber;
    public boolean hideHeader;

    /**
     * MM/dd/yyyy strings; a blank start or end date is replaced by a computed bound in
     * initializeDatePicker, and examDate tracks the current selection.
     */
    public String startDate, endDate, examDate;
    public TextView headerView, subHeaderView, bodyView, examDateView;
    public ScrollView scrollView;

    public TodoStepsConfig stepsConfig;
    public DatePicker datePicker;

    public ConstraintLayout rootLayout;
    public CardView cardView;
    public MiniVideoPlayerConfig miniVideoConfig;
    public MiniVideoPlayer miniVideoPlayer;


    public ExamDateFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the values into the argument Bundle. stepNumber is always stored as 1, so the header
     * counter reads "1/stepCount". A null or blank examDate lets initializeDatePicker default to
     * the start date.
     */
    public static ExamDateFragment newInstance(String startDate, String endDate, int stepCount, String examDate, boolean hideHeader, MiniVideoPlayerConfig miniVideoConfig) {
        ExamDateFragment fragment = new ExamDateFragment();
        Bundle args = new Bundle();
        args.putString("startDate", startDate);
        args.putString("endDate", endDate);
        args.putInt("stepNumber", 1);
        args.putInt("stepCount", stepCount);
        args.putString("examDate", examDate);
        args.putBoolean("hideHeader", hideHeader);
        args.putParcelable("miniVideo", miniVideoConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ValueListener, so a wrong host
        // fails on attach rather than when a date is first reported.
        callback = (ValueListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startDate = getArguments().getString("startDate");
            endDate = getArguments().getString("endDate");
            stepNumber = getArguments().getInt("stepNumber");
            stepCount = getArguments().getInt("stepCount");
            examDate = getArguments().getString("examDate");
            hideHeader = getArguments().getBoolean("hideHeader");
            miniVideoConfig = getArguments().getParcelable("miniVideo");
        }
        // A date saved by onSaveInstanceState replaces the argument's, so a recreated fragment
        // keeps the user's pick. getString falls back to the argument value when the key is
        // absent.
        if (savedInstanceState != null) {
            examDate = savedInstanceState.getString("examDate", examDate);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_date, container, false);

        subHeaderView = view.findViewById(R.id.txt_subheading);
        headerView = view.findViewById(R.id.txt_heading);
        bodyView = view.findViewById(R.id.txt_exam_description);
        scrollView = view.findViewById(R.id.scroll_view);
        rootLayout = view.findViewById(R.id.layout_exam_date);
        examDateView = view.findViewById(R.id.txt_exam_text);
        datePicker = view.findViewById(R.id.datepicker_todo);
        cardView = view.findViewById(R.id.card_home);
        miniVideoPlayer = view.findViewById(R.id.mv_mini_player);

        // Giving the root layout a listener makes it consume taps. Each accepted tap only records
        // its time, and that field belongs to this one listener instance.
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

        try {
            // The player is shown only when the view exists, a config was passed and its video URL
            // is non-empty. Gravity defaults to BOTTOM_END, and the four dp margins are converted
            // to pixels for the parent's layout params. Any failure is printed and view setup
            // continues.
            if (miniVideoPlayer != null && miniVideoConfig != null && StringUtils.isNotEmpty(miniVideoConfig.getVideoUrl())) {

                ViewGroup.LayoutParams params = MiniVideoPlayer.createLayoutParams((ViewGroup) miniVideoPlayer.getParent(),
                        miniVideoConfig.getGravity() != null ? miniVideoConfig.getGravity() : MiniPlayerPosition.BOTTOM_END,
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginStartDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginTopDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginEndDp()),
                        AppUtils.dpToPx(requireContext(), miniVideoConfig.getMarginBottomDp())
                );

                miniVideoPlayer.setLayoutParams(params);

                miniVideoPlayer.playVideo(miniVideoConfig, "j");
                miniVideoPlayer.setVisibility(View.VISIBLE);
            } else if (miniVideoPlayer != null) {
                miniVideoPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The remote config key is suffixed with the stored language value, so each language
            // reads its own text set.
            String isEnKey = "todo_exam_selection_" + MyApplication.getString2("My_Lang");
            String data = FirebaseRemoteConfig.getInstance().getString(isEnKey);

            Gson gson = new Gson();
            try {
                // Malformed JSON leaves stepsConfig null, which sends every text below to its
                // string resource.
                stepsConfig = gson.fromJson(data, TodoStepsConfig.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                stepsConfig = null;
            }

            // Each text falls back to a string resource when the config or that field is empty.
            // Text that looks like JSON goes through helper.AppUtils.buildStyledText; any other text is shown as
            // is.
            subHeaderView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getSubHeaderText()) ? AppUtils.isJsonString(stepsConfig.getSubHeaderText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getSubHeaderText()) : stepsConfig.getSubHeaderText() : getString(R.string.your_exam_date));
            // With stepNumber 1 and stepCount 4, "{0}" becomes "1/4". The substitution is applied
            // only on the styled (JSON) branch, and String.format receives the already joined text
            // as its pattern.
            headerView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getHeaderText()) ? AppUtils.isJsonString(stepsConfig.getHeaderText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getHeaderText().replace("{0}", String.format(stepNumber + "/" + stepCount))) : stepsConfig.getHeaderText() : getString(R.string.when_is_your_exam));
            bodyView.setText(stepsConfig != null && StringUtils.isNotEmpty(stepsConfig.getBodyText()) ? AppUtils.isJsonString(stepsConfig.getBodyText()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), stepsConfig.getBodyText()) : stepsConfig.getBodyText() : getString(R.string.select_your_exam_date_here));

            headerView.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
            // The placeholder stays visible only if initializeDatePicker fails, because on success
            // that method overwrites this view with the default date.
            examDateView.setText(StringUtils.isNotEmpty(examDate) ? examDate : "--/--/----");

        } catch (Exception e) {
            e.printStackTrace();
        }

        int headerColor = ContextCompat.getColor(requireContext(), R.color.todo_primary);

        try {
            @SuppressLint("DiscouragedPrivateApi")
            ViewGroup root = (ViewGroup) datePicker.getChildAt(0);
            if (root != null) {
                // Find the TextView for the header (may have different IDs)
                ArrayList<TextView> textViews = new ArrayList<>();
                collectTextViews(root, textViews);

                for (TextView tv : textViews) {
                    tv.setTextColor(headerColor);
                }
            }
        } catch (Exception e) {
            Log.e("DatePickerHeader", "Error styling header: " + e.getMessage());
        }

        // Runs after examDateView is bound, because it writes the initial date there and reports
        // it through callback.
        initializeDatePicker(datePicker, startDate, endDate, examDate);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as newInstance, but onCreate reads only examDate back from this
        // Bundle; the other values come from the arguments again.
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
        outState.putInt("stepNumber", stepNumber);
        outState.putInt("stepCount", stepCount);
        outState.putString("examDate", examDate);
        outState.putBoolean("hideHeader", hideHeader);
        outState.putParcelable("miniVideo", miniVideoConfig);
    }

    @Override
    public void onPause() {
        // Drops pending posts on the handler and stops playback. onResume sets playWhenReady back
        // to true, so the player continues where it paused.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onPause();
        if (miniVideoPlayer != null && miniVideoPlayer.player != null) {
            miniVideoPlayer.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (miniVideoPlayer != null && miniVideoPlayer.player != null) {
            miniVideoPlayer.player.setPlayWhenReady(true);
        }
    }

    @SuppressLint("WrongViewCast")
    private void initializeDatePicker(DatePicker datePicker, String startDate, String endDate, String examDate) {
        try {
            // One UTC, US-locale formatter is used for parsing, for display and inside the
            // listener, so strings round-trip without time-zone shifts.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date apiStartDate = null;
            Date apiExamDate = null;

            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            Date validStartDate = null;
            Date validEndDate = null;
            Date validDefaultDate = null;

            // Parse all dates first
            if (!StringUtils.isBlank(startDate)) {
                apiStartDate = format.parse(startDate);
                validStartDate = apiStartDate;
            }

            // A blank end date caps the picker at now plus 15 days, computed in the device time
            // zone.
            if (!StringUtils.isBlank(endDate)) {
                validEndDate = format.parse(endDate);
            } else {
                // Calculate end date as current date + 15 days if not provided
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.add(Calendar.DAY_OF_YEAR, 15);
                validEndDate = endCalendar.getTime();
            }

            if (!StringUtils.isBlank(examDate)) {
                apiExamDate = format.parse(examDate);
            }

            // Validate the start date - use current date if start date is in past or invalid
            if (validStartDate == null || validStartDate.before(currentDate)) {
                validStartDate = currentDate;
            }

            // Default to the exam date, else to the start date
            if (apiExamDate != null) {
                validDefaultDate = apiExamDate;
            } else {
                validDefaultDate = validStartDate;
            }

            // Format the default date for display
            this.examDate = format.format(validDefaultDate);
            examDateView.setText(this.examDate);
            callback.onValueChanged(this.examDate);

            // Min and max are the millisecond instants of the resolved start and end dates.
            datePicker.setMinDate(validStartDate.getTime());
            datePicker.setMaxDate(validEndDate.getTime());

            // Reuses the calendar, switched to the format's time zone, to split the default into
            // year, zero-based month and day for the picker.
            calendar.setTimeZone(format.getTimeZone());
            calendar.setTime(validDefaultDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Initialize with custom listener
            datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(
                        DatePicker view,
                        int year,
                        int month,
                        int dayOfMonth
                ) {
                    // The selection is rebuilt in UTC to match the formatter. set keeps the
                    // current time of day, but only the date part is formatted, and zero-based
                    // month 2 prints as "03".
                    Calendar selectedCalendar = Calendar.getInstance(format.getTimeZone());
                    selectedCalendar.set(year, month, dayOfMonth);
                    Date selectedDate = selectedCalendar.getTime();

                    // Update TextView with the selected date
                    ExamDateFragment.this.examDate = format.format(selectedDate);
                    examDateView.setText(ExamDateFragment.this.examDate);
                    callback.onValueChanged(ExamDateFragment.this.examDate);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), getString(R.string.error_setting_date), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Depth-first walk that appends every TextView, subclasses included, under parent to the given
     * list without clearing it. It recurses only into ViewGroups that are not TextViews.
     */
    public static void collectTextViews(ViewGroup parent, ArrayList<TextView> textViews) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                textViews.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child, textViews);
            }
        }
    }


}
