/*
 * Handles one successful answer check in the sequential retry chain. It stores the parsed response
 * on the fragment, then either checks the next question or saves the download. Each instance
 * carries the index of the question it answered, so the chain moves forward one request at a time.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class QuestionAnswerResponseListener implements Response.Listener {
    public final OfflineDownloadsFragment fragment;
    public final int index;
    public final MediaEntity entity;

    public QuestionAnswerResponseListener(OfflineDownloadsFragment fragment, int i, MediaEntity mediaEntity) {
        this.fragment = fragment;
        this.index = i;
        this.entity = mediaEntity;
    }

    @Override // Response.Listener
    public final void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        OfflineDownloadsFragment offlineDownloadsFragment = this.fragment;
        Type type = new MicroLectureQuestionAnsResponseTypeToken().getType();
        // Parsing uses the fragment's Gson, which the retry action assigns before the chain
        // starts.
        MicroLectureQuestionAnsResponseDto microLectureQuestionAnsResponseDto = (MicroLectureQuestionAnsResponseDto) offlineDownloadsFragment.gson.fromJson(jSONObject.toString(), type);
        // Responses are appended, so their order follows the order in which the checks complete,
        // which is question order because each check starts only after the previous one succeeds.
        offlineDownloadsFragment.answerResponses.add(microLectureQuestionAnsResponseDto);
        // With 3 questions, the response for index 2 gives i = 3, which is not below 3, so
        // saveDownloadData runs.
        int i = this.index + 1;
        int size = offlineDownloadsFragment.questions.size();
        MediaEntity mediaEntity = this.entity;
        // Check the next question, or save the download once all have been answered
        if (i < size) {
            offlineDownloadsFragment.checkAnswer(i, mediaEntity);
        } else {
            offlineDownloadsFragment.saveDownloadData(mediaEntity);
        }
    }
}
