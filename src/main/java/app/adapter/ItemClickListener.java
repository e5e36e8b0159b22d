/*
 * Routes a row click to one of seven behaviours chosen by the integer kind given at construction.
 * These are: opening a live-class chapter or a subscription dialog, a search "see all" screen, a
 * typed search result, a notification deep link, refilling the search box from a recent search,
 * starting image cropping, or forwarding a debounced tap to a subscription callback. The owner
 * object is cast to the adapter or helper type each kind expects, and position indexes that
 * owner's list, so kind, owner and position must be built together consistently.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.query.StringBuilderUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.DashboardResponseHandler;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.ClassesLiveModel;
import dorvalio.technologies.doubtbuzzter2.model.NotificationModel;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;
import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;

import java.util.ArrayList;

import app.widget.ClickDebouncer;
import subscription.SubscriptionCallback;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 5 pick a specific behaviour and every other value takes
     * the debounce path.
     */
    public final int kind;
    /**
     * Cast to a different type per kind (MultiTypeAdapter3, FeedAdapter, SearchResultAdapter,
     * MultiTypeAdapter5, MultiTypeAdapter or ClickDebouncer); a mismatch throws ClassCastException
     * on the first click.
     */
    public final Object owner;
    /**
     * Row index fixed at construction but looked up in the owner's list only when clicked, so the
     * list must still hold an item at that index then.
     */
    public final int position;

    public ItemClickListener(Object owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Live-class row: a locked item opens the subscription dialog instead of navigating;
            // an unlocked one opens the chapter's microlecture list.
            case 0:
                MultiTypeAdapter3 liveAdapter = (MultiTypeAdapter3) this.owner;
                if (((ClassesLiveModel) ((ArrayList) liveAdapter.items).get(this.position)).isLocked()) {
                    // The adapter's context must be the DashboardResponseHandler whose dashboard
                    // fragment owns the dialog. The lock is checked again against that fragment's
                    // own classList at the same position, and any exception there, such as an
                    // out-of-range index, is only printed.
                    HomeFragment fragment = ((DashboardResponseHandler) liveAdapter.context).dashboard;
                    try {
                        ClassesLiveModel liveModel = (ClassesLiveModel) fragment.classList.get(this.position);
                        // A null context means the fragment is not attached, so the dialog is not
                        // shown.
                        if (fragment.getContext() != null && liveModel.isLocked()) {
                            fragment.subscriptionDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning here keeps a locked item from reaching the navigation below.
                    return;
                }
                // The intent is built from the application context but started from the host,
                // which must itself be a Context.
                Intent intent = new Intent(((Context) liveAdapter.host).getApplicationContext(), MicrolectureListActivity.class);
                intent.putExtra("chapterId", ((ClassesLiveModel) ((ArrayList) liveAdapter.items).get(this.position)).getId());
                intent.putExtra("chapterName",  ((ClassesLiveModel) ((ArrayList) liveAdapter.items).get(this.position)).getVideoSubtitle());
                // Passes 0 and a key formed by StringBuilderUtils.appendWithSuffix from the video
                // subtitle and "Type" to MyApplication.saveData, the same key shape
                // ViewModeClickListener uses with a topic type. The microlecture id is saved next
                // under "microlectureId", and both calls run before the activity starts.
                MyApplication.saveData(0, StringBuilderUtils.appendWithSuffix(new StringBuilder(), ((ClassesLiveModel) ((ArrayList) liveAdapter.items).get(this.position)).getVideoSubtitle(), "Type"));
                MyApplication.saveData(((ClassesLiveModel) ((ArrayList) liveAdapter.items).get(this.position)).getMicrolectureId(), "microlectureId");
                ((Context) liveAdapter.host).startActivity(intent);
                return;
            case 1:
                // The FeedAdapter's source must be the GlobalSearchActivity; the items read are
                // that activity's shortcutItems, and the query passed on is its lastSearchText.
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) ((FeedAdapter) this.owner).source;
                Intent intent2 = new Intent(globalSearchActivity, SeeAllActivity.class);
                intent2.putExtra("type", ((SearchResultResponse) globalSearchActivity.shortcutItems.get(this.position)).getType());
                intent2.putExtra("queryText", globalSearchActivity.lastSearchText);
                intent2.putExtra("title", ((SearchResultResponse) globalSearchActivity.shortcutItems.get(this.position)).getTitle());
                globalSearchActivity.startActivity(intent2);
                return;
            // Search result: a result whose type is null is ignored. Otherwise the type string
            // becomes a SectionActionType through valueOf, which throws IllegalArgumentException
            // for a string that is not exactly a constant name.
            case 2:
                SearchResultAdapter searchAdapter = (SearchResultAdapter) this.owner;
                if (((SearchResult) searchAdapter.results.get(this.position)).getType() != null) {
                    SectionActionType sectionActionType = SectionActionType.valueOf(((SearchResult) searchAdapter.results.get(this.position)).getType());
                    SearchResult searchResult = (SearchResult) searchAdapter.results.get(this.position);
                    String searchText = searchAdapter.searchText;
                    Context context = searchAdapter.context;
                    SearchResultListener searchResultListener = searchAdapter.listener;
                    // Branches go by ordinal, so reordering the SectionActionType constants
                    // changes which screen a result opens; ordinals 12, 16, 17 and any above 18
                    // reach default and do nothing.
                    switch (sectionActionType.ordinal()) {
                        case 0:
                            // Opens QuickNotesActivity by handing the intent, with the result's id
                            // and ctype, to openWithExtras.
                            searchAdapter.intent = new Intent(context, QuickNotesActivity.class);
                            searchAdapter.openWithExtras(searchAdapter.intent, ((SearchResult) searchAdapter.results.get(this.position)).getId(), ((SearchResult) searchAdapter.results.get(this.position)).getCtype());
                            return;
                        case 1:
                            // When the typed text equals the result's type ignoring case, t is
                            // recorded as a recent search and ActivityTestIntro is opened with the
                            // fixed extras below. Otherwise the activity handles it through
                            // handleSectionAction with the typed text first.
                            if (searchText.equalsIgnoreCase(searchResult.getType())) {
                                String t = ((SearchResult) searchAdapter.results.get(this.position)).getT();
                                // searchResultListener is cast to GlobalSearchActivity throughout
                                // this switch, so the adapter's listener must be that activity.
                                GlobalSearchActivity globalSearchActivity2 = (GlobalSearchActivity) searchResultListener;
                                globalSearchActivity2.addRecentSearch(t);
                                searchAdapter.intent = new Intent(context, ActivityTestIntro.class);
                                searchAdapter.intent.putExtra("Type", "ATTEMPT");
                                searchAdapter.intent.putExtra("subject", ((SearchResult) searchAdapter.results.get(this.position)).getT());
                                searchAdapter.intent.putExtra("combined", true);
                                searchAdapter.intent.putExtra("Id", "jee");
                                searchAdapter.intent.putExtra("fromGlobalSearch", true);
                                searchAdapter.openWithExtras(searchAdapter.intent, searchResult.getId(), ((SearchResult) searchAdapter.results.get(this.position)).getCtype());
                                return;
                            }
                            ((GlobalSearchActivity) searchResultListener).handleSectionAction(searchText, searchResult.getType(), searchResult.getT());
                            return;
                        // Ordinals 2 and 15 share this logic; on an exact type match, t is
                        // recorded as a recent search and turl, not t, is passed as the third
                        // argument.
                        case 2:
                        case 15:
                            if (searchText.equalsIgnoreCase(searchResult.getType())) {
                                String t2 = ((SearchResult) searchAdapter.results.get(this.position)).getT();
                                GlobalSearchActivity globalSearchActivity3 = (GlobalSearchActivity) searchResultListener;
                                globalSearchActivity3.addRecentSearch(t2);
                                globalSearchActivity3.handleSectionAction(searchResult.getType(), searchResult.getType(), ((SearchResult) searchAdapter.results.get(this.position)).getTurl());
                                return;
                            }
                            ((GlobalSearchActivity) searchResultListener).handleSectionAction(searchText, searchResult.getType(), searchResult.getT());
                            return;
                        case 3:
                            searchAdapter.intent = new Intent(context, ReelsActivity.class);
                            searchAdapter.openWithExtras(searchAdapter.intent, searchResult.getId(), ((SearchResult) searchAdapter.results.get(this.position)).getCtype());
                            return;
                        // Ordinals 4 and 5 go straight to handleSectionAction with the type in
                        // both leading arguments and record no recent search.
                        case 4:
                            ((GlobalSearchActivity) searchResultListener).handleSectionAction(searchResult.getType(), searchResult.getType(), searchResult.getT());
                            return;
                        case 5:
                            ((GlobalSearchActivity) searchResultListener).handleSectionAction(searchResult.getType(), searchResult.getType(), searchResult.getT());
                            return;
                        // Ordinals 6 through 11 all open ChapterListActivity.
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            searchAdapter.intent = new Intent(context, ChapterListActivity.class);
                            searchAdapter.openWithExtras(searchAdapter.intent, searchResult.getId(), searchResult.getCtype());
                            return;
                        // Opens the microlecture list asking for practice, with an empty chapter
                        // name and the result's id as chapter id.
                        case 13:
                            searchAdapter.intent = new Intent(context, MicrolectureListActivity.class);
                            searchAdapter.intent.putExtra("chapterName", "");
                            searchAdapter.intent.putExtra("openPractice", true);
                            searchAdapter.intent.putExtra("chapterId", searchResult.getId());
                            Log.d("questionQNS", searchResult.getId());
                            Log.d("questionQNS", searchResult.getCtype());
                            searchAdapter.openWithExtras(searchAdapter.intent, searchResult.getId(), searchResult.getCtype());
                            return;
                        // Records t as a recent search and passes the result's id as the third
                        // argument.
                        case 14:
                            String t3 = ((SearchResult) searchAdapter.results.get(this.position)).getT();
                            GlobalSearchActivity globalSearchActivity4 = (GlobalSearchActivity) searchResultListener;
                            globalSearchActivity4.addRecentSearch(t3);
                            globalSearchActivity4.handleSectionAction(searchResult.getType(), searchResult.getType(), searchResult.getId());
                            return;
                        // Same as ordinal 14 but passes the curl value.
                        case 18:
                            String t4 = ((SearchResult) searchAdapter.results.get(this.position)).getT();
                            GlobalSearchActivity globalSearchActivity5 = (GlobalSearchActivity) searchResultListener;
                            globalSearchActivity5.addRecentSearch(t4);
                            globalSearchActivity5.handleSectionAction(searchResult.getType(), searchResult.getType(), ((SearchResult) searchAdapter.results.get(this.position)).getCurl());
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            // Notification row: a non-null deep link is parsed into an ACTION_VIEW intent. If
            // starting it throws, for example when no activity can handle it, the failure is
            // logged and the click ends. A null link is ignored.
            case 3:
                MultiTypeAdapter5 notificationAdapter = (MultiTypeAdapter5) this.owner;
                if (((NotificationModel) notificationAdapter.items.get(this.position)).getDeepLink() != null) {
                    try {
                        Intent intent3 = new Intent("android.intent.action.VIEW");
                        intent3.setData(Uri.parse(((NotificationModel) notificationAdapter.items.get(this.position)).getDeepLink()));
                        notificationAdapter.context.startActivity(intent3);
                        return;
                    } catch (Exception e) {
                        Log.e("INTENT", "Unable to start intent");
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                // Recent-search row: the adapter's context must be the GlobalSearchActivity and
                // its items must be Strings.
                MultiTypeAdapter3 recentAdapter = (MultiTypeAdapter3) this.owner;
                GlobalSearchActivity globalSearchActivity6 = (GlobalSearchActivity) recentAdapter.context;
                String str = (String) ((ArrayList) recentAdapter.items).get(this.position);
                Log.d("GlobalSearchActivity", "onRecentSearchClick");
                // The term is re-added to recent searches, then written into the search box with
                // the cursor after its last character; "algebra" leaves the selection at 7.
                globalSearchActivity6.addRecentSearch(str);
                globalSearchActivity6.searchEditText.setText(str);
                globalSearchActivity6.searchEditText.setSelection(str.length());
                return;
            // Image row: while BoardQuestionActivity's static isAnswerLocked flag is set, the
            // click does nothing. Otherwise the adapter's extra, which must be an
            // ImageAttachListener, starts cropping for this position.
            case 5:
                if (!BoardQuestionActivity.isAnswerLocked) {
                    ((ImageAttachListener) ((MultiTypeAdapter) this.owner).extra).startCropping(this.position);
                    return;
                }
                return;
            default:
                // Debounce path: the previous timestamp is shifted before the new one is taken, so
                // each gap is measured from the last click, whether or not that click was
                // accepted.
                ClickDebouncer debouncer = (ClickDebouncer) this.owner;
                debouncer.previousClickTime = debouncer.lastClickTime;
                debouncer.lastClickTime = System.currentTimeMillis();
                // Ignore clicks that come within 250 ms of the previous one
                if (debouncer.lastClickTime - debouncer.previousClickTime >= 250) {
                    // Taps at 1000, 1200 and 1400 ms each give gaps of 200, so the later two are
                    // dropped; a tap at 1700 gives 300 and reaches the callback. With a null
                    // callback an accepted tap does nothing.
                    SubscriptionCallback subscriptionCallback = debouncer.subscriptionCallback;
                    if (subscriptionCallback != null) {
                        subscriptionCallback.onItemClick(this.position);
                    }
                }
                return;
        }
    }
}
