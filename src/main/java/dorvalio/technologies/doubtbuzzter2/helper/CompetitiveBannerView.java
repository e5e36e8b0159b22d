/*
 * Compound view that renders one banner from a BannerDto. The constructor inflates
 * layout_banner_view into this layout and keeps its child views, and setBannerData first resets
 * them and then fills them. A null DTO hides the whole view. Otherwise the Lottie animation loads
 * from the image URL, and unless the type is GIF_ONLY, a title and a subtitle are shown, with the
 * {total} and {remain} placeholders filled in. Clicks on the banner container go to an
 * ActionClickListener that holds the DTO.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ActionClickListener;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.competitive.banner.BannerDto;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import types.BannerType;

public class CompetitiveBannerView extends LinearLayout
{
    public static final int DEFAULT_STATE = 0;
    public final LottieAnimationView animationView;
    public final LinearLayout titleContainer;
    public final TextView titleView;
    public final TextView subtitleView;
    public final FrameLayout bannerContainer;

    public CompetitiveBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Attaching to this view makes the layout's children direct children of this LinearLayout,
        // so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_banner_view, this, true);

        animationView = findViewById(R.id.animation_view);
        bannerContainer = findViewById(R.id.banner_container);
        titleContainer = findViewById(R.id.title_container);
        titleView = findViewById(R.id.banner_title_text_view);
        subtitleView = findViewById(R.id.subtitle_text_view);
    }

    public void setBannerData(BannerDto data)
    {
        if (data == null)
        {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        // Clears the texts and hides the title area first, so a reused view never shows a previous
        // banner's text.
        titleContainer.setVisibility(GONE);
        titleView.setText(StringUtils.EMPTY);
        subtitleView.setText(StringUtils.EMPTY);
        subtitleView.setVisibility(GONE);

        // Stops any animation still playing before a new URL is loaded.
        animationView.cancelAnimation();

        bannerContainer.setOnClickListener(new ActionClickListener(24, this, data));

        Log.d("CompetitiveBannerView", "---> Banner: " + data.toString());

        // This branch does not change animationView's visibility, so it keeps whatever state the
        // layout or an earlier call left.
        if (data.getBannerType() == BannerType.GIF_ONLY)
        {
            Log.d("CompetitiveBannerView", "---> Type: " + data.getBannerType());

            titleContainer.setVisibility(GONE);

            animationView.setAnimationFromUrl(data.getImageUrl());
            animationView.playAnimation();
        }
        else
        {
            animationView.setVisibility(VISIBLE);
            animationView.setAnimationFromUrl(data.getImageUrl());
            animationView.playAnimation();

            titleContainer.setVisibility(VISIBLE);

            if (StringUtils.isNotEmpty(data.getTitle()))
            {
                titleView.setText(data.getTitle());
                titleView.setVisibility(VISIBLE);
            }
            else
            {
                titleView.setVisibility(GONE);
            }

            String stateText = data.getSubTitle();
            if (StringUtils.isNotEmpty(stateText))
            {
                // When every topic remains, the "{remain}/{total}" pair collapses to the total
                // alone. For example, "{remain}/{total} left" with total 10 gives "10 left" when
                // remain is 10, and "4/10 left" when remain is 4.
                if (Objects.equals(data.getTotalTopicCount(), data.getRemainingCount()))
                {
                    stateText = stateText.replace("{remain}/{total}", String.valueOf(data.getTotalTopicCount()));
                }

                // Replaces any placeholders still left after the collapse step.
                stateText = stateText.replace("{total}", String.valueOf(data.getTotalTopicCount()));
                stateText = stateText.replace("{remain}", String.valueOf(data.getRemainingCount()));

                subtitleView.setText(stateText);
                subtitleView.setVisibility(VISIBLE);
            }
            else
            {
                subtitleView.setVisibility(GONE);
            }
        }
    }

}
