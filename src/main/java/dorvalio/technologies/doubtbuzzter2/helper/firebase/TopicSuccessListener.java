/*
 * Logs a finished Firebase topic subscribe or unsubscribe through StringHelper, which takes a
 * message prefix, the topic and a log tag. TopicSyncListener attaches one per topic, next to a
 * TopicFailureListener of the same type.
 */
package dorvalio.technologies.doubtbuzzter2.helper.firebase;

import app.model.StringHelper;

import com.google.android.gms.tasks.OnSuccessListener;


/**
 * Logs a successful topic subscribe or unsubscribe.
 */
public final class TopicSuccessListener implements OnSuccessListener<Void>
{
    public final String topic;
    public final int type; // 0 => subscribe, other => unsubscribe

    public TopicSuccessListener(String topic, int type)
    {
        this.type = type;
        this.topic = topic;
    }

    @Override
    public void onSuccess(Void unused)
    {
        // Type 1, which is passed for unsubscribes, and any other nonzero value take the second
        // message.
        if(type==0)
            StringHelper.appendAndLogString(new StringBuilder("Subscribed to topic: "), topic, "p");
        else
            StringHelper.appendAndLogString(new StringBuilder("Unsubscribed from topic: "), topic, "p");
    }
}
