package dorvalio.technologies.doubtbuzzter2.activity.competitive.topic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;

import java.util.Objects;

/**
 * Pop-up activity that shows the topic list layout and reads an "id" from either a deep link or
 * the intent extras.
 */
public class AdaptiveTopicListActivity extends BasePopUpActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        ActionBar supportActionBar = getSupportActionBar();
        // Throws NullPointerException right away if the theme gives no action bar, before it is
        // used.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle("");

        // Read the ID from a deep link or from the intent extras; it is not used further
        Intent intent = getIntent();
        Uri appLinkData = intent.getData();

        // A deep link's data URI wins; the "id" extra is read only when the intent carries no
        // data.
        if (appLinkData != null) {
            // Handle deep link case
            appLinkData.getQueryParameter("id");
        } else {
            // Retrieve extra from intent if no deep link data is available
            intent.getStringExtra("id");
        }
    }
}
