/*
 * Shows a list of carousel items, passed in the fragment arguments, in a ViewPager2 whose height
 * follows the screen width, and schedules a timed task on a main-looper handler. The list is
 * copied into pagerItems with one extra element at each end, and the pager opens on index 1.
 * startAutoScroll always cancels the pending task before posting a new one after autoScrollDelay;
 * onPause and onDestroyView cancel it, and onResume posts it again. Item actions go through
 * handleReferWin, launchActivity (an Intent built from a class name and params) and openDeeplink.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MultiTypeAdapter3;
import app.dispatch.DispatchRunnable;
import app.ui.OnCarouselClickListener;
import pager.PageChangeListener;
import util.ViewInflater;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarouselFragment extends Fragment implements OnCarouselClickListener {

    public ViewPager2 viewPager;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single task last posted; stopAutoScroll removes only this instance from the handler.
     */
    public DispatchRunnable scrollTask;
    /**
     * Static, so the delay read in onCreateView is shared by every instance and overwritten each
     * time a view is created.
     */
    public static long autoScrollDelay = 2500L;
    public boolean isPaused = false;
    public ConstraintLayout carouselContainer;
    public ArrayList<CarouselDto> carouselList = new ArrayList<>();
    /**
     * carouselList padded by one element at each end; the adapter shows this list, so pager
     * positions are offset by one from carouselList.
     */
    public ArrayList<CarouselDto> pagerItems = new ArrayList<>();

    /**
     * Throws a RuntimeException unless the parent fragment, checked first, or else the host
     * context implements OnCarouselClickListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof OnCarouselClickListener) {
            OnCarouselClickListener parentListener = (OnCarouselClickListener) getParentFragment();
        } else if (context instanceof OnCarouselClickListener) {
            OnCarouselClickListener contextListener = (OnCarouselClickListener) context;
        } else {
            throw new RuntimeException("Parent must implement OnCarouselClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View carouselView = inflater.inflate(R.layout.fragment_carousel, container, false);
        // onDestroyView sets handler to null, so a view recreated for the same fragment instance
        // needs a fresh handler before any post.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        viewPager = carouselView.findViewById(R.id.viewPager);
        carouselContainer = carouselView.findViewById(R.id.carouselContainer);
        autoScrollDelay = FirebaseRemoteConfig.getInstance().getLong("carousel_list_auto_scroll_timer");
        if(getArguments()!=null){
            // getSerializable returns null when the key is absent; the check below then skips all
            // pager setup.
            carouselList  = (ArrayList<CarouselDto>) getArguments().getSerializable("carousel_list");
        }
        if (carouselList != null && !carouselList.isEmpty()) {
            // Pager height is the screen width divided by 2.24
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px wide screen gives 1080 / 2.24 = 482.14, truncated to 482 px.
            int height = (int) (screenWidth / 2.24);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
            if (carouselList != null && !carouselList.isEmpty()) {
                pagerItems = new ArrayList<>();
                // Example: items A, B, C become [elementFromEnd(1, list), A, B, C, A], five pages
                // with the real ones at positions 1 to 3.
                pagerItems.add(ViewInflater.elementFromEnd(1, carouselList));
                pagerItems.addAll(carouselList);
                pagerItems.add(carouselList.get(0));
                MultiTypeAdapter3 adapter3 = new MultiTypeAdapter3(pagerItems,requireContext(),this, 2);
                viewPager.setAdapter(adapter3);
                viewPager.setOffscreenPageLimit(1);
                viewPager.setCurrentItem(1, false); // start from first real slide
                // ViewPager2 keeps its pages in an internal RecyclerView as child 0 and offers no
                // item touch listener of its own, so the listener is added there.
                RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

                recyclerView.addOnItemTouchListener(new BoardTouchListener(this));

                viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 5));

                startAutoScroll();
            }
            // startAutoScroll cancels the pending task before posting, so this second call still
            // leaves only one task queued.
            startAutoScroll();
        }

        return carouselView;
    }

    public final void handleReferWin(CarouselDto carouselDto) {
        // String.valueOf turns a missing identifier into the text "null", which does not match, so
        // only a REFER_WIN value, in any letter case, triggers the callback and the
        // refer_win_click event.
        String identifier = String.valueOf(carouselDto.getActivityParams().get("identifier"));
        if ("REFER_WIN".equalsIgnoreCase(identifier)) {

            HomeFragment.handleReferWinCallBack(requireContext(), carouselContainer, carouselDto.getCallMeBack());
            HashMap<String,Object>obj = new HashMap<>();
            obj.put("clickFrom","carousel");
            MyApplication.logFirebaseEventWithParams("refer_win_click",obj);


        }

    }

    public final void launchActivity(CarouselDto carouselDto) {
        try {
            // The target is loaded by fully qualified class name; an unknown name falls to the
            // catch, which logs the error and opens the Play Store instead.
            Class<?> targetActivity = Class.forName(carouselDto.getClassName());
            Intent intent = new Intent(requireContext(), targetActivity);

            Map<String, Object> activityParams = carouselDto.getActivityParams();
            if (activityParams != null) {
                // Only String, Integer and Boolean values become extras, and any other type is
                // dropped. Example: {id=5, score=2.5} passes id as an int extra and omits score.
                for (Map.Entry<String, Object> entry : activityParams.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        intent.putExtra(entry.getKey(), (String) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(entry.getKey(), (Integer) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(entry.getKey(), (Boolean) value);
                    }
                }
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e("CarouselError", "Activity not found", e);
            MyApplication.openPlayStore(requireActivity());
        }
    }

    public final void openDeeplink(String deeplink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // resolveActivity returns null when no installed app handles the URI; in that case a
            // toast is shown instead of starting an activity.
            if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "Unable to redirect", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("DeeplinkError", "Invalid deeplink: " + deeplink, e);
        }
    }


    public final void startAutoScroll() {
        // Cancelling first keeps at most one task queued. handler must be non-null, so this works
        // only while the view exists.
        stopAutoScroll();
        scrollTask = new DispatchRunnable(this,27);
        handler.postDelayed(scrollTask, autoScrollDelay);
    }

    public final void stopAutoScroll() {
        if (scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The task is cancelled before the references are dropped, so no queued task runs after
        // the view is gone.
        stopAutoScroll();
        handler = null;
        scrollTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isPaused) {
            startAutoScroll();
        }
    }


}
