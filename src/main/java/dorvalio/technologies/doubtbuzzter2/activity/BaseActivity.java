package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's screens. The shared helpers (click handlers, response dispatchers, the
 * connection observer) take a BaseActivity and cast it to the screen they serve.
 */
public class BaseActivity extends AppCompatActivity {
}
