/*
 * Reacts to scroll changes on the home screen, with the mode fixed at construction. Mode 0 shows
 * the video card and loader while the view is near its origin. The first time the view moves away,
 * it hides the card with an animation; the fragment's popupCount field acts as a latch, 0 meaning
 * shown and 1 meaning already hidden, so repeated scroll events do not replay the animation. Any
 * other mode only refreshes the slider indicators.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ScrollChangeListener2 implements View.OnScrollChangeListener
{
    public final int scrollMode;
    public final HomeFragment fragment;

    public ScrollChangeListener2 ( HomeFragment frg_1 , final int ID )
    {
        scrollMode = ID ;
        fragment = frg_1 ;
    }

    @Override
    public final void onScrollChange ( View view , final int scx , final int scy , final int ox , final int oy )
    {
        final HomeFragment fr = fragment ;
        switch ( this . scrollMode )
        {
            case 0  : {
                // All four values, new and old x and y, must be below 120. A scroll from y 100 to
                // y 130 fails on scy, so it hides.
                if ( scx < 120 && scy < 120 && ox < 120 && oy < 120 )
                {
                    fr.popupCount = 0 ;
                    fr.videoCard.setVisibility( View.VISIBLE );
                    fr.lottieLoader.setVisibility( View.VISIBLE );
                }
                else {
                    if ( fr.popupCount == 0 )
                    {
                        fr.lottieLoader.setVisibility( View.GONE );
                        // Both branches hide and animate the same way; the first one also clears
                        // falseFlag.
                        if ( fr.falseFlag )
                        {
                            final Animation anim = AnimationUtils.loadAnimation ( fr.getContext() , 2130772002 );
                            fr.videoCard.setVisibility( View.INVISIBLE );
                            fr.videoCard.setAnimation( anim );
                            fr.falseFlag = Boolean.FALSE ;
                        }
                        else {
                            final Animation anim = AnimationUtils.loadAnimation ( fr.getContext() , 2130772002 );
                            fr.videoCard.setVisibility( View.INVISIBLE );
                            fr.videoCard.setAnimation( anim );
                        }
                    }
                    fr.popupCount = 1 ;
                }
                break;
            }
            default  : {
                // Any mode other than 0 lands here.
                fr.updateSliderIndicators();
            }
        }
    }

}
