/*
 * Turns JSON array responses for the notes screen into ToppersNotesActivity state, and also styles
 * that screen's subject tabs. Modes 0 and 1 parse carousel items into the activity's shared
 * carouselList, cache them under different keys, and show or hide carousel views. Other modes
 * parse the notes list and build either one vertical list with a subscribe dialog or a per-subject
 * pager. The pager's tabs are styled through onConfigureTab on a second instance of this class
 * built with mode 3. onConfigureTab reads subjectNames by tab position, so onResponse must finish
 * filtering subjectNames to subjects with notes before the mediator attaches. Once a non-empty
 * notes list is displayed, note statuses start being observed.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.MultiTypeAdapter4;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.android.volley.Response;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import util.CollectionUtils;
import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

/**
 * API response handler, tab layout binder, and topper note status checker
 */
public final class ToppersNotesDataHandler implements Response.Listener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * mode 0 handles the half-yearly carousel response, mode 1 the topper-notes carousel, and any
     * other value the notes list. onConfigureTab is used by the instance built with mode 3.
     */
    public final ToppersNotesActivity activity;
    public final int mode;

    public ToppersNotesDataHandler(ToppersNotesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Builds a fresh custom view for each tab from layout_custom_tab_topper. The title comes from
     * subjectNames at the same position, so that list must stay index-aligned with the pager
     * pages. Only the look at creation is set here.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        ToppersNotesActivity topperNotesActi = this.activity;
        String sText = (String) topperNotesActi.subjectNames.get(position);
        // Only the first tab gets the selected style when tabs are built. For example, with three
        // subjects, position 0 is dark-filled with white semibold text, and positions 1 and 2 are
        // white cards with a 2px dark grey stroke and black regular text.
        boolean bSelected = position == 0;

        View vCustomTabView = LayoutInflater.from(topperNotesActi).inflate(R.layout.layout_custom_tab_topper, null);
        MaterialCardView cvTabCard = vCustomTabView.findViewById(R.id.cardViewTabPost);
        TextView cvTabTitle = vCustomTabView.findViewById(R.id.tvTab);

        Typeface fNormal = ResourcesCompat.getFont(topperNotesActi, R.font.opensans_regular);
        Typeface fSelected = ResourcesCompat.getFont(topperNotesActi, R.font.opensans_semibold);
        cvTabTitle.setText(AppUtils.toTitleCase(sText));
        if (bSelected) {
            cvTabCard.setCardBackgroundColor(ContextCompat.getColor(topperNotesActi, R.color.design_default_color_primary_dark));
            cvTabCard.setStrokeWidth(0);
            cvTabTitle.setTextColor(ContextCompat.getColor(topperNotesActi, R.color.white));
            cvTabTitle.setTypeface(fSelected);
        } else {
            cvTabCard.setCardBackgroundColor(ContextCompat.getColor(topperNotesActi, R.color.white));
            cvTabCard.setStrokeWidth(2);
            cvTabCard.setStrokeColor(ContextCompat.getColor(topperNotesActi, R.color.darkGreyColor));
            cvTabTitle.setTextColor(ContextCompat.getColor(topperNotesActi, R.color.black));
            cvTabTitle.setTypeface(fNormal);
        }
        tab.setCustomView(vCustomTabView);
    }

    @Override
    public void onResponse(Object response) {
        ToppersNotesActivity topperNotesActi = this.activity;
        int i = this.mode;
        // The response must be a JSONArray, or this cast throws. It is turned back into JSON text
        // so that Gson can parse it into typed lists.
        JSONArray jsonResponse = (JSONArray)response;
        switch (i) {
            case 0: {
                int state = ToppersNotesActivity.DEFAULT_STATE;
                topperNotesActi.getClass();
                TypeToken<List<CarouselDto>> topperNotesDto = new TypeToken<List<CarouselDto>>() {};
                ArrayList list = topperNotesActi.carouselList;
                // The shared list is cleared before filling, so a repeated response replaces the
                // carousel items rather than appending to them.
                list.clear();
                List<CarouselDto> carouselDtoList = topperNotesActi.gson.fromJson(jsonResponse.toString(), topperNotesDto.getType());
                list.addAll(carouselDtoList);
                if (!CollectionUtils.isNullOrEmpty(list)) {
                    // Caches the parsed items under the enum constant's name, keeping half-yearly
                    // data apart from the topper-notes carousel, which uses TOPPER_NOTES_CAROUSEL.
                    MyApplication.saveListToPrefs(HomeScreenCacheData.HALF_YEARLY_CAROUSEL.name(), carouselDtoList);
                    topperNotesActi.showCarousel();
                    topperNotesActi.carouselShimmer.setVisibility(View.GONE);
                    topperNotesActi.carouselView.setVisibility(View.VISIBLE);
                    return;
                }

                // With no items, both the shimmer and the carousel are hidden, so the section
                // shows nothing instead of loading forever.
                topperNotesActi.carouselShimmer.setVisibility(View.GONE);
                topperNotesActi.carouselView.setVisibility(View.GONE);
                return;
            }

            case 1: {
                int state = ToppersNotesActivity.DEFAULT_STATE;
                topperNotesActi.getClass();
                TypeToken<List<CarouselDto>> topNoteCarouselDto = new TypeToken<List<CarouselDto>>() {};
                ArrayList list = topperNotesActi.carouselList;
                list.clear();
                List<CarouselDto> carDto = topperNotesActi.gson.fromJson(jsonResponse.toString(), topNoteCarouselDto.getType());
                list.addAll(carDto);
                if (!CollectionUtils.isNullOrEmpty(list)) {
                    MyApplication.saveListToPrefs(HomeScreenCacheData.TOPPER_NOTES_CAROUSEL.name(), carDto);
                    topperNotesActi.showCarousel();
                    // Unlike mode 0, success here hides only the shimmer and leaves carouselView's
                    // visibility as it was.
                    topperNotesActi.carouselShimmer.setVisibility(View.GONE);
                    return;
                } else {
                    // An empty result hides the whole carousel section rather than the shimmer and
                    // view separately.
                    topperNotesActi.carouselSection.setVisibility(View.GONE);
                    return;
                }
            }

            default: {
                String str = topperNotesActi.logTag;
                Log.d(str, "getTopperNotes: API response received");
                Log.v(str, "getTopperNotes: Full response = " +jsonResponse.toString());

                TypeToken<List<ToppersNotesModel>> toppersNotesListType = new TypeToken<List<ToppersNotesModel>>() {};
                Gson gson = this.activity.gson;
                String notesJson = jsonResponse.toString();
                ArrayList list = (ArrayList)gson.fromJson(notesJson, toppersNotesListType.getType());
                // notesList is replaced by the new parse, while allNotesList only grows, because
                // this handler never clears it.
                this.activity.notesList = list;
                this.activity.allNotesList.addAll(list);

                Log.d(str, "getTopperNotes: notesList size = " + (activity.notesList != null ? activity.notesList.size() : 0));

                boolean notesEmpty;
                // The empty check covers both a null parse and an empty array.
                if (!CollectionUtils.isNullOrEmpty(this.activity.notesList)) {
                    notesEmpty = false;
                } else {
                    notesEmpty = true;
                }

                // When the list is empty the shimmer is hidden. Nothing else runs, including the
                // status request below.
                if (notesEmpty) {
                    this.activity.shimmerLayout.setVisibility(View.GONE);
                    Log.w(str, "getTopperNotes: notesList is empty, nothing to display");
                } else {
                    this.activity.shimmerLayout.setVisibility(View.GONE);
                    Log.d(str, "getTopperNotes: Shimmer hidden, data loaded");
                    // Overall mode shows every note in one vertical RecyclerView. Otherwise notes
                    // are split into one pager page per subject.
                    if (this.activity.isOverall) {
                        Log.d(str, "getTopperNotes: Overall = true, loading RecyclerView");
                        this.activity.recyclerView = activity.findViewById(R.id.topper_notes_recycler_view);
                        this.activity.recyclerView.setVisibility(View.VISIBLE);
                        this.activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        this.activity.notesAdapter = new MultiTypeAdapter4(this.activity.notesList, activity);
                        this.activity.recyclerView.setAdapter(activity.notesAdapter);
                        // A new subscribe dialog is created on each such response and replaces the
                        // activity's field. Because it is non-cancelable, back and outside taps do
                        // not close it; it closes only through its buttons.
                        this.activity.subscribeDialog = new Dialog(activity);
                        this.activity.subscribeDialog.setContentView(R.layout.layout_premium_subscribe_bottom);
                        this.activity.subscribeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // -2 is WRAP_CONTENT for both width and height, and the transparent window
                        // background lets only the inflated layout draw.
                        this.activity.subscribeDialog.getWindow().setLayout(-2, -2);
                        this.activity.subscribeDialog.setCancelable(false);
                        MaterialCardView btnPremiumSubscribe = activity.subscribeDialog.findViewById(R.id.btnPremiumSubscribe);
                        // Action 4 lands in the default branch of ToppersNotesClickListener, which
                        // closes this dialog and opens the subscription screen.
                        btnPremiumSubscribe.setOnClickListener(new ToppersNotesClickListener(this.activity, 4));
                        ImageView ivClose = activity.subscribeDialog.findViewById(R.id.ivClose);
                        ivClose.setOnClickListener(new ActivityClickListener(this.activity, 10));
                    } else {
                        Log.d(str, "getTopperNotes: Overall = false, loading ViewPager");
                        ArrayList fragmentList = this.activity.subjectNotesLists;
                        // Grouping runs only when both page lists exist. If either is null,
                        // fragmentList keeps its previous contents, or stays null and the pager is
                        // skipped at the emptiness check below.
                        if (fragmentList != null) {
                            ArrayList pagerNotesLists = this.activity.pagerNotesLists;
                            if (pagerNotesLists != null) {
                                // Both lists are cleared so that each response rebuilds the pages
                                // from scratch.
                                fragmentList.clear();
                                pagerNotesLists.clear();
                                // Maps each note's getSubjectName() value to the notes carrying
                                // it, in response order.
                                HashMap notesBySubject = new HashMap();

                                // Group the notes by subject name
                                for (int noteIndex = 0; noteIndex < this.activity.notesList.size(); noteIndex++) {
                                    ToppersNotesModel note = (ToppersNotesModel) this.activity.notesList.get(noteIndex);
                                    String subjectName = note.getSubjectName();
                                    if (StringUtils.isEmpty("") || StringUtils.isNotEmpty("") && note.getChapterTitle().toLowerCase().contains("")) {
                                        if (notesBySubject.containsKey(subjectName)) {
                                            ArrayList subjectNotes = (ArrayList) notesBySubject.get(subjectName);
                                            subjectNotes.add(note);
                                            notesBySubject.put(subjectName, subjectNotes);
                                        } else {
                                            ArrayList subjectNotes = new ArrayList();
                                            subjectNotes.add(note);
                                            notesBySubject.put(subjectName, subjectNotes);
                                        }
                                    }
                                }

                                ArrayList subjectCodesWithData = new ArrayList();
                                ArrayList subjectNamesWithData = new ArrayList();

                                // Keep only the subjects that have notes, in the order of the subject codes
                                for (int subjectIndex = 0; subjectIndex < this.activity.subjectCodes.size(); subjectIndex++) {
                                    ArrayList<ToppersNotesModel> notesForSubject = new ArrayList<>();
                                    String subjectCode = (String) this.activity.subjectCodes.get(subjectIndex);
                                    // Lookup uses the subject code as the key, so a note's
                                    // subject-name field must hold its subject's code to be
                                    // matched. For example, with subjectCodes [A, B, C] and notes
                                    // grouped as {A: 2, C: 1}, pages are built for A and C only,
                                    // and B is dropped.
                                    if (notesBySubject.containsKey(subjectCode)) {
                                        List subjectNotes = (List) notesBySubject.get(subjectCode);
                                        notesForSubject.addAll(subjectNotes);
                                    }

                                    StringBuilder logMessage = new StringBuilder();
                                    logMessage.append("subject code = ");
                                    logMessage.append(subjectCode);
                                    logMessage.append(" size = ");
                                    logMessage.append(notesForSubject.size());
                                    Log.d("TotalSize", logMessage.toString());
                                    if (!notesForSubject.isEmpty()) {
                                        subjectCodesWithData.add(subjectCode);
                                        String displayName = (String) this.activity.subjectNames.get(subjectIndex);
                                        subjectNamesWithData.add(displayName);

                                        for (ToppersNotesModel note : notesForSubject) {
                                            // Overwrites each matched note's subject name with the
                                            // display name at the same index, so the notes carry
                                            // display names from here on.
                                            note.setSubjectName((String) this.activity.subjectNames.get(subjectIndex));
                                        }

                                        // The same list object goes into both fragmentList and
                                        // pagerNotesLists, so a later change through either one is
                                        // seen by both.
                                        fragmentList.add(notesForSubject);
                                        pagerNotesLists.add(notesForSubject);
                                    }
                                }

                                // Replaces the codes and names with the filtered lists, so index i
                                // of subjectNames again matches page i. onConfigureTab relies on
                                // this when the mediator attaches.
                                this.activity.subjectCodes.clear();
                                this.activity.subjectNames.clear();
                                this.activity.subjectCodes.addAll(subjectCodesWithData);
                                this.activity.subjectNames.addAll(subjectNamesWithData);
                            }
                        }

                        // The pager is built only when at least one subject produced a page.
                        if (!CollectionUtils.isNullOrEmpty(fragmentList)) {
                            ScreenFragmentAdapter screenFragmentAdapter =new ScreenFragmentAdapter(this.activity, fragmentList, 1);
                            this.activity.pagerAdapter = screenFragmentAdapter;
                            this.activity.viewPager.setAdapter(activity.pagerAdapter);
                            (new TabLayoutMediator(this.activity.tabLayout, this.activity.viewPager, new ToppersNotesDataHandler(this.activity, 3))).attach();
                            this.activity.tabLayout.addOnTabSelectedListener(new TabSelectionListener(5, this.activity));
                            Log.d("TabVisibility", "Handling tab visibility...");
                            if (this.activity.isOverall) {
                                Log.d("TabVisibility", "Overall mode - Hiding tabs, showing viewPager");
                                this.activity.tabLayout.setVisibility(View.GONE);
                                this.activity.tabContainer.setVisibility(View.GONE);
                                this.activity.viewPager.setVisibility(View.VISIBLE);
                            } else {
                                // Counts the non-empty pages to decide whether a tab strip is
                                // needed.
                                int subjectsWithData = 0;
                                StringBuilder message;
                                for (int tabIndex = 0; tabIndex < fragmentList.size(); tabIndex++) {
                                    if (!CollectionUtils.isNullOrEmpty((ArrayList)fragmentList.get(tabIndex))) {
                                        subjectsWithData++;
                                        message = new StringBuilder();
                                        message.append("Subject at index ");
                                        message.append(tabIndex);
                                        message.append(" has data.");
                                        Log.d("TabVisibility", message.toString());
                                    }
                                }

                                StringHelper.appendAndLogInt(subjectsWithData, "Subjects with data: ", "TabVisibility");

                                // Several subjects show the tab strip. Exactly one subject hides
                                // the strip but keeps the pager, since a single tab adds nothing.
                                // None hides both.
                                if (subjectsWithData > 1) {
                                    this.activity.tabLayout.setVisibility(View.VISIBLE);
                                    activity.tabContainer.setVisibility(View.VISIBLE);
                                    activity.viewPager.setVisibility(View.VISIBLE);
                                } else if (subjectsWithData == 1) {
                                    this.activity.tabLayout.setVisibility(View.GONE);
                                    activity.tabContainer.setVisibility(View.GONE);
                                    activity.viewPager.setVisibility(View.VISIBLE);
                                } else {
                                    this.activity.tabLayout.setVisibility(View.GONE);
                                    activity.tabContainer.setVisibility(View.GONE);
                                    activity.viewPager.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Runs for both the overall and pager paths once notes are shown. It observes
                    // note statuses by topic for the stored userId, using the activity as
                    // lifecycle owner, and feeds updates to NoteStatusObserver.
                    activity.viewModel.observeNotesByTopic(MyApplication.getString2("userId")).observe(activity, new NoteStatusObserver(1, activity));
                }
            }
        }
    }
}
