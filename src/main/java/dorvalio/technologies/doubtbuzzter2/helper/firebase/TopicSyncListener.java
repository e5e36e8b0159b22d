/*
 * Receives a JSON array of topic subscriptions from a Volley request and splits the topics into
 * subscribe and unsubscribe lists. It applies them through Firebase Messaging unless the stored
 * last-update date equals today's. Each task gets a TopicSuccessListener and a
 * TopicFailureListener for logging. The date is saved as soon as the tasks are started, not when
 * they finish, so a failed topic is not tried again on the same day.
 */
package dorvalio.technologies.doubtbuzzter2.helper.firebase;

import com.android.volley.Response;

import util.CollectionUtils;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.FirebaseTopicSubscription;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Subscribes to and unsubscribes from the Firebase topics listed in the server response,
 * at most once a day.
 */
public final class TopicSyncListener implements Response.Listener<JSONArray>
{
    @Override
    public void onResponse(JSONArray response)
    {
        // Parse topic subscriptions from response
        Gson gson = new Gson();
        // Gson needs the token's Type to build FirebaseTopicSubscription objects instead of plain
        // maps. The JSONArray reaches Gson through its string form.
        TypeToken<List<FirebaseTopicSubscription>> t = new TopicSubscriptionTypeToken();
        List<FirebaseTopicSubscription> firebaseTopicSubscriptions = gson.fromJson(
                response.toString(), t.getType());

        ArrayList<String> toSubscribe = new ArrayList<>();
        ArrayList<String> toUnSubscribe = new ArrayList<>();
        for(FirebaseTopicSubscription topicSubscription:firebaseTopicSubscriptions)
        {
            if(topicSubscription.isSubscribe())
                toSubscribe.add(topicSubscription.getTopic());
            else
                toUnSubscribe.add(topicSubscription.getTopic());
        }

        // Run the topic update at most once a day
        String lastUpdateDate= MyApplication.getString2("last_topic_update_date");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = sdf2.format(new Date());

        // A missing stored date lets the update run. Dates are local calendar days in yyyy-MM-dd
        // form, so a second response hours later the same day returns here, while one just after
        // midnight runs again.
        if(lastUpdateDate==null? false: currentDate.equals(lastUpdateDate)){
            Log.d("p","Topic update already done today. Skipping.");
            return;
        }

        FirebaseMessaging.getInstance();

        // The returned HashSet holds each topic once, so a topic listed twice gets a single
        // request.
        HashSet<String> topicsToSubscribe = CollectionUtils.toTrimmedSet(toSubscribe);
        for( String topic: topicsToSubscribe){
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnSuccessListener(new TopicSuccessListener(topic, 0)).addOnFailureListener(new TopicFailureListener(topic, 0));
        }

        // Unsubscribe topics
        HashSet<String> topicsToUnSubscribe = CollectionUtils.toTrimmedSet(toUnSubscribe);
        // A topic in both lists gets both calls, with the subscribe issued first. Firebase decides
        // the order in which they complete.
        for( String topic: topicsToUnSubscribe){
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnSuccessListener(new TopicSuccessListener(topic, 1)).addOnFailureListener(new TopicFailureListener(topic, 1));
        }

        // Uses the same pattern as currentDate, so the next response's equality check can match
        // the saved value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(new Date());

        MyApplication.saveData(date,"last_topic_update_date");
    }
}
