/*
 * Drives a learner analytics screen. onCreateView binds the layout and wires click listeners. It
 * also builds a seven-day window ending today for the date labels and range text, and queues
 * requests for subject progress, test-series figures and a feature flag for the analysis button.
 * Subject choices arrive through onAction, which resets the sections and reloads either the
 * overall figures or one subject's chapters and figures. Responses go to AnalyticsResponseHandler
 * instances built with this fragment and a mode number, so they share its public lists and views.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.android.volley.Request;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import app.listeners.ClickAction;
import app.adapter.DashboardAdapter;
import app.adapter.MultiTypeAdapter2;
import app.adapter.OnActionListener;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.dispatch.CardClickListener;
import util.ViewInflater;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ApiFailureListener;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubjectProgressDto;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements OnActionListener so the subject adapter can report a choice through onAction with the
 * row position, the subject id and the subject name.
 */
public class AnalyticsFragment extends Fragment implements OnActionListener {
    public RecyclerView chapterRecycler;
    public RecyclerView dateRecycler;
    public RecyclerView horizontalRecycler;
    public RecyclerView topicRecycler;
    public LottieAnimationView loadingAnimation;
    public ProgressBar chapterLoader;
    public ProgressBar hardProgress,mediumProgress,easyProgress,accuracyProgress;
    /**
     * Set back to true by onAction on both of its branches, after each new subject request is
     * queued.
     */
    public boolean isFirstLoad = true;
    public boolean isOverallLoaded = true;
    public boolean isFirstChapterLoad = true;
    public LinearLayout overallLayout,testSeriesLayout;
    public RelativeLayout emptySection,subjectSection,testSection,chapterSection,topperSection,hardSection,headerLayout,calendarLayout;
    public LineChart lineChart;
    public CardView analyticsCard;
    public RecyclerView summaryRecycler;
    public RecyclerView questionRecycler;
    public TextView analysisButton, titleText, subtitleText, countText, subjectNameText, dateRangeText, filterSubjectText, filterTestText,
            testsAttemptedText, correctPercentText, totalQuestionsText,hardCountText,hardTotalText,mediumCountText,mediumTotalText,easyCountText,easyTotalText;
    /**
     * The lists are final and only ever cleared or refilled. Adapters and handlers that hold them
     * therefore always see the current contents.
     */
    public final ArrayList<SubjectProgressDto> subjectList = new ArrayList<>();
    public final ArrayList chapterList = new ArrayList<>();
    public final ArrayList topicList = new ArrayList<>();
    public final ArrayList questionList = new ArrayList<>();
    public final ArrayList summaryList = new ArrayList<>();
    public MultiTypeAdapter2 chapterAdapter;
    /** Subscribed subjects (ids and names, "Overall" last) and their list, filled by FragmentLiveDataObserver 0. */
    public final ArrayList<String> subjectIds = new ArrayList<>();
    public final ArrayList<String> subjectNames = new ArrayList<>();
    public MultiTypeAdapter2 subjectAdapter;
    /**
     * Set once in onCreateView. The day is unpadded, the month is a full name and the year has
     * four digits, so substring(2, 4) on the year yields its last two digits.
     */
    public String currentMonth = "", currentYear = "", currentDay = "";
    /**
     * Set in onCreateView to today's year, month and day; the time-of-day fields keep whatever
     * getInstance read.
     */
    public final Calendar calendar = Calendar.getInstance();
    public HomeScreenViewModel2 viewModel;
    public final Gson gson = new Gson();

    /**
     * onAction overwrites this with the chosen name and compares it with the localized overall
     * string to pick its branch.
     */
    public String selectedSubject = "Overall";
    /**
     * Takes a zero-based Calendar.MONTH index, so Calendar.MARCH (2) gives "March". Any value
     * other than 0 to 10, including negatives, falls through to "December". Callers cut the result
     * with substring(0, 3), which works because every name has at least three characters.
     */
    public static String getMonthName(int month) {
        if (month == 0) return "January";
        if (month == 1) return "February";
        if (month == 2) return "March";
        if (month == 3) return "April";
        if (month == 4) return "May";
        if (month == 5) return "June";
        if (month == 6) return "July";
        if (month == 7) return "August";
        if (month == 8) return "September";
        if (month == 9) return "October";
        if (month == 10) return "November";
        return "December";
    }
    /**
     * Handed directly as the items of each DashboardAdapter that fillDateLabels creates, so that
     * adapter reads this same list.
     */
    public final ArrayList dateLabels = new ArrayList<>();

    // Labels for seven consecutive days; advances the given calendar
    public final void fillDateLabels(Calendar startCal) {
        // Clearing first keeps a repeated call at exactly seven labels instead of appending seven
        // more.
        dateLabels.clear();

        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        dateLabels.add(startCal.get(Calendar.DAY_OF_MONTH) + " " + getMonthName(startCal.get(Calendar.MONTH)).substring(0, 3));
        // A new adapter in mode 1 replaces any earlier one on each call.
        DashboardAdapter adapter = new DashboardAdapter(1);
        adapter.items = dateLabels;
        dateRecycler.setAdapter(adapter);
    }

    /**
     * Created in onCreateView and dismissed by onAction, so onAction depends on the view having
     * been created first.
     */
    public Dialog loadingDialog;

    /**
     * The views are looked up before any listener, adapter or request uses them. The layout
     * managers are set before fillDateLabels attaches an adapter, and the requests are queued
     * before the subject observers are registered.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analytics, container, false);

        ImageView closeBtn = view.findViewById(R.id.close_btn);
        headerLayout = view.findViewById(R.id.designHeader);
        hardProgress = view.findViewById(R.id.hard_progress_bar);
        mediumProgress = view.findViewById(R.id.medium_progress_bar);
        easyProgress = view.findViewById(R.id.easy_progress_bar);
        accuracyProgress = view.findViewById(R.id.accuracyProgressBar);
        ImageView headerImage = view.findViewById(R.id.headerImage);
        analysisButton = view.findViewById(2131361922);
        ImageView toppersImage = view.findViewById(R.id.toppersImage);
        ImageView toppersBadge = view.findViewById(R.id.toppersBadge);
        TextView headerTitle = view.findViewById(R.id.headerTitle);
        subtitleText = view.findViewById(R.id.subtitleText);
        ProgressBar shimmerProgressBar = view.findViewById(R.id.shimmerProgressBar);
        countText = view.findViewById(R.id.countText);
        titleText = view.findViewById(2131362788);
        subjectNameText = view.findViewById(R.id.subjectNameText);
        lineChart = view.findViewById(R.id.lineChart);
        analyticsCard = view.findViewById(R.id.analyticsCard);
        dateRangeText = view.findViewById(R.id.dateRangeText);
        filterSubjectText = view.findViewById(R.id.filterSubjectText);
        filterTestText = view.findViewById(R.id.filterTestText);
        calendarLayout = view.findViewById(R.id.calendarLayout);
        testsAttemptedText = view.findViewById(R.id.testsAttemptedText);
        correctPercentText = view.findViewById(R.id.correctPercentText);
        totalQuestionsText = view.findViewById(R.id.totalQuestionsText);
        hardCountText = view.findViewById(R.id.hardCountText);
        mediumCountText = view.findViewById(R.id.mediumCountText);
        easyCountText = view.findViewById(R.id.easyCountText);
        hardTotalText = view.findViewById(R.id.hardTotalText);
        mediumTotalText = view.findViewById(R.id.mediumTotalText);
        easyTotalText = view.findViewById(R.id.easyTotalText);
        overallLayout = view.findViewById(R.id.overallButton);
        testSeriesLayout = view.findViewById(R.id.testSeriesButton);
        emptySection = view.findViewById(R.id.emptySection);
        subjectSection = view.findViewById(R.id.subjectSection);
        questionRecycler = view.findViewById(R.id.questionRecycler);
        testSection = view.findViewById(R.id.testSection);
        topperSection = view.findViewById(R.id.topperSection);
        chapterSection = view.findViewById(R.id.chapterSection);
        summaryRecycler = view.findViewById(R.id.summaryRecycler);
        topicRecycler = view.findViewById(R.id.horizontalRecycler3);
        hardSection = view.findViewById(R.id.hardSection);
        chapterRecycler = view.findViewById(R.id.chapterRecycler);
        dateRecycler = view.findViewById(R.id.dateRecycler);
        horizontalRecycler = view.findViewById(R.id.horizontalRecycler2);
        lineChart = view.findViewById(R.id.lineChart);
        chapterLoader = view.findViewById(R.id.loadingChapters);
        loadingAnimation = view.findViewById(R.id.loadingAnimation);
        // Uses the view model held by the application object, so its cached subjectProgress is
        // shared beyond this fragment.
        viewModel = ((MyApplication) getActivity().getApplication()).primaryViewModel;

        // RecyclerViews
        chapterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        dateRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The only horizontal list; every other recycler scrolls vertically.
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        summaryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Dialog setup
        loadingDialog = new Dialog(getActivity());
        loadingDialog.setContentView(R.layout.layout_loading_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.corner_drawable));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ((LinearLayout)view.findViewById(R.id.qbank_layout)).setOnClickListener(new FragmentClickListener(this,0));

        // Filter click listeners
        filterSubjectText.setOnClickListener(new FragmentClickListener(this,1));

        filterTestText.setOnClickListener(new FragmentClickListener(this,2));

        calendarLayout.setOnClickListener(new FragmentClickListener(this,3));

        // Starts hidden. The button itself goes to FeatureResponseListener in mode 1 together with
        // the feature response for the ANALYTICS / CHAPTER_WISE_ANALYSIS key.
        analysisButton.setVisibility(View.GONE);
        JsonObjectRequest featureRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/feature",
                ViewInflater.mapOf("featureKey", "ANALYTICS", "key", "CHAPTER_WISE_ANALYSIS")), null,
                new FeatureResponseListener(this, analysisButton, 1), new ApiFailureListener(getActivity(), 29));
        // The request is asynchronous, so its response is handled only after onCreateView has
        // returned.
        BridgeHost.getInstance(getActivity()).addToRequestQueue(featureRequest);
        analysisButton.setOnClickListener(new FragmentClickListener(this,4));

        // Dragging pans the chart while pinch scaling stays off.
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // Initialize calendar
        Calendar cal = Calendar.getInstance();
        int currentYearInt = cal.get(Calendar.YEAR);
        int currentMonthInt = cal.get(Calendar.MONTH);
        int currentDayInt = cal.get(Calendar.DAY_OF_MONTH);

        Calendar sixDaysBeforeCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.format(sixDaysBeforeCal.getTime());

        // Moved back six days, so the seven labels run from six days ago to today. If today is 3
        // Mar in a non-leap year, the labels run from 25 Feb to 3 Mar.
        sixDaysBeforeCal.add(Calendar.DAY_OF_MONTH, -6);
        sdf.format(sixDaysBeforeCal.getTime());

        currentDay = String.valueOf(currentDayInt);
        currentYear = String.valueOf(currentYearInt);
        currentMonth = getMonthName(currentMonthInt);
        calendar.set(currentYearInt, currentMonthInt, currentDayInt);

        // cal is reused only after today's fields have been copied out. The add rolls months and
        // years over, so on 2 Jan it lands on 27 Dec of the previous year, which is why year1 is
        // read after the add.
        cal.add(Calendar.DAY_OF_MONTH, -6);
        String year1 = String.valueOf(cal.get(Calendar.YEAR));
        int month1 = cal.get(Calendar.MONTH);
        int day1 = cal.get(Calendar.DAY_OF_MONTH);

        // The result has the form "25 Feb 'yy - 3 Mar 'yy", with each year cut to its last two
        // digits.
        dateRangeText.setText(day1 + " " + getMonthName(month1).substring(0, 3) + " '"
                + year1.substring(2, 4) + " - " + currentDay + " " + currentMonth.substring(0, 3)
                + " '" + currentYear.substring(2, 4));

        // This call advances sixDaysBeforeCal by six days, leaving it on today.
        fillDateLabels(sixDaysBeforeCal);

        // An empty id means no subjectId parameter is sent, so the first load covers all subjects.
        fetchSubjectProgress();
        fetchTestSeriesStats("");

        // Only one subject source is observed. The other loses its observers so that it cannot
        // refill subjectIds with a different list.
        boolean isBoardSwitch = MyApplication.getBoolean("boardSwitch");
        questionList.clear();
        if(isBoardSwitch) {
            viewModel.nonBoardSubscribedSubjects.removeObservers(getViewLifecycleOwner());
            viewModel.boardSubscribedSubjects.observe(getViewLifecycleOwner(), new FragmentLiveDataObserver(this,0));
        }
        else {
            viewModel.boardSubscribedSubjects.removeObservers(getViewLifecycleOwner());
            viewModel.nonBoardSubscribedSubjects.observe(getViewLifecycleOwner(), new FragmentLiveDataObserver(this,0));
        }

        Calendar minDate = Calendar.getInstance();
        minDate.set(2022,1,15);

        long startValue = minDate.getTimeInMillis();
        long endValue = Calendar.getInstance().getTimeInMillis();

        // Date picker limited to the days between the minimum date and today
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        ArrayList<CalendarConstraints.DateValidator> validators = new ArrayList<>();
        // allOf accepts a day only when every validator accepts it, so selectable days lie between
        // startValue and endValue.
        validators.add(DateValidatorPointForward.from(startValue));
        validators.add(DateValidatorPointBackward.before(endValue));
        constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators));
        // The picker opens at the selected month, else the current month, else the first allowed
        // month.
        MaterialDatePicker datePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setCalendarConstraints(constraintsBuilder.build())
                .setTitleText(2132019087)
                .build();
        // Receives the chosen range when the picker's confirm button is pressed.
        DateSelectionListener selectionListener = new DateSelectionListener(this);
        datePicker.addOnPositiveButtonClickListener(selectionListener);
        // Taps on the range text go to ClickAction mode 3, which is given the picker.
        dateRangeText.setOnClickListener(new ClickAction(3, this, datePicker));

        testsAttemptedText.setOnClickListener(new CardClickListener(this,7));

        // Each flag pair is written only when the flag for the current state is still false. That
        // keeps the two flags opposite: going offline with connectionDisconnected false sets it to
        // true and sets connectionConnected to false.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if(!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        }
        else {
            if(!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(false, "connectionConnected");
                MyApplication.saveData(true, "connectionDisconnected");
            }
        }

        return view;
    }

    /**
     * The parameters are a subject's position, id and name despite their chap prefix. Every call
     * first collapses all sections, then reopens either the test section or the chapter section.
     */
    @Override
    public final void onAction(int position, String chapId, String chapName) {
        selectedSubject = chapName;
        // Dismissing a dialog that is not showing does nothing, so this is harmless on the first
        // choice.
        loadingDialog.dismiss();
        filterTestText.setText(MyApplication.instance.getString(R.string.test_series));
        loadingAnimation.setVisibility(View.GONE);
        emptySection.setVisibility(View.GONE);
        subjectSection.setVisibility(View.VISIBLE);
        testSection.setVisibility(View.GONE);
        chapterSection.setVisibility(View.GONE);
        overallLayout.setVisibility(View.GONE);
        testSeriesLayout.setVisibility(View.GONE);

        // A fresh adapter is built on each choice over the shared questionList and summaryList,
        // with handler mode 3 and the chosen position.
        chapterAdapter = new MultiTypeAdapter2(questionList,summaryList,new AnalyticsResponseHandler(this,3),position);

        if(selectedSubject.equals(MyApplication.instance.getString(R.string.overall))) {
            subjectNameText.setText(MyApplication.instance.getString(R.string.overall_performance));
            testSection.setVisibility(View.VISIBLE);
            chapterSection.setVisibility(View.GONE);
            // Overall reloads both feeds without a subject filter, the same as the first load in
            // onCreateView.
            fetchSubjectProgress();
            fetchTestSeriesStats("");
            isFirstLoad = true;
        }
        else {
            subjectNameText.setText(chapName);
            analyticsCard.setVisibility(View.GONE);
            testSection.setVisibility(View.GONE);
            chapterSection.setVisibility(View.VISIBLE);
            chapterLoader.setVisibility(View.VISIBLE);
            // Both lists are emptied before the request so that the chapter response fills them
            // from scratch. chapterLoader is shown while the request is pending.
            topicList.clear();
            chapterList.clear();
            String userId = MyApplication.getString2("userId");
            HashMap params = new HashMap<>();
            params.put("userId", userId);
            params.put("subjectId", chapId);
            Log.d("SubscribedSubject","id = " + chapId);
            // Chapter progress for one subject goes to handler mode 0, and failures go to
            // SubjectErrorListener mode 0.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/analytics/progress/user/chapters/subject",
                    params), null, new AnalyticsResponseHandler(this, 0), new SubjectErrorListener(this, getActivity(), 0));
            BridgeHost.getInstance(getActivity()).addToRequestQueue(request);

            // This is scoped to the subject id only when no cached subjectProgress exists.
            // Otherwise the cached figures are shown and the id is not sent.
            fetchTestSeriesStats(chapId);
            isFirstLoad = true;
        }
    }

    /**
     * Sends only userId and routes the reply to handler mode 1, with SubjectErrorListener mode 1
     * for failures.
     */
    public final void fetchSubjectProgress() {
        String userId = MyApplication.getString2("userId");
        HashMap params = new HashMap<>();
        params.put("userId", userId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/analytics/progress/user/subjects",
                params), null, new AnalyticsResponseHandler(this, 1), new SubjectErrorListener(this, getActivity(), 1));
        BridgeHost.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * With cached subjectProgress the fields are filled at once and no request is made. Totals get
     * a "/" prefix, so a count of 4 beside a total of 10 reads "4/10".
     */
    public final void fetchTestSeriesStats(String id) {
        if(viewModel.subjectProgress != null) {
            hardCountText.setText(String.valueOf(viewModel.subjectProgress.getData().getNoOfHard()));
            hardTotalText.setText("/"+String.valueOf(viewModel.subjectProgress.getData().getTotalHard()));
            mediumCountText.setText(String.valueOf(viewModel.subjectProgress.getData().getNoOfMedium()));
            mediumTotalText.setText("/"+String.valueOf(viewModel.subjectProgress.getData().getTotalMedium()));
            easyCountText.setText(String.valueOf(viewModel.subjectProgress.getData().getNoOfEasy()));
            easyTotalText.setText("/"+String.valueOf(viewModel.subjectProgress.getData().getTotalEasy()));
            testsAttemptedText.setText(String.valueOf(viewModel.subjectProgress.getData().getTestsAttempted()));
            correctPercentText.setText(String.valueOf(viewModel.subjectProgress.getData().getCorrectAnswerPercentage()));
            totalQuestionsText.setText(String.valueOf(viewModel.subjectProgress.getData().getTotalQuestion()));
        }

        else {
            HashMap params = new HashMap<>();
            String userId = MyApplication.getString2("userId");
            // An empty id leaves out subjectId so the figures cover every subject. A null id would
            // throw here, but only on this uncached path.
            if(!id.isEmpty()) {
                params.put("subjectId", id);
            }
            params.put("userId", userId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/analytics/progress/user/testseries",
                    params), null, new AnalyticsResponseHandler(this, 2), new ApiFailureListener(getActivity(), 0));
            BridgeHost.getInstance(getActivity()).addToRequestQueue(request);
        }
    }

}
