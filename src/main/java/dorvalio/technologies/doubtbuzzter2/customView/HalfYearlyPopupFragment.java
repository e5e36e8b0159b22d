package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import app.dispatch.BaseBottomSheetFragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyPopupData;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Bottom sheet that shows a title, a thumbnail and a video player for popupData. context,
 * popupData and pageNumber must be set before the view is created.
 */
public class HalfYearlyPopupFragment extends BaseBottomSheetFragment implements K1.M_2 {

    public PopupHost host;
    public Handler handler;
    public U1.C_2 player;
    public PlayerView playerView;
    public ImageView thumbnailView;
    public TextView titleView;
    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    public CardView containerCard;
    public HalfYearlyPopupData popupData;
    public ProgressBar progressBar;
    public int pageNumber;

    public long playbackPosition;

    public HalfYearlyPopupFragment() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment.
        handler = new Handler();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.CustomBottomSheetDialog1);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_layout_half_yearly, container, false);
        titleView = view.findViewById(2131364770);
        TextView hlcIcon = view.findViewById(R.id.icon_hlc_pro);
        TextView wpIcon = view.findViewById(R.id.icon_wp);
        TextView pfgIcon = view.findViewById(R.id.icon_pfg);
        TextView ncertIcon = view.findViewById(R.id.icon_ncert);
        progressBar = view.findViewById(R.id.progressBar);
        containerCard = view.findViewById(R.id.container);
        thumbnailView = view.findViewById(R.id.thumbnail);
        playerView = view.findViewById(R.id.video_view);
        ImageView closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new HalfYearlyClickListener(this,0));

        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        shimmerLayout.a();

        // Without data, the view comes back with the shimmer still running and no click handler,
        // title or player.
        if(popupData == null) return view;

        if(containerCard!=null) {
            containerCard.setOnClickListener(new HalfYearlyClickListener(this, 1));
        }

        // The title is used as a format string with pageNumber - 1; for example, page 5 fills a %d
        // or %s with 4.
        titleView.setText(String.format(popupData.getTitle(),pageNumber-1));

        // The shimmer stops only when a thumbnail URL is present.
        if(StringUtils.isNotEmpty(popupData.getThumbnail())) {
            Glide.with(context).load(popupData.getThumbnail()).into(thumbnailView);
            shimmerLayout.b();
            shimmerLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
        }

        // Created once and reused on view recreation until releasePlayer clears it.
        if (player==null) {
            var builder = new U1.p_2(context);
            player = builder.a();
            playerView.setPlayer(player);
        }

        // This delayed runnable is removed in onDismiss along with every other callback on the
        // handler.
        handler.postDelayed(new DelayedActionRunnable(this,3), 2000);

        return view;
    }

    @Override
    public final void f(boolean flag) {

    }

    /**
     * player is dereferenced before any null check, so this must not run after releasePlayer.
     */
    @Override
    public final void U0(boolean playWhenReady) {
        int state = player.m0();
        switch (state) {
            case 1:
                // Value 1 stores e0() in playbackPosition; values 2, 3 and 4 switch between the
                // thumbnail, the progress bar and the player view.
                playbackPosition = player.e0();
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (player != null) {
                    player.F0(false);
                    player.m0();
                }
                playerView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void e(o9.f0_2 info) {}

    @Override
    public final void T0(K1.Z_2 info) {}

    @Override
    public final void Z(int value) {}

    @Override
    public final void z0(U1.m_2 error) {}

    @Override
    public final void A(int value) {}

    @Override
    public final void x(K1.L_2 info) {}

    @Override
    public final void F(boolean flag) {}

    @Override
    public final void K0(U1.m_2 error) {}

    @Override
    public final void y(float value) {}

    @Override
    public final void a0(K1.b0_2 info) {}

    @Override
    public final void O0(K1.J_2 info) {}

    @Override
    public final void i0(int value) {}

    @Override
    public final void l0() {}

    @Override
    public final void b(K1.f0_2 info) {}

    @Override
    public final void g(M1.c_2 info) {}

    @Override
    public final void d(K1.E_2 info) {}

    @Override
    public final void c(int value) {}

    @Override
    public final void i(int value) {}

    @Override
    public final void s(boolean flag) {}

    @Override
    public final void U(int value, K1.N_2 first, K1.N_2 second) {}

    @Override
    public final void p0(int value, boolean flag) {}

    @Override
    public final void w(int value, boolean flag) {}

    @Override
    public final void j(K1.K_2 info) {}

    /**
     * outState is left untouched; nothing from this class or its parents is written to it.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Intentionally does not call super
    }

    @Override
    public final void A0(K1.z_2 item, int reason) {}

    @Override
    public final void C(K1.C_2 parameters) {}

    @Override
    public final void F0(int first, int second) {}

    /**
     * Nulling the player makes onResume and onPause skip it, and a later onCreateView builds a new
     * one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.v0();
            player = null;
        }
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        releasePlayer();
        if(handler!=null) {
            // Passing null clears every pending callback and message, including the 2000 ms
            // runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            // onResume and onPause mirror each other with F0(true) and F0(false).
            player.F0(true);
            player.m0();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.F0(false);
            player.m0();
        }
    }

    /**
     * Leaves handler null: onDismiss tolerates that, but onCreateView's postDelayed needs it set.
     */
    public HalfYearlyPopupFragment(int unused) {}
}
