/*
 * Shows the one-shot lecture chapters of one subject. The view starts hidden; loadChapters sends a
 * throttled GET to the one-shot lectures endpoint; populateChapters turns the parsed response into
 * ChapterNameModel rows for a LectureListAdapter. For each listed chapter it also subscribes to
 * that chapter's node under chapter_status_update in Firebase Realtime Database. Each listener and
 * its reference are stored in two maps under one shared key, so detachObservers can remove them on
 * reload or when the view is torn down. Tapping a chapter opens MicrolectureListActivity. Two
 * dialogs cover a warning with primary and secondary choices and a dismissible announcement popup.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.android.volley.Request;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.adapter.ActionClickListener;
import app.model.StringHelper;
import app.preference.ChapterActionCallback;
import app.ui.adapter.LectureListAdapter;
import callbacks.ActivityCallback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;
import dorvalio.technologies.doubtbuzzter2.model.dialog.PopUpOptionsDto;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public class OneShotChapterFragment extends Fragment {

	/**
	 * Used as the log tag and as the Volley request tag, so onDestroy can cancel exactly this
	 * fragment's pending requests.
	 */
	public static final String TAG = OneShotChapterFragment.class.getSimpleName();

	public ActivityCallback host;

	public String title;
	public String subjectId;
	public String boardCode;
	public String subjectName;
	public FrameLayout container;
	public RecyclerView recyclerView;
	public String subjectCode;
	public LectureListAdapter adapter;
	public LinearLayout bottomLayout;
	public ShimmerFrameLayout shimmerLayout;

	/**
	 * Kept final and refilled in place, because the adapter is given this same list instance.
	 */
	public final ArrayList<ChapterNameModel> chapterModels = new ArrayList<>();

	/**
	 * Holds chapter ids in the same order as chapterModels, and drives which Firebase nodes are
	 * observed.
	 */
	public final ArrayList<String> chapterIds = new ArrayList<>();
	/**
	 * Maps each subject-and-chapter key to its listener; subscriptionMap holds the
	 * DatabaseReference under the identical key, and detachObservers relies on the two maps
	 * sharing keys.
	 */
	public final HashMap<String, ValueEventListener> listenerMap = new HashMap<>();
	public final HashMap<String, DatabaseReference> subscriptionMap = new HashMap<>();

	public PopUpOptionsDto popUpOptions;
	public SubscriptionLockPopupDto subscriptionLock;

	/**
	 * Time of the last request that was actually sent, in milliseconds. Zero means no request yet,
	 * so the first load always passes the 5-second throttle.
	 */
	public long lastRequestTime = 0L;
	/**
	 * Set only by showChapterPopup and cleared by dismissPopup; a non-null, showing dialog blocks
	 * a second popup.
	 */
	public Dialog popupDialog;

	/**
	 * Registered in a field initializer, so registration happens while the fragment is being
	 * constructed, before it is created, as AndroidX requires for activity result launchers.
	 */
	public final androidx.activity.result.ActivityResultLauncher resultLauncher = this
			.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new CompetitiveChaptersResponseListener(this));

	/**
	 * host stays null unless the activity implements ActivityCallback; any failure during the
	 * check is ignored and also leaves it null.
	 */
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		try {
			if (getActivity() instanceof ActivityCallback) {
				host = (ActivityCallback) getActivity();
			}

		} catch (Exception ignored) {
		}
	}

	/**
	 * Reads the same five keys that onSaveInstanceState and toBundle write. This lets a bundle
	 * from toBundle serve as this fragment's arguments. Missing keys leave the fields null.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

			try {
				subjectId = getArguments().getString("id");
				boardCode = getArguments().getString("boardCode");
				subjectName = getArguments().getString("name");
				subjectCode = getArguments().getString("code");
				title = getArguments().getString("title");
			} catch (Exception ignored) {
			}
		}

	}

	/**
	 * All content views start hidden; loadChapters then reveals the shimmer, and populateChapters
	 * later swaps it for the list.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chapter, container, false);
		Log.d(TAG, "Id: " + (StringUtils.isNotEmpty(subjectId) ? subjectId : ""));

		this.container = view.findViewById(R.id.container);
		recyclerView = view.findViewById(R.id.recycler_view);
		bottomLayout = view.findViewById(R.id.bottom_layout);
		shimmerLayout = view.findViewById(R.id.shimmer_layout);

		recyclerView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		shimmerLayout.setVisibility(View.GONE);

		loadChapters(subjectId);

		return view;
	}

	/**
	 * Removes a listener only when both the listener and its reference exist for a key. Both maps
	 * are still cleared, so an unmatched entry is simply dropped from tracking.
	 */
	public final void detachObservers() {

		HashMap<String, ValueEventListener> listeners = this.listenerMap;
		HashMap<String, DatabaseReference> references = this.subscriptionMap;

		try {
			Iterator<String> iterator = listeners.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				DatabaseReference reference = references.get(key);
				ValueEventListener listener = listeners.get(key);
				// A key found in only one of the two maps is skipped here rather than causing a
				// failure.
				if (reference != null && listener != null) {
					reference.removeEventListener(listener);
					Log.d("CHAPTER_OBSERVER", "Detached observer for " + key);
				}
			}

			listeners.clear();
			references.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.detachObservers();
		// A recreated view must load again, so the throttle window is reset.
		lastRequestTime = 0L;
	}

	/**
	 * Throttles requests to one per 5000 ms. For example, a send at t=10000 stores 10000; a call
	 * at 13000 gives 3000 < 5000 and returns with nothing shown; a call at 15000 gives exactly
	 * 5000, which is not below the limit, so it proceeds.
	 */
	public final void loadChapters(String subjectId) {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastRequestTime < 5000L) {
			return;
		}
		// The timestamp is stored before the request is built, so a failure later in this method
		// still counts against the throttle window.
		lastRequestTime = currentTimeMillis;

		shimmerLayout.startShimmer();
		shimmerLayout.setVisibility(View.VISIBLE);

		// ensure no previous db listeners linger
		detachObservers();

		HashMap params = new HashMap();
		params.put("subjectId", subjectId);

		// boardCode is sent only when non-empty; subjectId is always put, even when null.
		if (StringUtils.isNotEmpty(boardCode)) {
			params.put("boardCode", boardCode);
		}

		// Popup data from the previous response is cleared, so nothing stale survives into the new
		// result.
		subscriptionLock = null;
		popUpOptions = null;

		Log.d(TAG, "Request: " + params.toString());

		String url = AppUtils.buildUrlWithParams("/secure/neet/one-shot-lectures", params);

		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new CompetitiveChaptersResponseListener(this),
				new VolleyResponseHandler(this, requireContext(), 7));

		// Tagging the request lets onDestroy cancel it with cancelAll(TAG) if the fragment goes
		// away first.
		jsonObjRequest.setTag(TAG);
		BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjRequest);
	}

	/**
	 * Pending requests are cancelled before the popup is closed and the fragment is destroyed.
	 */
	@Override
	public final void onDestroy() {
		BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll(TAG);
		dismissPopup();
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("id", subjectId);
		outState.putString("name", subjectName);
		outState.putString("code", subjectCode);
		outState.putString("boardCode", boardCode);
	}

	/**
	 * Writes the same keys and values as onSaveInstanceState, so its output matches what onCreate
	 * reads from arguments.
	 */
	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("id", subjectId);
		bundle.putString("name", subjectName);
		bundle.putString("code", subjectCode);
		bundle.putString("boardCode", boardCode);
		return bundle;
	}

	/**
	 * The intro image and notes URL extras are added only when non-empty, so the receiving
	 * activity sees them as absent rather than empty.
	 */
	public final void openChapter(ChapterNameModel chapterModel) {
		String chapterId = chapterModel.getId();
		String chapterName = chapterModel.getChapter();
		String teacherIntroImage = chapterModel.getTeacherIntroImage();
		String chapterCode = chapterModel.getChapterCode();

		Intent intent = new Intent(requireContext(), MicrolectureListActivity.class);
		if (StringUtils.isNotEmpty(teacherIntroImage)) {
			intent.putExtra("IntroImage", teacherIntroImage);
		}

		if (StringUtils.isNotEmpty(chapterModel.getNotesUrl())) {
			intent.putExtra("NotesPdfUrl", chapterModel.getNotesUrl());
		}

		intent.putExtra("chapterName", chapterName);
		intent.putExtra("subjectCode", subjectCode);
		intent.putExtra("chapterId", chapterId);
		// Stores "-1" under microlectureId before the activity starts, so no earlier lecture
		// selection carries over into the new chapter.
		MyApplication.saveData("-1", "microlectureId");
		intent.putExtra("selectedSubject", subjectName);

		HashMap firebaseData = new HashMap();
		firebaseData.put("Chapter_Name", chapterName);
		firebaseData.put("Subject_Code", subjectCode);
		firebaseData.put("Chapter_Id", chapterId);
		firebaseData.put("chapterCode", chapterCode);
		firebaseData.put("navigating_from", TAG);
		// Logged before startActivity, so the click is recorded even though the activity launches
		// afterwards.
		MyApplication.logFirebaseEventWithParams("one_shot_lecture_chapter_click", firebaseData);

		startActivity(intent);
	}

	/**
	 * Asks the user to confirm before callback.proceed() runs. Only the primary button reaches
	 * proceed; the secondary and close controls do not.
	 */
	public final void showOptionsDialog(PopUpOptionsDto popUpOptions, HashMap analyticsParams,
			ChapterActionCallback callback) {

		try {
			// With no options there is nothing to warn about, so the caller continues at once and
			// no dialog is shown.
			if (popUpOptions == null) {
				callback.proceed();
				return;
			}

			Dialog dialog = new Dialog(requireContext());
			dialog.setContentView(R.layout.dialog_chapter_warning);
			dialog.getWindow().setBackgroundDrawable(requireContext().getDrawable(R.drawable.bg_rect_r12));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			dialog.setCancelable(true);
			TextView txtTitle = dialog.findViewById(R.id.txtTitle);
			TextView txtSubTitle = dialog.findViewById(R.id.txtSubTitle);

			CardView btnSecond = dialog.findViewById(R.id.btnSecondary);
			CardView btnPrimary = dialog.findViewById(R.id.btnPrimary);
			TextView txtSecond = dialog.findViewById(R.id.txtSecond);
			TextView txtFirst = dialog.findViewById(R.id.txtFirst);
			ImageView imgClose = dialog.findViewById(R.id.imgClose);

			// Each text is shown styled when AppUtils reports it as a JSON string, and as plain
			// text otherwise. Empty texts keep the layout's defaults. A failure here is caught
			// locally, so the buttons still get their listeners and the dialog still shows.
			try {
				String title = popUpOptions.getTitle();
				if (StringUtils.isNotEmpty(title)) {

					txtTitle.setText(AppUtils.isJsonString(title) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), title) : title);
				}

				String subtitle = popUpOptions.getSubTitle();
				if (StringUtils.isNotEmpty(subtitle)) {
					txtSubTitle.setText(AppUtils.isJsonString(subtitle) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), subtitle) : subtitle);
				}

				String primaryText = popUpOptions.getPrimaryButtonName();
				if (StringUtils.isNotEmpty(primaryText)) {
					txtFirst.setText(AppUtils.isJsonString(primaryText) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), primaryText)
							: primaryText);
				}

				String secondaryText = popUpOptions.getSecondaryButtonName();
				if (StringUtils.isNotEmpty(secondaryText)) {
					txtSecond.setText(
							AppUtils.isJsonString(secondaryText) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(), secondaryText)
									: secondaryText);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Action 0 selects the secondary branch of DialogButtonClickListener and action 1 the
			// primary branch, which is the one that proceeds.
			btnSecond.setOnClickListener(new DialogButtonClickListener(analyticsParams, dialog, callback, 0));
			btnPrimary.setOnClickListener(new DialogButtonClickListener(analyticsParams, dialog, callback, 1));
			imgClose.setOnClickListener(new ActionClickListener(23, analyticsParams, dialog));
			dialog.show();

		} catch (Exception e) {
			// If building the dialog fails, the error is only printed and callback.proceed() is
			// never called.
			e.printStackTrace();
		}
	}

	/**
	 * Returns early while a popup is on screen, so repeated triggers never stack announcement
	 * dialogs.
	 */
	public final void showChapterPopup(ChapterPopUpDto data) {
		if (popupDialog != null && popupDialog.isShowing()) {
			return;
		}

		if (popupDialog != null && popupDialog.isShowing()) {
			return;
		}

		try {
			// Stored in the field so that dismissPopup, which is used by both buttons and by
			// onDestroy, can close this dialog.
			this.popupDialog = new Dialog(this.requireActivity());
			this.popupDialog.setContentView(R.layout.layout_chapter_announcement);
			this.popupDialog.getWindow().getAttributes().windowAnimations = R.style.chapter_popup_anim;
			this.popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			this.popupDialog.setCancelable(true);
			this.popupDialog.setCanceledOnTouchOutside(true);
			TextView title = this.popupDialog.findViewById(R.id.txt_title);
			TextView subtitle = this.popupDialog.findViewById(R.id.txt_subtitle);
			TextView okText = this.popupDialog.findViewById(R.id.txt_ok);
			CardView okBtn = this.popupDialog.findViewById(R.id.dismiss_btn);
			ImageView close = this.popupDialog.findViewById(R.id.close_btn);
			String titleStr = data.getTitle();
			String subtitleStr = data.getSubTitle();
			String okTextStr = data.getBtnName();
			// Every text view starts hidden and is shown only when its string is non-empty. A
			// popup with no button label therefore has no visible OK text.
			title.setVisibility(View.GONE);
			subtitle.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(titleStr)) {
				title.setText(AppUtils.isJsonString(titleStr) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this.requireActivity(), titleStr) : titleStr);
				title.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isNotEmpty(subtitleStr)) {
				subtitle.setText(AppUtils.isJsonString(subtitleStr) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this.requireActivity(), subtitleStr)
						: subtitleStr);
				subtitle.setVisibility(View.VISIBLE);
			}

			if (StringUtils.isNotEmpty(okTextStr)) {
				okText.setText(
						AppUtils.isJsonString(okTextStr) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(this.requireActivity(), okTextStr) : okTextStr);
				okText.setVisibility(View.VISIBLE);
			}

			// Both buttons only dismiss the popup; the different action values lead to identical
			// behaviour.
			okBtn.setOnClickListener(new ChapterPopupClickListener(this, 0));
			close.setOnClickListener(new ChapterPopupClickListener(this, 1));
			this.popupDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the reference only when the dialog was showing. A dialog that was already closed some
	 * other way stays referenced, but it no longer blocks showChapterPopup, since that method
	 * checks isShowing.
	 */
	public final void dismissPopup() {
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
			popupDialog = null;
		}

	}

	/**
	 * Stops the shimmer and shows the list before the models are built, so an empty response ends
	 * with both the shimmer and the list hidden.
	 */
	public final void populateChapters(OneShotChapterListResponse response) {

		recyclerView.setVisibility(View.VISIBLE);
		shimmerLayout.stopShimmer();
		shimmerLayout.setVisibility(View.GONE);

		// Build chapter models from response
		ArrayList<ChapterNameModel> newChapterModels = new ArrayList<>();
		ArrayList<String> newChapterIds = new ArrayList<>();

		for (OneShotChapterListResponse.ChapterItem chapter : response.getChapters()) {
			// When the teacher name is null, a fixed default name is used; every other field is
			// copied from the response item as is.
			ChapterNameModel model = ChapterNameModel.builder()
					.id(chapter.getChapterId())
					.newLecture(chapter.isNewLecture())
					.imageUrl(chapter.getImageUrl())
					.chapter(chapter.getVideoTitle())
					.name(chapter.getTeacherName() == null ? "Dorvalio" : chapter.getTeacherName())
					.locked(chapter.getIsLocked())
					.lockMessage(chapter.getLockMessage())
					.teacherIntroImage(chapter.getTeacherIntroImage())
					.completed(chapter.isCompleted())
					.notesUrl(chapter.getNotesUrl())
					.board(chapter.isBoard())
					.chapterType(chapter.getChapterType())
					.chapterStatus(chapter.getChapterStatus())
					.chapterCode(chapter.getChapterCode())
					.type(chapter.getType())
					.chapterType(chapter.getChapterType())
					.chapterLiveDto(chapter.getChapterLiveDto())
					.build();

			newChapterModels.add(model);
			newChapterIds.add(chapter.getChapterId());
		}

		// The new lists are built first and then copied into the final fields. The adapter's list
		// instance is thereby kept and updated in place, not replaced.
		chapterModels.clear();
		chapterModels.addAll(newChapterModels);

		chapterIds.clear();
		chapterIds.addAll(newChapterIds);

		// An empty response hides the list and attaches no Firebase listeners.
		if (newChapterModels.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
		} else {
			adapter = new LectureListAdapter(requireContext(), chapterModels, this, subjectName, bottomLayout);

			recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
			recyclerView.setAdapter(adapter);

			// Attach listeners for chapter status updates
			String currentSubjectId = subjectId;
			// Status observers need a subject id for the database path and key, so none are
			// attached when it is empty.
			if (StringUtils.isNotEmpty(currentSubjectId)) {
				for (String id : chapterIds) {
					String chapterId = id;
					// The key joins the subject id, "_" and the chapter id; it is the shared key
					// under which listenerMap and subscriptionMap store this chapter's entries.
					String key = StringHelper.appendStringSplash(currentSubjectId, "_", chapterId);

					// Observes chapter_status_update/<subjectId>/<chapterId>;
					// addValueEventListener keeps delivering changes until detachObservers removes
					// the listener.
					DatabaseReference ref = FirebaseDatabase.getInstance()
							.getReference("chapter_status_update")
							.child(currentSubjectId)
							.child(chapterId);

					ChapterStatusValueListener listener = new ChapterStatusValueListener(this, key, chapterId, currentSubjectId, 1);
					ref.addValueEventListener(listener);

					listenerMap.put(key, listener);
					subscriptionMap.put(key, ref);
					Log.d("CHAPTER_OBSERVER", "Attached listener for " + key);
				}
			}
		}
	}
}
