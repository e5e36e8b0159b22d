/*
 * Click listener whose mode tells which HowToVideoView control was tapped. It reads and flips the
 * view's public state fields directly. Mode 0 toggles playback and mode 1 toggles sound. Mode 2
 * closes or collapses the view, and mode 3 runs the step action and may launch the activity
 * described by the current how-to. Any other mode toggles the expanded layout, but only when a
 * player exists.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Intent;
import android.util.Log;
import android.view.View;


/**
 * Click listener for the control buttons of a HowToVideoView.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final HowToVideoView target;

    public ButtonClickListener(HowToVideoView target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                if (target.player != null) {
                    // When keepAlive is true the tap pauses, and when false it resumes. The flag
                    // flips even when there is no player.
                    if (target.keepAlive) {
                        target.pausePlayer();
                    } else {
                        target.resumePlayer();
                    }
                }
                target.keepAlive = !target.keepAlive;
                break;
            case 1:
                if (target.player != null) {
                    // The flag selects the icon and the value passed to setVolume as a pair, 1.0f or
                    // 0.0f. It flips even when there is no player.
                    if (target.isPaused) {
                        target.closeIcon.setImageDrawable(target.context.getResources().getDrawable(dorvalio.technologies.doubtbuzzter2.R.drawable.ic_volume_off));
                        target.player.setVolume(1.0f);
                    } else {
                        target.closeIcon.setImageDrawable(target.context.getResources().getDrawable(dorvalio.technologies.doubtbuzzter2.R.drawable.ic_volume_on_));
                        target.player.setVolume(0.0f);
                    }
                }
                target.isPaused = !target.isPaused;
                break;
            case 2:
                // When expanded, the callback hears onClose before the view shrinks back.
                // Otherwise the whole view collapses away, but only while its root view still
                // exists.
                if (target.isExpanded) {
                    if (target.callback != null) {
                        target.callback.onClose();
                    }
                    target.toggleExpanded();
                } else if (target.rootView != null) {
                    target.animateCollapse();
                }
                break;
            case 3:
                if (target.callback != null) {
                    target.callback.onStepAction();
                }
                // Only screen 29 launches the how-to target, and every other screen just collapses
                // the view. The view is released before any launch is attempted.
                if (target.currentScreen == 29) {
                    target.release();
                    if (target.currentHowTo != null) {
                        try {
                            // The class is resolved by name through reflection, so an unknown name
                            // throws ClassNotFoundException and lands in the catch below.
                            Intent i = new Intent(target.context, Class.forName(target.currentHowTo.getClassName()));
                            if (target.currentHowTo.getActivityParams() != null) {
                                for (String key : target.currentHowTo.getActivityParams().keySet()) {
                                    Object o = target.currentHowTo.getActivityParams().get(key);
                                    // Only String, Integer and Boolean values become extras.
                                    // Values of any other type, and null values, are skipped
                                    // without notice.
                                    if (o instanceof String) {
                                        i.putExtra(key, (String) target.currentHowTo.getActivityParams().get(key));
                                    } else if (o instanceof Integer) {
                                        i.putExtra(key, (Integer) target.currentHowTo.getActivityParams().get(key));
                                    } else if (o instanceof Boolean) {
                                        i.putExtra(key, (Boolean) target.currentHowTo.getActivityParams().get(key));
                                    }
                                }
                            }

                            // Video player targets are not started here. They are handed to
                            // fetchMicroLecture with the microLectureId extra, and if that extra
                            // is absent, null is passed.
                            if (target.currentHowTo.getClassName().contains("VideoPlayerActivity")) {
                                target.fetchMicroLecture(i.getStringExtra("microLectureId"));
                            } else {
                                target.context.startActivity(i);
                            }

                        } catch (Exception e) {
                            // Any failure while resolving, filling or starting the intent is only
                            // logged. By then release has already run.
                            Log.e("ButtonClickListener", "Could not launch how-to activity", e);
                        }
                    }
                } else if (target.rootView != null) {
                    target.animateCollapse();
                }
                break;
            default:
                if (target.player != null) {
                    target.toggleExpanded();
                }
                break;
        }
    }
}
