/*
 * One class serves as both a Volley success listener and an activity-result callback for
 * SubjectChapterTabsFragment. In mode 0, onResponse parses a TodayClassListModel and fills the
 * fragment's subtitle, list, see-all action and shimmer state. In any other mode, it logs the
 * reply and calls fetchTodayClasses again, but only while the fragment is added, has an activity,
 * is not detached and is at least STARTED. onActivityResult ignores mode and refetches only after
 * an OK result whose data has isSubscribed set to true.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.android.volley.Response;

import app.adapter.ActionClickListener;
import app.adapter.MultiTypeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import app.model.HomeTab;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class TodayClassResponseListener implements Response.Listener, ActivityResultCallback {

	public final int mode;
	public final SubjectChapterTabsFragment fragment;

	public TodayClassResponseListener(SubjectChapterTabsFragment subjectChapterTabsFragment, int mode) {

		this.mode = mode;
		this.fragment = subjectChapterTabsFragment;
	}

	@Override
	public void onActivityResult(Object result) {
		ActivityResult result2 = (ActivityResult) result;
		SubjectChapterTabsFragment fragment3 = this.fragment;
		fragment3.getClass();
		if (result2.getResultCode() == Activity.RESULT_OK) {
			Intent intent = result2.getData();
			if (intent != null) {
				try {
					if (intent.getBooleanExtra("isSubscribed", false)) {
						fragment3.fetchTodayClasses();
					}
				} catch (Exception unused) {
					unused.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onResponse(Object object) {
		SubjectChapterTabsFragment fragment2 = this.fragment;
		int mode = this.mode;
		JSONObject jSONObject = (JSONObject) object;
		fragment2.getClass();
		// Mode is fixed at construction, so one instance always takes the same branch.
		switch (mode) {
			case 0:
				String TAG = "e";
				Log.d(TAG, "getTodayClassData: Network response received : " + jSONObject);
				TypeToken<TodayClassListModel> roomTypeToken = new TodayClassListTypeToken();
				TodayClassListModel todayClassListModel = (TodayClassListModel) new Gson().fromJson(jSONObject.toString(), roomTypeToken.getType());
				List<TodayClassDto> todayClassList = todayClassListModel.getTodayClassDto();

				// The subtitle is overwritten only when the reply has a non-empty layout title;
				// otherwise the text already shown is kept.
				if (StringUtils.isNotEmpty(todayClassListModel.getLayoutTitle())) {
					fragment2.subtitleText.setText(todayClassListModel.getLayoutTitle());
				}

				// The list passes through sortDemoLecturesLast before the emptiness check, so any
				// in-place change it makes is what the adapter receives.
				TodayClassFragment.sortDemoLecturesLast(todayClassList);

				// For an empty list, no adapter is set and errorLayout keeps whatever visibility
				// it had before.
				if (!todayClassList.isEmpty()) {
					fragment2.errorLayout.setVisibility(View.VISIBLE);

					// The adapter uses the reply's fragment type when it is present with a
					// non-empty name, and falls back to HomeTab.TODAY_TASK_FRAGMENT otherwise.
					MultiTypeAdapter a = new MultiTypeAdapter(
							fragment2.getContext(),
							todayClassListModel.getFragmentType() != null && StringUtils.isNotEmpty(todayClassListModel.getFragmentType().name()) ? todayClassListModel.getFragmentType() : HomeTab.TODAY_TASK_FRAGMENT,
							todayClassList
							, fragment2);

					// The old adapter is cleared before the new one is attached.
					fragment2.recyclerView.setAdapter(null);
					fragment2.recyclerView.setAdapter(a);
				}

				// Show the see-all action when a target class is configured
				if (todayClassListModel.getSeeAllConfig() != null && todayClassListModel.getSeeAllConfig().getClassName() != null) {
					ActivityNavigationConfig config = todayClassListModel.getSeeAllConfig();
					String buttonText = config.getFeatureName();
					// A feature name in JSON form is rendered as styled text by the helper
					// package's buildStyledText; any other string is shown as plain text.
					if (AppUtils.isJsonString(buttonText)) {
						fragment2.emptyText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(fragment2.requireContext(), buttonText));
					} else {
						fragment2.emptyText.setText(buttonText);

					}
					// Clicking lockedContainer runs an ActionClickListener built from the see-all
					// config. The container becomes visible only on this path.
					fragment2.lockedContainer.setOnClickListener(new ActionClickListener(22, fragment2, config));
					fragment2.lockedContainer.setVisibility(View.VISIBLE);
				}

				// Runs at the end of every mode-0 reply, whether or not the list was empty or a
				// see-all config was present.
				fragment2.setShimmerVisible(false);
				return;
			default:
				Log.d("e", "Progress API Response: " + jSONObject.toString());
				// All four checks must pass before refetching. If the fragment is detached or
				// below STARTED, the reply is only logged and no new request is made.
				if (fragment2.isAdded() && fragment2.getActivity() != null && !fragment2.isDetached() && fragment2.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
					fragment2.fetchTodayClasses();
				} else {
					Log.w("e", "Fragment not in valid state, skipping fetchTodayClassData()");
					return;
				}
				return;
		}
	}
}
