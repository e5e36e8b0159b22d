/*
 * Holds LiveData state for the paged comment list of one microlecture and sends a GET for the next
 * page. loadComments builds its query from microlectureId, pageSize, pageNumber and the evaluated
 * key of lastCommentResponse. It passes two CommentsPageListener instances, each constructed with
 * this view model, as the success and error callbacks. The guard on isLoading and hasMorePages
 * decides whether a request goes out at all.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentResponse;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;

public final class CommentsViewModel extends ViewModel {

    /**
     * Each ...Live field below points to the very same MutableLiveData instance as the field
     * before it, so observing either name sees the same values.
     */
    public final MutableLiveData comments = new MutableLiveData();
    public final MutableLiveData commentsLive = this.comments;

    public final MutableLiveData isLoading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData isLoadingLive = this.isLoading;

    public final MutableLiveData loadFinished = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData loadFinishedLive = this.loadFinished;

    public final MutableLiveData canLoadMore = new MutableLiveData(Boolean.TRUE);
    public final MutableLiveData canLoadMoreLive = this.canLoadMore;

    public final MutableLiveData errorMessage = new MutableLiveData("");
    public final MutableLiveData errorMessageLive = this.errorMessage;

    public final Gson gson = new Gson();

    /**
     * pageNumber starts at 0 and pageSize at 10; loadComments reads both but never changes them.
     */
    public int pageNumber = 0;
    public int pageSize = 10;
    public String microlectureId;
    public boolean hasMorePages = true;
    /**
     * Null before the first page, in which case no lastEvaluatedKey parameter is sent.
     */
    public CommentResponse lastCommentResponse;


    public final void loadComments() {

        // Nothing is sent while isLoading holds TRUE or once hasMorePages is false. Setting the
        // flag before the request blocks a second call from queuing a duplicate page.
        if (Boolean.TRUE.equals(isLoading.getValue()) || !hasMorePages) return;

        isLoading.setValue(Boolean.TRUE);

        try{

            HashMap<String, Object> params = new HashMap<>();
            params.put("microlectureId", this.microlectureId);
            params.put("pageSize", this.pageSize);
            params.put("pageNumber", this.pageNumber);

            if(lastCommentResponse!=null && lastCommentResponse.getEvaluatedKey() != null){
                // The key is percent-encoded as UTF-8 before it goes into params; the checked
                // encoding exception lands in the catch below.
                params.put("lastEvaluatedKey", URLEncoder.encode(lastCommentResponse.getEvaluatedKey(),"UTF-8"));
            }

            Log.d("l", "Request: " + params.toString());
            JsonObjectRequest lRequest = new JsonObjectRequest(Request.Method.GET,
                    AppUtils.buildUrlWithParams("/secure/get/comments", params), null,
                    new CommentsPageListener(this),
                    new CommentsPageListener(this)
            );
            // The tag lets requests queued here be found by tag later.
            lRequest.setTag("l");
            BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(lRequest);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
