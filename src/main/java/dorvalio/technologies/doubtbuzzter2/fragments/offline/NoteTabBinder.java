/*
 * Serves OfflineNotesFragment in two roles: as the listener for the notes sync request it reads
 * each returned note's id and locked flag and starts a LockStatusObserver for that note, and as
 * the TabLayoutMediator strategy it inflates and styles one custom subject tab per position. Both
 * roles read the fragment's state (view model, view lifecycle owner, subject list), so they must
 * run while the fragment's view exists.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.LockStatusObserver;

import com.google.android.material.card.MaterialCardView;

import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoteTabBinder implements Response.Listener, TabLayoutMediator.TabConfigurationStrategy {

    public final OfflineNotesFragment fragment;

    public NoteTabBinder(OfflineNotesFragment frag) {
        this.fragment = frag;
    }

    /**
     * Observers are tied to the view lifecycle owner, so they are removed when the fragment's view
     * is destroyed; the sync request is cancelled in onDestroyView for the same reason.
     */
    @Override
    public void onResponse(Object obj) {
        JSONArray syncResponseArray = (JSONArray) obj;
        final OfflineNotesFragment fragment = this.fragment;
        try {

            Log.d("j", "Sync Notes Response: " + syncResponseArray.toString());

            // Parses a new array from the response text, so the loop works on its own copy of the
            // data.
            JSONArray jArray = new JSONArray(syncResponseArray.toString());

            for (int i = 0; i < jArray.length(); i++) {

                JSONObject object = jArray.getJSONObject(i);
                String id = object.getString("id");
                // getString and getBoolean throw when a key is missing, which ends the loop;
                // observers already registered for earlier elements stay in place.
                boolean isLocked = object.getBoolean("locked");

                // One LiveData observer is added per returned note, so a response with 5 notes
                // registers 5 LockStatusObservers.
                fragment.viewModel.observeNotesByQuestion(id).observe(fragment.getViewLifecycleOwner(), new LockStatusObserver(fragment, isLocked, id, 3));
            }

        } catch (JSONException e) {

            Log.e("j", "JSON parsing error: " + e.getMessage());
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tabItem, int position) {

        final OfflineNotesFragment fragment = this.fragment;

        // The position indexes the fragment's subject list, which NotesObserver fills before
        // attaching the mediator, so the tab count and the list size match.
        String title = (String) fragment.noteList.get(position);

        // the first tab starts out selected
        boolean isSelected = (position == OfflineNotesFragment.INITIAL_TAB);

        // Inflated with a null parent, so the root's layout_ attributes from the layout file are
        // not applied.
        View tabView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_lab_tab, null);
        com.google.android.material.card.MaterialCardView mf = tabView.findViewById(R.id.tabFrame);
        TextView titleView = tabView.findViewById(R.id.tabTitle);
        Typeface semiBold = ResourcesCompat.getFont(fragment.requireContext(), R.font.poppins_semi_bold);
        Typeface bold = ResourcesCompat.getFont(fragment.requireContext(), R.font.poppins_bold);
        // The full subject name is kept in noteList; only the shortened form is shown.
        titleView.setText(AppUtils.getSubjectShortName(title));

        if (!isSelected) {
            mf.setCardBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));
            mf.setStrokeWidth(2);
            mf.setStrokeColor(ContextCompat.getColor(fragment.requireContext(),   R.color.blue_stroke));
            titleView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_text));
            titleView.setTypeface(semiBold);

        } else {
            mf.setCardBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.blue_tab_background));
            mf.setStrokeWidth(0);
            titleView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));

            titleView.setTypeface(bold);

        }

        tabItem.setCustomView(tabView);
    }
}
