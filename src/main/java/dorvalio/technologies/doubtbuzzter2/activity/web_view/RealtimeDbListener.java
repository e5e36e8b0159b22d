/*
 * Listener for one Realtime Database path that forwards each snapshot to the weak-topic page. It
 * serializes the value to JSON with Jackson, escapes it for a single-quoted JavaScript string, and
 * posts a script calling onRealtimeDbUpdate with the path and data to the UI thread through a
 * MessageTask.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


import android.util.Log;

import app.task.MessageTask;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class RealtimeDbListener implements ValueEventListener {

    public final WebViewNeetWeakTopicSelectionActivity activity;
    public final String dbPath;

    public RealtimeDbListener(WebViewNeetWeakTopicSelectionActivity activity, String dbPath) {
        this.activity = activity;
        this.dbPath = dbPath;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        try {
            // A missing node sends nothing, so the page is not told when data is removed.
            if (dataSnapshot.exists()) {
                ObjectMapper mapper = new ObjectMapper();
                Object data = dataSnapshot.getValue();
                String jsonData = mapper.writeValueAsString(data);
                int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
                Log.d("WebViewByUrlActivity", "Listener Value: " + jsonData);

                // Backslashes are doubled before quotes are escaped; in the reverse order, the
                // backslash added before each quote would be doubled too. Example: it's becomes
                // it\'s.
                String escaped = jsonData.replace("\\", "\\\\").replace("'", "\\'");

                final String script = "javascript:onRealtimeDbUpdate('" + dbPath + "','" + escaped + "')";

                activity.runOnUiThread(new MessageTask(18, this, script));
            }
        } catch (Exception e) {
            int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
            Log.e("WebViewByUrlActivity", "JSON error", e);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        int flag = WebViewNeetWeakTopicSelectionActivity.DEFAULT_FLAG;
        Log.e("WebViewByUrlActivity", "Listener cancelled: " + databaseError.getMessage());
    }
}
