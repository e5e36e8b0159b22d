/*
 * Animator listener that sets the given layout to GONE when the animation ends. Start, repeat and
 * cancel do nothing of their own. On Android a cancelled animator also calls onAnimationEnd, so a
 * cancelled animation hides the layout too.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnAnimationEnd implements Animator.AnimatorListener {
   public final int mode;
   public final RelativeLayout layout;

   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch(mode) {
         case 0: {
            layout.setVisibility(View.GONE);
         }
         break;
         default: {
            layout.setVisibility(View.GONE);
         }
         break;
      }
   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   public HideOnAnimationEnd(RelativeLayout layout, int mode) {

      super();
      this.mode = mode;
      this.layout = layout;
   }

}
