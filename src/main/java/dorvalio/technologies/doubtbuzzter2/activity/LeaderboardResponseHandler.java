/*
 * Turns two Volley JSON responses into state on a MockTestLeaderBoard screen. One is a rank list:
 * its first three entries fill the podium texts and the rest back a new list adapter. The other is
 * a configuration map that toggles two views and picks snackbar texts by language. The handler
 * keeps no state of its own, so every read and write goes through leaderBoard fields such as
 * leaderBoardDTO, gson and isShareInProgress. Each response is cast to JSONObject, so the handler
 * only suits requests that deliver one.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Context;
import android.view.View;

import app.adapter.MultiTypeAdapter5;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;
import dorvalio.technologies.doubtbuzzter2.model.RankListDto;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

// kind 0 handles the rank list response, any other kind the configuration response.
public final class LeaderboardResponseHandler
        implements Response.Listener {

    /**
     * Fixed at construction; it picks the branch in onResponse.
     */
    public final int kind;

    /**
     * The activity whose views and fields both branches read and overwrite.
     */
    public final MockTestLeaderBoard leaderBoard;


    public LeaderboardResponseHandler(MockTestLeaderBoard mockTestLeaderBoard, int n) {
        this.kind = n;
        this.leaderBoard = mockTestLeaderBoard;
    }


    @Override
    public final void onResponse(Object object) {
        int n = this.kind;
        MockTestLeaderBoard mockTestLeaderBoard = leaderBoard;
        switch (n) {
            default: {
                JSONObject jSONObject = (JSONObject)object;
                mockTestLeaderBoard.getClass();
                try {
                    Gson gson = new Gson();
                    TypeToken<ConfigurationResult> configToken = new TypeToken<ConfigurationResult>() {};
                    // Gson reads the whole JSON text as a ConfigurationResult; a response without
                    // data skips every UI change below.
                    ConfigurationResult result = (ConfigurationResult)gson.fromJson(jSONObject.toString(), configToken.getType());
                    if (result != null && result.getData() != null) {
                        Map<String, String> map = result.getData().getKeyValues();
                        // Comparing from the literal side means a missing key gives null, which
                        // counts as not enabled and hides referralCard.
                        if ("true".equalsIgnoreCase(map.get("OVERALL_RANKING_SWITCH_ENABLED"))) {
                            mockTestLeaderBoard.referralCard.setVisibility(View.VISIBLE);
                        } else {
                            mockTestLeaderBoard.referralCard.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(map.get("OVERALL_RANKING_INFO"))) {
                            mockTestLeaderBoard.closeImage.setVisibility(View.VISIBLE);
                        } else {
                            mockTestLeaderBoard.closeImage.setVisibility(View.GONE);
                        }
                        // The stored language code is appended to each key so a localized text is
                        // tried first. For example, a code of "hi" looks up SNACK_BAR_TEXT_DAILYhi
                        // and falls back to the plain SNACK_BAR_TEXT_DAILY when that is empty or
                        // absent.
                        String string2 = MyApplication.getString2("My_Lang");
                        String string3 = map.get("SNACK_BAR_TEXT_DAILY" + string2);
                        String string4 = map.get("SNACK_BAR_TEXT_WEEKLY" + string2);
                        if (StringUtils.isNotEmpty(string3)) {
                            mockTestLeaderBoard.lastRankCategory = string3;
                        } else {
                            mockTestLeaderBoard.lastRankCategory = map.get("SNACK_BAR_TEXT_DAILY");
                        }
                        if (StringUtils.isNotEmpty(string4)) {
                            mockTestLeaderBoard.lastQuery = string4;
                        } else {
                            mockTestLeaderBoard.lastQuery = map.get("SNACK_BAR_TEXT_WEEKLY");
                            // The snackbar appears only on the fallback path, when the unsuffixed
                            // weekly text is non-empty. Clearing showReferral first lets it show
                            // at most once while the flag stays false.
                            if (StringUtils.isNotEmpty(mockTestLeaderBoard.lastQuery) && mockTestLeaderBoard.showReferral) {
                                mockTestLeaderBoard.showReferral = false;
                                AppUtils.showInfoSnackbarShort((View)mockTestLeaderBoard.referralCard, mockTestLeaderBoard.lastQuery);
                            }
                        }
                    }
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
            case 0:
                break;
        }
        JSONObject jSONObject = (JSONObject)object;
        // Empties the old list object before the field is pointed at the newly parsed list.
        mockTestLeaderBoard.leaderBoardDTO.clear();
        TypeToken<RankListDto> rankToken = new TypeToken<RankListDto>() {};
        // Uses the activity's shared gson; getRankDtoList becomes the new backing list for both
        // the podium and the adapter.
        mockTestLeaderBoard.leaderBoardDTO = ((RankListDto)mockTestLeaderBoard.gson.fromJson(jSONObject.toString(), rankToken.getType())).getRankDtoList();
        for (int i = 0; i < mockTestLeaderBoard.leaderBoardDTO.size(); ++i) {
            // Only an entry marked self with a rank below 10 changes the podium images; every
            // other entry is skipped.
            if (!((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(i)).self || !(((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(i)).getRank() < 10)) continue;
            if (((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(i)).getRank() == 1) {
                if (MyApplication.getString2("ImageUri") != null) {
                    // The self rank decides which slot gets the stored image. For a self entry of
                    // rank 2, firstPlace and thirdPlace get the bundled drawable and secondPlace
                    // gets ImageUri. If ImageUri is null, that slot is left untouched.
                    Glide.with(mockTestLeaderBoard.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(mockTestLeaderBoard.firstPlace);
                }
            } else {
                Glide.with(mockTestLeaderBoard.getApplicationContext()).load(2131230961).into(mockTestLeaderBoard.firstPlace);
            }
            if (((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(i)).getRank() == 2) {
                if (MyApplication.getString2("ImageUri") != null) {
                    Glide.with(mockTestLeaderBoard.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(mockTestLeaderBoard.secondPlace);
                }
            } else {
                Glide.with(mockTestLeaderBoard.getApplicationContext()).load(2131230961).into(mockTestLeaderBoard.secondPlace);
            }
            if (((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(i)).getRank() == 3) {
                if (MyApplication.getString2("ImageUri") != null) {
                    Glide.with(mockTestLeaderBoard.getApplicationContext()).load(MyApplication.getString2("ImageUri")).into(mockTestLeaderBoard.thirdPlace);
                }
            } else {
                Glide.with(mockTestLeaderBoard.getApplicationContext()).load(2131230961).into(mockTestLeaderBoard.thirdPlace);
            }
            // Stays true for later responses because nothing here resets it, so
            // shareHelper.start() then runs on each of them.
            mockTestLeaderBoard.isShareInProgress = true;
        }
        // Entry 0 fills titleText and secondPlaceText, entry 1 subtitleText and userNameText,
        // entry 2 firstPlaceText and userScoreText. An empty rank list fills none of them.
        if (mockTestLeaderBoard.leaderBoardDTO.size() > 0) {
            // Entry 0's user name goes to titleText and its points, turned into text by string
            // concatenation, go to subTitleTextView.
            mockTestLeaderBoard.titleText.setText((CharSequence)((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(0)).getUserName());
            mockTestLeaderBoard.subTitleTextView.setText((CharSequence)("" + ((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(0)).getPoints()));
        }
        if (mockTestLeaderBoard.leaderBoardDTO.size() > 1) {
            mockTestLeaderBoard.title2Text.setText((CharSequence)((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(1)).getUserName());
            mockTestLeaderBoard.subTitleText.setText((CharSequence)("" + ((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(1)).getPoints()));
        }
        if (mockTestLeaderBoard.leaderBoardDTO.size() > 2) {
            mockTestLeaderBoard.title3Text.setText((CharSequence)((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(2)).getUserName());
            mockTestLeaderBoard.subTitle3Text.setText((CharSequence)("" + ((LeaderboardMockTestModel)mockTestLeaderBoard.leaderBoardDTO.get(2)).getPoints()));
        }
        // The top three are shown separately, so they are removed from the list.
        if (!mockTestLeaderBoard.leaderBoardDTO.isEmpty()) mockTestLeaderBoard.leaderBoardDTO.remove(0);
        // After the first removal, two more entries are removed when at least two remain,
        // otherwise one if any remain. A list of 5 ends with 2 entries; a list of 2 ends empty.
        if (mockTestLeaderBoard.leaderBoardDTO.size() < 2) {
            if (mockTestLeaderBoard.leaderBoardDTO.size() >= 1) {
                mockTestLeaderBoard.leaderBoardDTO.remove(0);
            }
        } else {
            mockTestLeaderBoard.leaderBoardDTO.remove(0);
            mockTestLeaderBoard.leaderBoardDTO.remove(0);
        }
        if (mockTestLeaderBoard.isShareInProgress) {
            mockTestLeaderBoard.shareHelper.start();
        }
        // The shimmer placeholder is hidden and the list shown only after the data is ready, so an
        // empty list still replaces the shimmer.
        mockTestLeaderBoard.shimmerFrameLaout.setVisibility(View.GONE);
        mockTestLeaderBoard.rankRecyclerView.setVisibility(View.VISIBLE);
        List items = mockTestLeaderBoard.leaderBoardDTO;
        Context context = mockTestLeaderBoard.getApplicationContext();
        // A new adapter with type 1 is built over the trimmed list each time; earlier adapters are
        // dropped.
        MultiTypeAdapter5 adapter = new MultiTypeAdapter5(1, context, items);
        mockTestLeaderBoard.rankRecyclerView.setAdapter(adapter);
    }
}
