/*
 * Handles network responses for the competitive home fragment, choosing the parse by the
 * responseType given at construction: 0 toppers, 1 promo popup images, 2 and 3 the user profile, 4
 * feature sections, 5 highlights, 6 lecture lock states, and any other value the home screen
 * header, footer and title. Each branch casts the response to the JSON type it expects, a
 * JSONArray for 6 and a JSONObject otherwise. It then parses the response, with Gson in most
 * branches, and writes into the fragment's lists, adapters, views and viewModel, caching through
 * MyApplication in branches 0, 4 and 5. Branch 3 also starts the remaining home screen loads.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import com.android.volley.Response;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.fragments.LockStatusObserver;
import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenUIDto;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;
import dorvalio.technologies.doubtbuzzter2.model.competitive.ToppersResponseDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitiveResponseHandler implements Response.Listener {
    /**
     * Selects the switch branch in onResponse; any value outside 0 to 6 falls to the home screen
     * UI branch.
     */
    public final int responseType;
    public final CompetitiveHomeFragment fragment;

    public CompetitiveResponseHandler(CompetitiveHomeFragment fragment, int responseType) {
        this.responseType = responseType;
        this.fragment = fragment;
    }

    /**
     * Each cast happens before its branch's try block, so a response of the wrong JSON type throws
     * ClassCastException out of this method.
     */
    @Override
    public final void onResponse(Object response) {
        CompetitiveHomeFragment competitiveHomeFragment = this.fragment;
        switch (responseType) {
            case 0:
                JSONObject jsonObject = (JSONObject) response;
                competitiveHomeFragment.getClass();
                try {
                    Gson gson = new Gson();
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The whole data object is parsed once as ToppersResponseDto for the cache,
                    // and the toppers array is parsed again as a typed list for the UI.
                    ToppersResponseDto rawResponse = gson.fromJson(data.toString(), ToppersResponseDto.class);
                    Log.d("COMPETITIVE_toppers", "getCompetitivetoppersData: " + data.toString());
                    JSONArray toppersArray = data.getJSONArray("toppers");
                    List<ToppersHomeScreenModel> toppersList =
                            gson.fromJson(toppersArray.toString(), new ToppersHomeScreenListTypeToken().getType());

                    // Update UI
                    competitiveHomeFragment.toppersTitleText.setText(data.getString("title"));
                    // getString throws when title or subtitle is missing, which skips the rest of
                    // this block and lands in the catch, so neither the list nor the cache is
                    // updated.
                    competitiveHomeFragment.toppersSubtitleText.setText(data.getString("subtitle"));


                    Log.d("COMPETITIVE_toppers", "Parsed toppers list size: " + toppersList.size());

                    // An empty list hides the badges, campaign card and shimmer and returns, so
                    // nothing is cached and examBadgesList keeps its old entries.
                    if (toppersList.isEmpty()) {
                        // no toppers
                        competitiveHomeFragment.examBadgesRecycler.setVisibility(View.GONE);
                        competitiveHomeFragment.campaignCard.setVisibility(View.GONE);
                        competitiveHomeFragment.toppersShimmer.setVisibility(View.GONE);
                        competitiveHomeFragment.toppersCardShimmer.stopShimmer();
                        return;
                    }

                    // Cache the original response wrapper
                    HomeScreenCacheData cacheKey = HomeScreenCacheData.COMPETITIVE_TOPPERS_DATA;
                    // The old entry is removed before the new JSON is saved; if serializing or
                    // saving throws, null is saved under the same key.
                    String cacheKeyName = cacheKey.name();
                    Gson cacheGson = new Gson();
                    try {
                        MyApplication.removeDataValue(cacheKey.name());
                        MyApplication.saveData(cacheGson.toJson(rawResponse), cacheKeyName);
                    } catch (Exception e) {
                        MyApplication.saveData(null, cacheKeyName);
                    }

                    // The viewModel copy and the adapter list come from the same parsed list; the
                    // adapter list is cleared first, so a new response replaces the badges instead
                    // of appending to them.
                    competitiveHomeFragment.viewModel.cachedToppers = toppersList;

                    // Update UI
                    competitiveHomeFragment.examBadgesList.clear();
                    competitiveHomeFragment.examBadgesList.addAll(toppersList);
                    competitiveHomeFragment.examBadgeAdapter.notifyDataSetChanged();

                    competitiveHomeFragment.examBadgesRecycler.setVisibility(View.VISIBLE);
                    competitiveHomeFragment.campaignCard.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.d("toppersExtraction", "Parsing error: " + e.getMessage());
                }
                // Reached after success or a caught parsing error, so the shimmer stops on both
                // paths; the empty-list branch stops it itself before returning.
                competitiveHomeFragment.toppersCardShimmer.stopShimmer();
                competitiveHomeFragment.toppersShimmer.setVisibility(View.GONE);
                break;


            case 1:
                JSONObject jsonObject2 = (JSONObject) response;
                competitiveHomeFragment.getClass();

                // Declared outside the first try so the second try can use the parsed values.
                String popupId;
                String imagesUrl;
                String[] imageUrlArray;

                try {
                    Gson gson = new Gson();
                    TypeToken<ConfigurationResult> type = new ConfigurationResultTypeToken();
                    ConfigurationResult response2 = gson.fromJson(jsonObject2.toString(), type.getType());

                    // A missing response or data object, a null or empty IMAGES_URL, or any parse
                    // error, including a null key-value map, returns without touching
                    // popupImageUrls or showing the popup.
                    if (response2 != null && response2.getData() != null) {
                        Map<String, String> keyValues = response2.getData().getKeyValues();
                        popupId = keyValues.get("POP_UP_ID");
                        imagesUrl = keyValues.get("IMAGES_URL");

                        if (!StringUtils.isNotEmpty(imagesUrl)) {
                            return;
                        }

                        // Comma-separated, e.g. "a.png, b.png" splits into "a.png" and " b.png",
                        // and the loop below trims the second to "b.png".
                        imageUrlArray = imagesUrl.split(",");
                    } else {
                        return;
                    }
                } catch (Exception e2) {
                    return;
                }

                try {
                    // Cleared first, so a repeated config response replaces the previous URLs
                    // instead of appending to them.
                    competitiveHomeFragment.popupImageUrls.clear();
                    for (String url : imageUrlArray) {
                        url = url.trim();
                        try {
                            // Each trimmed URL is added only if Uri.parse does not throw; an entry
                            // that throws is logged and skipped.
                            Uri.parse(url);
                            competitiveHomeFragment.popupImageUrls.add(url);
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                        }
                    }
                    // popupId is null when POP_UP_ID is absent and is passed on unchanged.
                    competitiveHomeFragment.showPromoPopup(popupId);
                } catch (Exception e4) {
                    return;
                }

                break;
            case 2:
                JSONObject jsonObject3 = (JSONObject) response;
                competitiveHomeFragment.getClass();
                Log.d("issue","checkUserCampaignSubscriptionStatus: "+jsonObject3.toString());
                // There is no try block here, so JSON that Gson cannot map to UserDto throws out
                // of onResponse.
                UserDto user = ((UserDto) competitiveHomeFragment.gson.fromJson(jsonObject3.toString(), new CompetitiveHomeScreenFragment$21().getType()));
                MyApplication.saveUserProfileLocally(user);
                break;
            case 3:
                JSONObject jsonObject4 = (JSONObject) response;
                Gson gson = competitiveHomeFragment.gson;

                try {
                    Log.d("USER_DTO", jsonObject4.toString());
                    // userFetchState and remainingPopupRetries change before parsing, so both are
                    // updated even when the parse below fails.
                    competitiveHomeFragment.userFetchState = 1;
                    TypeToken<UserDto> typeToken = new ProfileUserDtoTypeToken();
                    competitiveHomeFragment.remainingPopupRetries -= 1;
                    competitiveHomeFragment.user = gson.fromJson(jsonObject4.toString(), typeToken.getType());
                    MyApplication.saveUserDto(competitiveHomeFragment.user);
                    Log.i("USER_DTO", competitiveHomeFragment.user.toString());

                    // Non-null switchable course info shows the switch layout and stores the
                    // target course id and the info as JSON; null hides the layout and leaves the
                    // stored values as they were.
                    if (competitiveHomeFragment.user.getSwitchableCourseClassInfo() != null) {
                        Log.d("NEET_SWITCH", "SwitchableCourseClassInfo is available" + competitiveHomeFragment.user.getSwitchableCourseClassInfo());
                        competitiveHomeFragment.switchCourseInfo = competitiveHomeFragment.user.getSwitchableCourseClassInfo();
                        competitiveHomeFragment.switchLayout.setVisibility(View.VISIBLE);
                        MyApplication.saveData(competitiveHomeFragment.switchCourseInfo.getCourseId(), "target_course_id");
                        MyApplication.saveData(gson.toJson(competitiveHomeFragment.switchCourseInfo), "switchable_course_info");

                        // Restore NEET toggle state
                        boolean neetToggleState = "3".equals(competitiveHomeFragment.user.getSecondaryCourseId());
                        MyApplication.saveData(neetToggleState, "neet_toggle_state");
                        // The listener is removed before setChecked so the programmatic change
                        // reaches no listener; SwitchCheckedListener is attached only after
                        // applyNeetToggle runs. requireActivity must be a HomeScreen here, or the
                        // cast throws into the catch below.
                        competitiveHomeFragment.neetToggle.setOnCheckedChangeListener(null);
                        ((HomeScreen) competitiveHomeFragment.requireActivity()).updateBottomNavForSubscription(false);
                        competitiveHomeFragment.neetToggle.setChecked(neetToggleState);
                        competitiveHomeFragment.applyNeetToggle(neetToggleState);
                        competitiveHomeFragment.neetToggle.setOnCheckedChangeListener(new SwitchCheckedListener(competitiveHomeFragment, 1));
                    } else {
                        competitiveHomeFragment.switchLayout.setVisibility(View.GONE);
                    }


                    Boolean campaignSubscribed = competitiveHomeFragment.user.getCampaignSubscribed();
                    boolean campaignSubscribedLocally = MyApplication.getBoolean("campaignSubscribed");
                    competitiveHomeFragment.selectedCourseId = competitiveHomeFragment.user.getSecondaryCourseId();
                    // Unboxes the server flag and compares it with the local one: a null server
                    // value or a match does nothing. For example, server true and local false
                    // starts observing media through observeMediaByIds for the stored userId with
                    // DOWNLOAD_COMPLETED.
                    if (campaignSubscribed == null || campaignSubscribed == campaignSubscribedLocally) {
                    } else {
                        Log.d("issue", "getAPIDataByPhoneData sync api called :");
                        competitiveHomeFragment.featureViewModel = MyApplication.instance.mediaViewModel;
                        competitiveHomeFragment.featureViewModel.observeMediaByIds(MyApplication.getString2("userId"), DownloadStatus.DOWNLOAD_COMPLETED.name()).observe(competitiveHomeFragment.getViewLifecycleOwner(), new HomeDataObserver(competitiveHomeFragment, 1));
                    }
                    MyApplication.saveUserProfileLocally(competitiveHomeFragment.user);
                    competitiveHomeFragment.user.getMyReferCode();
                    // getViewLifecycleOwner throws IllegalStateException when the fragment has no
                    // view, which ends this branch in the catch; only the carousel observer below
                    // is guarded by a getView check.
                    competitiveHomeFragment.viewModel.homeData.observe(competitiveHomeFragment.getViewLifecycleOwner(), new HomeDataObserver(competitiveHomeFragment, 0));
                    // These loads start only after the user has been parsed and saved, in this
                    // order.
                    competitiveHomeFragment.loadHighlights();
                    competitiveHomeFragment.fetchToppers();
                    competitiveHomeFragment.loadChildFragment();
                    competitiveHomeFragment.fetchFeatureSections();
                    competitiveHomeFragment.loadCachedHomeScreen();
                    Log.d("ObserverCarousel ", "observer data : ");
                    if (competitiveHomeFragment.getView() != null) {
                        competitiveHomeFragment.viewModel.carouselData.observe(competitiveHomeFragment.getViewLifecycleOwner(), new HomeDataObserver(competitiveHomeFragment, 2));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;
            case 4:
                JSONObject jsonObject5 = (JSONObject) response;
                competitiveHomeFragment.getClass();
                try {
                    // Extract the data array from response
                    JSONArray dataArray = jsonObject5.getJSONArray("data");

                    // Parse the data array
                    Type type = new FeatureSectionListTypeToken().getType();
                    List<FeatureSectionModel> sectionList = competitiveHomeFragment.gson.fromJson(dataArray.toString(), type);
                    // A null or empty list leaves the cache, featureSectionList and recycler
                    // unchanged; only a non-empty list is saved to prefs and replaces the adapter
                    // list before onFeatureSectionsLoaded runs.
                    if (sectionList != null && !sectionList.isEmpty()) {
                        MyApplication.saveListToPrefs(HomeScreenCacheData.FEATURE_SECTION_DATA.name(), sectionList);
                        // Update the adapter
                        competitiveHomeFragment.featureSectionList.clear();
                        competitiveHomeFragment.featureSectionList.addAll(sectionList);
                        competitiveHomeFragment.featureSectionAdapter.notifyDataSetChanged();
                        competitiveHomeFragment.featureSectionRecycler.setVisibility(View.VISIBLE);
                        competitiveHomeFragment.onFeatureSectionsLoaded(sectionList);
                    }
                } catch (Exception e) {
                    Log.e("FEATURE_SECTION_LOG", "Parsing error: " + e.getMessage(), e);
                }
                // Runs after success, an empty result or a parse error, so the shimmer hides and
                // featureSectionsLoading is reset on each of those paths.
                competitiveHomeFragment.featureShimmer.stopShimmer();
                competitiveHomeFragment.featureShimmer.setVisibility(View.GONE);
                competitiveHomeFragment.featureSectionsLoading = false;
                break;
            // Highlights. A null or empty list hides the section and returns. INVISIBLE keeps the
            // title's space in the layout. Exceptions are logged and stop the shimmer.
            case 5:
                JSONObject jsonObject6 = (JSONObject) response;
                competitiveHomeFragment.getClass();
                try {
                    JSONArray videos = jsonObject6.getJSONObject("data").getJSONArray("videos");
                    Gson gson2 = new Gson();
                    TypeToken<List<HighlistModel>> type2 = new HighlistTypeToken();
                    // The videos array is nested under data; a missing key throws JSONException
                    // into the catch, which hides the shimmer but leaves highlightsList and the
                    // recycler as they were.
                    List<HighlistModel> list = gson2.fromJson(videos.toString(), type2);
                    Log.d("HighlightExtraction", "API CALL Highlights." + list);

                    if (list == null || list.isEmpty()) {
                        competitiveHomeFragment.highlightsRecycler.setVisibility(View.GONE);
                        competitiveHomeFragment.badgeTitleText.setVisibility(View.INVISIBLE);
                        competitiveHomeFragment.highlightShimmer.stopShimmer();
                        competitiveHomeFragment.highlightShimmer.setVisibility(View.GONE);
                        return;
                    }

                    // Save to cache
                    MyApplication.saveListToPrefs(HomeScreenCacheData.HIGHLIGHT_CACHE_KEY.name(), list);
                    competitiveHomeFragment.viewModel.cachedHighlights = list;

                    // Update in-memory list
                    competitiveHomeFragment.highlightsList.clear();
                    competitiveHomeFragment.highlightsList.addAll(list);
                    competitiveHomeFragment.highlightAdapter.notifyDataSetChanged();
                    competitiveHomeFragment.highlightsRecycler.setVisibility(View.VISIBLE);
                    competitiveHomeFragment.highlightShimmer.stopShimmer();
                    competitiveHomeFragment.highlightShimmer.setVisibility(View.GONE);

                } catch (Exception e) {
                    Log.e("HighlightExtraction", "Parsing error: " + e.getMessage(), e);
                    competitiveHomeFragment.highlightShimmer.stopShimmer();
                    competitiveHomeFragment.highlightShimmer.setVisibility(View.GONE);
                }
                break;
            // Lecture lock states. Each entry needs microLectureId and locked. A malformed entry
            // ends the loop, and entries before it stay observed. Observers are bound to the
            // view's lifecycle and are skipped when the fragment has no view.
            case 6:
                JSONArray jsonArray = (JSONArray) response;
                competitiveHomeFragment.getClass();
                try {
                    // Copies the response into a new JSONArray before reading it. featureViewModel
                    // must already be set here; this class assigns it only in branch 3, when the
                    // campaign flags differ.
                    JSONArray array = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject = array.getJSONObject(i);
                        String idString = jsonobject.getString("microLectureId");
                        boolean locked = jsonobject.getBoolean("locked");

                        // Observe the status of this lecture
                        if (competitiveHomeFragment.getView() != null) {
                            competitiveHomeFragment.featureViewModel.observeMedia(idString).observe(competitiveHomeFragment.getViewLifecycleOwner(), new LockStatusObserver(competitiveHomeFragment, locked, idString, 1));
                        }
                    }
                } catch (JSONException e) {
                    Log.e("Sync error", "JSON parsing error: " + e.getMessage());
                }
                break;
            default:
                // Read as the home screen UI object for every responseType outside 0 to 6.
                JSONObject jsonObject7 = (JSONObject) response;
                competitiveHomeFragment.getClass();
                try {
                    Log.d("fetchHomeScreenUI", "fetchHomeScreenUI: " + jsonObject7);
                    // A null response is skipped; otherwise the parsed HomeScreenUIDto is applied
                    // to the footer and header first, then to the title.
                    if (jsonObject7 != null) {
                        Gson gson3 = new Gson();
                        HomeScreenUIDto homeScreenUIResponse = gson3.fromJson(jsonObject7.toString(), HomeScreenUIDto.class);
                        competitiveHomeFragment.applyFooterAndHeader(homeScreenUIResponse);
                        competitiveHomeFragment.applyHomeScreenTitle(homeScreenUIResponse);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
