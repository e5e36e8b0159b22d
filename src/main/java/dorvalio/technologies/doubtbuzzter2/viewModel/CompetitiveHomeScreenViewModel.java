package dorvalio.technologies.doubtbuzzter2.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.util.List;

/**
 * The NEET home's data. The personalised paths and the carousel are the non-board streams of the
 * app's HomeScreenViewModel2 (MyApplication.primaryViewModel), which loads and caches them; the
 * toppers and highlights last received are kept here for the fragment's error paths.
 */
public final class CompetitiveHomeScreenViewModel extends ViewModel {
    public final HomeScreenViewModel2 source;
    /** Personalised-path subjects (/secure/neet/personalised-paths). */
    public LiveData homeData;
    /** Carousel of the competitive profile (/secure/neet/carousel). */
    public LiveData carouselData;
    public List cachedToppers;
    public List cachedHighlights;

    public CompetitiveHomeScreenViewModel() {
        source = MyApplication.instance.primaryViewModel;
        homeData = source.nonBoardSubjects;
        carouselData = source.carouselData;
    }

    /** Cached copies first unless refresh is set, then the server. */
    public final void refreshHomeData(boolean refresh) {
        source.loadSubscribedSubjects(refresh);
        source.loadCarouselData(refresh);
        homeData = source.nonBoardSubjects;
        carouselData = source.carouselData;
        MyApplication.saveData(Boolean.FALSE, "refresh");
    }

    /** Drops everything held for the current course before the home restarts under another. */
    public final void clearData() {
        cachedToppers = null;
        cachedHighlights = null;
        source.clearAllCacheData();
        homeData = source.nonBoardSubjects;
        carouselData = source.carouselData;
    }
}
