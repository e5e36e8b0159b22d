/*
 * Logs a failed Firebase topic task at error level with the exception attached. TopicSyncListener
 * attaches one per topic, with type 0 for a subscribe and 1 for an unsubscribe.
 */
package dorvalio.technologies.doubtbuzzter2.helper.firebase;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed topic subscribe or unsubscribe.
 */
public final class TopicFailureListener implements OnFailureListener
{
    public final String topic;
    public final int type; // 0 => subscribe, other => unsubscribe

    public TopicFailureListener(String topic, int type)
    {
        this.topic = topic;
        this.type = type;
    }

    @Override
    public void onFailure(Exception e)
    {
        // Any nonzero type takes the unsubscribe message, not only the 1 that TopicSyncListener
        // passes.
        if(type ==0)
            Log.e("p", "Failed to subscribe to topic: " + topic, e);
        else
            Log.e("p", "Failed to unsubscribe from topic: " + topic, e);
    }
}
