package dorvalio.technologies.doubtbuzzter2;

import com.android.volley.Response;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.ReelInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.ReelsApiResult;
import dorvalio.technologies.doubtbuzzter2.model.ReelsDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Parses a page of reels, stores the last id for the next page and adds the
 * reels to the activity's list.
 */
public final  class ReelsResponseListener implements Response.Listener {
    public final  ReelsActivity activity;
    public ReelsResponseListener(ReelsActivity reelsActivity) {
        activity=reelsActivity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject matching ReelsApiResult.
        JSONObject res= (JSONObject) response;
        ReelsActivity activity= this.activity;
        int defaultCode1 = ReelsActivity.defaultCode;
        activity.getClass();


        Gson prGson = new Gson();

        // Deserialize API response
        ReelsApiResult reelsApiResult= prGson.fromJson(res.toString(),new TypeToken<ReelsApiResult>(){}.getType());
        Log.i("REELS_DATA",reelsApiResult.toString());

        // Save lastId for pagination or reset if no data is available
        List<ReelInfoDto> reelsDtoList = reelsApiResult.getData();

        // lastId is stored only for a non-empty page whose lastId is neither empty nor the literal
        // "null"; otherwise the string "null" is stored.
        if (reelsDtoList != null && !reelsDtoList.isEmpty() && reelsApiResult.getLastId() != null && !StringUtils.isEmpty(reelsApiResult.getLastId()) && !reelsApiResult.getLastId().equals("null")) {
            Log.d("nextReelsIdSave", reelsApiResult.getLastId());
            MyApplication.saveData(reelsApiResult.getLastId(), "lastReelsId");
        } else {
            // Reset the stored lastId if no data is found
            MyApplication.saveData("null", "lastReelsId");
            // When a page brings no cursor and autoPlay is set, the next page is requested right
            // away.
            if (activity.autoPlay) {
                activity.loadNextReels();
            }

        }

        if (reelsDtoList != null) for (ReelInfoDto reelsDTO1 : reelsDtoList) {
            ReelsDto reelsDto = new ReelsDto();
            reelsDto.setContentUrl(reelsDTO1.getReelsUrl());
            reelsDto.setReelsType(reelsDTO1.getReelsType());
            reelsDto.setId(reelsDTO1.getId());
            reelsDto.setLiked(reelsDTO1.isLiked());
            reelsDto.setName(reelsDTO1.getName());
            reelsDto.setActualLikes(reelsDTO1.getLikes());
            reelsDto.setActualViews(reelsDTO1.getViews());
            // The aspect ratio is kept as its string form.
            reelsDto.setAspectRatio(String.valueOf(reelsDTO1.getAspectRatio()));

            // Reels are appended, so earlier pages stay in the list.
            activity.reelsList.add(reelsDto);
        }

        // Notify adapter about data changes
        activity.reelsAdapter.notifyDataSetChanged();


        // Show the add button only when more than one reel is loaded
        if (activity.reelsList.size() <= 1) {
            activity.addButton.setVisibility(View.GONE);
        }else {
            activity.addButton.setVisibility(View.VISIBLE);
        }
        // autoPlay is cleared after every response, so the immediate reload above happens only
        // while it is still set.
        activity.autoPlay = false;
    }
}
