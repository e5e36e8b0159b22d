/*
 * Reacts to LiveData emissions for several screens, with the int given at construction choosing
 * the branch and the stored target cast to that screen's class. Types 0 to 4 take a Boolean
 * connectivity value and use the app-wide connectionConnected and connectionDisconnected flags so
 * a snackbar appears once per change of state, not once per emission; because the flags live in
 * MyApplication, a change already recorded through another screen suppresses the snackbar here.
 * Type 5 takes an Integer and swaps which parts of the offline notes layout are visible.
 */
package app.listeners2;

import android.view.View;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.FeatureInfoVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.neet.FullScreenVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf.MockDemoActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;


public final class ValueObserver implements Observer {
    // Selects which screen's observer logic runs
    public final int type;
    /**
     * Held as Object so one class can serve activities and fragments; a target that does not match
     * its type's class throws ClassCastException on the first emission.
     */
    public final Object target;

    public ValueObserver(Object pinkForm, int orange) {
        this.type = orange;
        this.target = pinkForm;
    }

    @Override
    public final void onChanged(Object object) {
        // No default branch: types other than 0 to 5 ignore every emission.
        switch (this.type) {
            case 0:
                Boolean connected = (Boolean) object;
                int i1 = FeatureInfoVideoActivity.DEFAULT_COUNT;
                FeatureInfoVideoActivity featureInfoVideoActivity5 = (FeatureInfoVideoActivity) this.target;
                // The Boolean is unboxed here, so a null emission throws NullPointerException.
                if (connected) {
                    // Example once the flags are set: starting disconnected, true writes
                    // connected=true and disconnected=false, shows the snackbar and prepares the
                    // player; a second true finds connected already true and does nothing; a later
                    // false finds disconnected false, shows the error snackbar and flips both
                    // flags back.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                        AppUtils.showInfoSnackbar(featureInfoVideoActivity5.videoCard, featureInfoVideoActivity5.getString(2132017338));
                        // The player is prepared only on a recorded reconnection, not on every
                        // true emission.
                        featureInfoVideoActivity5.preparePlayer();
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbar(featureInfoVideoActivity5.videoCard, featureInfoVideoActivity5.getString(2132017380)
                        );
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
            case 1:
                Boolean connected2 = (Boolean) object;
                int i2 = FullScreenVideoActivity.ZERO_INDEX;
                FullScreenVideoActivity fullScreenVideoActivity5 = (FullScreenVideoActivity) this.target;
                // Same transition logic as type 0, anchored on topicCard and restarting playback
                // through initializePlayer.
                if (connected2) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                        AppUtils.showInfoSnackbar(fullScreenVideoActivity5.topicCard, fullScreenVideoActivity5.getString(2132017338));
                        fullScreenVideoActivity5.initializePlayer();
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbar(fullScreenVideoActivity5.topicCard, fullScreenVideoActivity5.getString(2132017380));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
            case 2:
                Boolean connected3 = (Boolean) object;
                int i3 = MockDemoActivity.ZERO_INDEX;
                MockDemoActivity mockDemoActivity5 = (MockDemoActivity) this.target;
                // Same again for the mock demo screen, also anchored on topicCard.
                if (connected3) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                        AppUtils.showInfoSnackbar(mockDemoActivity5.topicCard, mockDemoActivity5.getString(2132017338));
                        mockDemoActivity5.initializePlayer();
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbar(mockDemoActivity5.topicCard, mockDemoActivity5.getString(2132017380));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
            case 3:
                Boolean connected4 = (Boolean) object;
                int i4 = AdaptiveSubjectPracticeActivity.NO_OFFSET;
                AdaptiveSubjectPracticeActivity adaptiveSubjectPracticeActivity5 = (AdaptiveSubjectPracticeActivity) this.target;
                if (connected4) {
                    // This branch uses different string resources from types 0 to 2 and restarts
                    // no player. Whether a repeated true is suppressed depends on what
                    // publishConnectionState stores, since this code only reads the flags.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // Unlike cases 0 to 2 and 4, this branch writes no flags itself. It passes
                        // the state to AppUtils.publishConnectionState instead.
                        AppUtils.showInfoSnackbar(adaptiveSubjectPracticeActivity5.headerLayout,
                                adaptiveSubjectPracticeActivity5.getString(2132017337));
                        AppUtils.publishConnectionState(true);
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbar(
                                adaptiveSubjectPracticeActivity5.headerLayout, adaptiveSubjectPracticeActivity5.getString(2132017379));
                        AppUtils.publishConnectionState(false);
                    }
                }
                break;
            case 4:
                Boolean connected5 = (Boolean) object;
                OtpVerificationFragment verificationFragment = (OtpVerificationFragment) this.target;
                if (connected5) {
                    // The fragment shows the snackbar before writing the flags and takes its
                    // strings from MyApplication.instance rather than from the fragment; it has no
                    // player to restart.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbar(verificationFragment.snackbarContainer, MyApplication.instance.getString(2132017337));
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbar(
                                verificationFragment.snackbarContainer, MyApplication.instance.getString(2132017379));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
            case 5:
                // Zero shows contentLayout and hides the tabs, pager and rootLayout; any other
                // value, including negatives, does the reverse. Example: 3 makes tabLayout,
                // viewPager and rootLayout visible and contentLayout gone. A null emission throws
                // NullPointerException at intValue().
                int i6 = ((Integer) object).intValue();
                OfflineNotesFragment offlineNotesFragment = (OfflineNotesFragment) this.target;
                if (i6 == 0) {
                    offlineNotesFragment.contentLayout.setVisibility(View.VISIBLE);
                    offlineNotesFragment.tabLayout.setVisibility(View.GONE);
                    offlineNotesFragment.viewPager.setVisibility(View.GONE);
                    offlineNotesFragment.rootLayout.setVisibility(View.GONE);
                } else {
                    offlineNotesFragment.contentLayout.setVisibility(View.GONE);
                    offlineNotesFragment.tabLayout.setVisibility(View.VISIBLE);
                    offlineNotesFragment.viewPager.setVisibility(View.VISIBLE);
                    offlineNotesFragment.rootLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
