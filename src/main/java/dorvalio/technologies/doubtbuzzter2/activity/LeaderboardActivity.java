/*
 * Shows a competition leaderboard for the gameId and date passed in the launching Intent. onCreate
 * binds the podium name, rank and score views, hides the loading and empty-state layouts and the
 * three rank labels, then calls loadLeaderboard. That method sends a GET to
 * /secure/competition/leaderboard with gameId as a query parameter through the BridgeHost request
 * queue. It hands this activity to ApiResponseHandler for the reply and to ErrorCallback for
 * failures.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaderboardActivity extends BaseActivity {

    public RecyclerView leaderboardList;
    public final ArrayList entries = new ArrayList<>();

    public ImageView backButton;

    /**
     * Read from the Intent's gameId extra in onCreate; it is null when the extra is absent.
     */
    public String gameId;

    public LinearLayout loadingLayout;

    public LinearLayout emptyStateLayout;

    public TextView firstNameView;
    public TextView thirdNameView;
    public TextView secondNameView;

    public TextView firstRankView;
    public TextView thirdRankView;
    public TextView secondRankView;

    public TextView firstScoreView;
    public TextView thirdScoreView;
    public TextView secondScoreView;

    /**
     * Read from the date extra and shown as-is in the date view.
     */
    public String date;

    public CardView cardView;

    /** Podium places two and three, hidden while they have no entry */
    public LinearLayout secondPlaceLayout;
    public LinearLayout thirdPlaceLayout;

    public static final int INITIAL_FLAG = 0;


    /**
     * Each call clears backButton's current animation and starts a fresh one, so a repeated call
     * restarts the rotation from 0 degrees.
     */
    public final void loadLeaderboard(){

        backButton.clearAnimation();
        // A full turn about the view's own centre (0.5 of its width and height), repeated without
        // end every 2000 ms until something clears it.
        Animation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF,.5f,
                Animation.RELATIVE_TO_SELF,.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000);
        backButton.startAnimation(rotate);

        HashMap map = new HashMap<>();
        map.put("gameId",gameId);

        // The map supplies the query parameters that buildUrlWithParams adds to the path.
        String url = AppUtils.buildUrlWithParams("/secure/competition/leaderboard", map);
        // No request body (null) for this GET; the response handler and the error callback both
        // receive this activity.
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new ApiResponseHandler(this, 8),
                new ErrorCallback((Object) this, (Context) this, 10));
        BridgeHost.getInstance(this).addToRequestQueue(objectRequest);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboard);

        gameId = getIntent().getStringExtra("gameId");
        date = getIntent().getStringExtra("date");
        leaderboardList = findViewById(R.id.leaderboard_list);
        leaderboardList.setLayoutManager(new LinearLayoutManager(leaderboardList.getContext(), LinearLayoutManager.VERTICAL, false));
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading and empty-state layouts both start hidden, before any data arrives.
        loadingLayout.setVisibility(View.GONE);
        emptyStateLayout = findViewById(R.id.empty_state_layout);
        emptyStateLayout.setVisibility(View.GONE);
        cardView = findViewById(R.id.design_bottom_sheet);
        firstRankView = findViewById(R.id.one);
        thirdRankView = findViewById(R.id.three);
        secondRankView = findViewById(R.id.two);
        firstScoreView = findViewById(R.id.first_score);
        secondScoreView = findViewById(R.id.second_score);
        thirdScoreView = findViewById(R.id.third_score);
        firstNameView = findViewById(R.id.first);
        thirdNameView = findViewById(R.id.three_student);
        secondNameView = findViewById(R.id.two_student);
        secondPlaceLayout = findViewById(R.id.second_place_layout);
        thirdPlaceLayout = findViewById(R.id.third_place_layout);
        backButton = findViewById(R.id.back_button);
        TextView dateView = findViewById(R.id.date);
        dateView.setText(date);

        // The rank labels for all three podium places start hidden.
        firstRankView.setVisibility(View.GONE);
        thirdRankView.setVisibility(View.GONE);
        secondRankView.setVisibility(View.GONE);

        backButton.setOnClickListener(new MultiActionClickListener4(this, 1));

        // Called last because loadLeaderboard animates backButton, which stays null until the
        // findViewById above runs.
        loadLeaderboard();
    }
}
