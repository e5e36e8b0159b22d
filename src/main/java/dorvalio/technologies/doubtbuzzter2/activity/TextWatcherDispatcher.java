/*
 * Routes text-change callbacks from several screens' inputs into those screens, casting target to
 * the type kind names and editing its fields directly. For search-style inputs it works as a
 * debounce: beforeTextChanged clears pending callbacks on the screen's handlers, and onTextChanged
 * posts fresh delayed tasks, so only a pause in typing lets them run. Other kinds toggle cards,
 * count words against a limit, filter a cached session list by title or clear an input error.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import app.model.StringHelper;

/**
 * One TextWatcher for several screens, with kind picking the target type. 0 and 1 are
 * BoardQuestionActivity (1 through an ActivityCallback wrapper), 2 DoubtChatHistoryActivity, 3
 * GlobalSearchActivity, 4 SeeAllActivity, and any other value VideoPlayerActivity. target must
 * match kind or the cast throws.
 */
public final class TextWatcherDispatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only kind 3 does anything here, and that is a log line.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                int i = GlobalSearchActivity.MODE_NONE;
                Log.d("GlobalSearchActivity", "afterTextChanged");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int end) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) obj;
                globalSearchActivity.searchEditText.requestFocus();
                // Android calls beforeTextChanged before onTextChanged for each edit, so this
                // cancels the tasks the previous keystroke posted before new ones are scheduled.
                Handler handler = globalSearchActivity.dismissHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                Handler handler2 = globalSearchActivity.timeoutHandler;
                if (handler2 != null) {
                    handler2.removeCallbacksAndMessages(null);
                }
                break;
            case 4:
                // The same cancel step, for the 1500 ms task posted in kind 4.
                Handler handler3 = ((SeeAllActivity) obj).handler;
                if (handler3 != null) {
                    handler3.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                // Any text shows the action card and hides the upload card; empty text does the
                // reverse.
                boolean notEmpty = StringUtils.isNotEmpty(charSequence);
                BoardQuestionActivity activity = (BoardQuestionActivity) obj;
                if (notEmpty) {
                    activity.uploadCard.setVisibility(View.GONE);
                    activity.actionCard.setVisibility(View.VISIBLE);
                } else {
                    activity.uploadCard.setVisibility(View.VISIBLE);
                    activity.actionCard.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                // Here the target is an ActivityCallback whose target field holds the activity.
                ActivityCallback callback = (ActivityCallback) obj;
                BoardQuestionActivity activity = (BoardQuestionActivity) callback.target;
                // Word count of the answer; blank text has no words
                String answer = charSequence.toString().trim();
                // Words are whitespace-separated runs after trimming, so "  two  words " gives 2.
                // Blank text needs the check because "".split gives one empty element.
                activity.pendingAdapterPosition = answer.isEmpty() ? 0 : answer.split("\\s+").length;
                activity.wordLimitTextView.setText(String.format(StringHelper.appendIntAndExtract(new StringBuilder(), activity.pendingAdapterPosition, " ")));
                activity.wordLimitTextView.setVisibility(activity.currentContent.isWordLimitApplicable() ? View.VISIBLE : View.GONE);
                boolean active = BoardQuestionActivity.isSubmitted;
                Log.e("BoardQuestionActivity", "---> word limit changed");
                long wordCount = activity.pendingAdapterPosition;
                // The limit is stored as text, and a non-numeric value throws
                // NumberFormatException here.
                long wordLimit = Integer.parseInt(activity.currentContent.getWordLimit());
                // There are three tiers. Past the limit plus the buffer the text is blocked and
                // the upload card returns; past the limit but within the buffer it only warns;
                // otherwise it is normal. With a limit of 100 and a buffer of 10, 111 words is
                // blocked, 105 warns and 100 is normal. Both upper tiers apply only when the limit
                // is applicable.
                if (wordCount > wordLimit + activity.wordLimitBuffer && activity.currentContent.isWordLimitApplicable()) {
                    activity.wordLimitTextView.setTextColor(activity.getResources().getColor(2131100491));
                    activity.actionCard.setVisibility(View.GONE);
                    activity.uploadCard.setVisibility(View.VISIBLE);
                    activity.statusTextView.setText(activity.getResources().getString(2132019183));
                    activity.uploadCard.setClickable(true);
                    activity.submitHintView.setText(activity.getResources().getString(2132019446));
                    activity.submitHintView.setTextColor(activity.getResources().getColor(2131100491));
                } else if (activity.pendingAdapterPosition > Integer.parseInt(activity.currentContent.getWordLimit())
                        && activity.currentContent.isWordLimitApplicable()) {
                    // Over the limit but inside the buffer, the count takes the same color as in
                    // the blocked tier, yet the action card stays visible.
                    activity.wordLimitTextView.setTextColor(activity.getResources().getColor(2131100491));
                    activity.actionCard.setVisibility(View.VISIBLE);
                    activity.statusTextView.setText(2132019183);
                    activity.uploadCard.setVisibility(View.GONE);
                    activity.uploadCard.setClickable(false);
                    activity.submitHintView.setText(activity.getResources().getString(2132017845));
                    activity.submitHintView.setTextColor(activity.getResources().getColor(2131099722));
                } else {
                    activity.wordLimitTextView.setTextColor(activity.getResources().getColor(2131100489));
                    activity.actionCard.setVisibility(View.VISIBLE);
                    activity.statusTextView.setText(2132019183);
                    activity.uploadCard.setVisibility(View.GONE);
                    activity.uploadCard.setClickable(false);
                    activity.submitHintView.setText(activity.getResources().getString(2132017845));
                    activity.submitHintView.setTextColor(activity.getResources().getColor(2131099722));
                }
                break;
            }
            case 2: {
                DoubtChatHistoryActivity activity = (DoubtChatHistoryActivity) obj;
                // paramCache is rebuilt from sessionCache on every change. Empty text copies all
                // sessions; otherwise a session stays when its title contains the trimmed query,
                // ignoring case, so " Alg" matches "Linear algebra".
                activity.paramCache.clear();
                if (charSequence.length() == 0) {
                    activity.paramCache.putAll(activity.sessionCache);
                } else {
                    for (String key : (Set<String>) activity.sessionCache.keySet()) {
                        if (activity.sessionCache.get(key) != null && ((String) ((Map) activity.sessionCache.get(key)).get("title"))
                                .toString().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                            activity.paramCache.put(key, (Map) activity.sessionCache.get(key));
                        }
                    }
                }
                // The adapter may not exist yet; when it does, it is refreshed to show the
                // filtered map.
                RecyclerView.Adapter adapter = activity.chatAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 3: {
                int mode = GlobalSearchActivity.MODE_NONE;
                Log.d("GlobalSearchActivity", "onTextChanged");
                String query = charSequence.toString();
                GlobalSearchActivity activity = (GlobalSearchActivity) obj;
                // Both fields take the raw, untrimmed text.
                activity.searchQuery = query;
                activity.lastSearchText = query;
                // Clearing the query restores the default lists and reloads the results and the
                // recent searches.
                if (query.length() == 0) {
                    activity.shortcutsRecycler.setVisibility(View.VISIBLE);
                    activity.resultsRecycler.setVisibility(View.VISIBLE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.loaderLayout.setVisibility(View.GONE);
                    activity.fetchSearchResults();
                    activity.fetchRecentSearches();
                } else {
                    // Only three or more characters schedule the search tasks, after 600 ms and
                    // 1500 ms; each new Handler replaces the field that beforeTextChanged cancels.
                    // One or two characters just hide the lists.
                    if (query.length() >= 3) {
                        (activity.timeoutHandler = new Handler()).postDelayed(new GlobalSearchTask(activity, 0), 600L);
                        (activity.dismissHandler = new Handler()).postDelayed(new GlobalSearchTask(activity, 1), 1500L);
                    }
                    activity.shortcutsRecycler.setVisibility(View.GONE);
                    activity.resultsRecycler.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 4: {
                String text = charSequence.toString();
                SeeAllActivity activity = (SeeAllActivity) obj;
                activity.queryText = text;
                // Keeps the cursor at the end of the text.
                activity.searchInput.setSelection(charSequence.length());
                // The task runs 1500 ms later unless another keystroke cancels it first.
                activity.handler = new Handler();
                activity.handler.postDelayed(new ActionRunnable(this, 9), 1500L);
                break;
            }
            default:
                // The error is cleared once any text is entered; emptying the field does not turn
                // it back on here.
                if (charSequence.length() != 0) {
                    ((VideoPlayerActivity) obj).doubtInputLayout.setErrorEnabled(false);
                }
                break;
        }
    }
}
