/*
 * Sets up the delete-account pop-up with a titled toolbar, a password field and two buttons. The
 * delete button hands the password field to ClickHandler in mode 3. Cancel goes through
 * BackPressClickListener mode 1, and the back area goes through mode 0.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

public class DeleteAccountActivity extends BasePopUpActivity {
    public static final int DEFAULT_CODE = 0;
    public ProgressBar progressBar;
    public final Gson gson = new Gson();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_delete);
        Toolbar toolbar = findViewById(R.id.deleteToolbar);
        setSupportActionBar(toolbar);
        // The title is set only when setSupportActionBar produced an action bar, so a missing bar
        // is skipped instead of being dereferenced.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.delete_account_title));
        }
        findViewById(R.id.backLayout).setOnClickListener(new BackPressClickListener(this, 0));
        // The progress bar is kept in a field rather than a local, so it stays reachable after
        // onCreate returns.
        progressBar = findViewById(R.id.mainProgressBar);
        Button finalDeleteAccount = findViewById(R.id.finalDeleteAccount);
        Button cancelDeleteAccount = findViewById(R.id.cancelDeleteAccount);
        TextInputEditText deletePass = findViewById(R.id.deletePass);
        finalDeleteAccount.setOnClickListener(new ClickHandler(this, deletePass, 3));
        cancelDeleteAccount.setOnClickListener(new BackPressClickListener(this, 1));

    }
}
