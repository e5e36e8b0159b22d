/*
 * Serves the test series screen as both its subscription-check callback and its carousel
 * item-click handler. Both subscription outcomes open the activity's subscription dialog, passing
 * a null result on error. A carousel click picks its action in order. A deeplink is opened as a
 * view intent. Otherwise, a class name of external_link opens the link parameter if some app can
 * handle it. Any other class name is loaded by reflection and launched with its String, Integer
 * and Boolean parameters as extras, except that MockDemoActivity entries show the how-to video
 * instead.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import app.ui.SubscriptionListener;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class TestSeriesCarouselListener implements SubscriptionListener, ItemClickListener {

    public final TestSeriesListActivity activity;

    public TestSeriesCarouselListener(TestSeriesListActivity testCategoryActivity) {
        this.activity = testCategoryActivity;
    }

    @Override
    public void onError(String str) {
        TestSeriesListActivity.showSubscriptionDialog(this.activity, null);
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto subscriptionCheckPojo) {
        TestSeriesListActivity.showSubscriptionDialog(this.activity, subscriptionCheckPojo);
    }

    @Override
    public void onItemClick(int i) {
        TestSeriesListActivity testCategoryActivity = this.activity;
        // i is the slider position and must index carouselItems; an index outside the list throws
        // here.
        CarouselDto carouselPojo = testCategoryActivity.carouselItems.get(i);
        if (carouselPojo.getActionDeeplink() != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(carouselPojo.getActionDeeplink()));
            testCategoryActivity.hideOverlay();
            testCategoryActivity.startActivity(intent);
            return;
        } else if (carouselPojo.getClassName() != null) {
            if (carouselPojo.getClassName().equalsIgnoreCase("external_link")) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse(carouselPojo.getActivityParams().get("link").toString()));
                // resolveActivity returns null when no installed app handles the link, so a toast
                // is shown instead of calling startActivity, which would throw
                // ActivityNotFoundException.
                if (intent2.resolveActivity(testCategoryActivity.getPackageManager()) != null) {
                    testCategoryActivity.hideOverlay();
                    testCategoryActivity.startActivity(intent2);
                } else {
                    Toast.makeText(testCategoryActivity, "Unable to redirect", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // Empty names and names containing the activity's logTag are ignored, so the
                    // click does nothing for them.
                    if (StringUtils.isNotEmpty(carouselPojo.getClassName()) && !carouselPojo.getClassName().contains(testCategoryActivity.logTag)) {
                        Intent intent3 = new Intent(testCategoryActivity, Class.forName(carouselPojo.getClassName()));
                        if (carouselPojo.getActivityParams() != null) {
                            // Only String, Integer and Boolean values are copied; values of any
                            // other type, such as a Double or a nested map, are left out.
                            for (String str : carouselPojo.getActivityParams().keySet()) {
                                if (carouselPojo.getActivityParams().get(str) instanceof String) {
                                    intent3.putExtra(str, (String) carouselPojo.getActivityParams().get(str));
                                } else if (carouselPojo.getActivityParams().get(str) instanceof Integer) {
                                    intent3.putExtra(str, (Integer) carouselPojo.getActivityParams().get(str));
                                } else if (carouselPojo.getActivityParams().get(str) instanceof Boolean) {
                                    intent3.putExtra(str, (Boolean) carouselPojo.getActivityParams().get(str));
                                }
                            }
                        }
                        // For a MockDemoActivity entry the intent is built but never started. The
                        // click logs an event and shows the how-to video, and only when howToType
                        // is non-zero.
                        if (carouselPojo.getClassName().contains("MockDemoActivity")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("action", "test_how_to_carousel_click");
                            MyApplication.logFirebaseEventWithParams("test_how_to_carousel_click", hashMap);
                            if (testCategoryActivity.howToType != 0) {
                                HowToVideoView howToVideoView = testCategoryActivity.howToVideoView;
                                // A new overlay is created and attached to overlayView when none
                                // exists or its rootView is null; otherwise the existing overlay
                                // replays the video.
                                if (howToVideoView == null || howToVideoView.rootView == null) {
                                    HowToVideoView instance = HowToVideoView.getInstance(testCategoryActivity);
                                    testCategoryActivity.howToVideoView = instance;
                                    instance.attach(testCategoryActivity, testCategoryActivity.overlayView);
                                    testCategoryActivity.howToVideoView.showVideo(testCategoryActivity.howToType, true);
                                } else {
                                    howToVideoView.showVideo(testCategoryActivity.howToType, true);
                                }
                            }
                        } else {
                            testCategoryActivity.hideOverlay();
                            testCategoryActivity.startActivity(intent3);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // When the class name cannot be loaded in this build, the app's Play Store
                    // page is opened instead.
                    Log.e("Error", e.toString());
                    MyApplication.openPlayStore(testCategoryActivity);
                }
            }
        }
    }
}
