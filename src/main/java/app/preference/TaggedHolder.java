package app.preference;

import app.accessibility.ViewActionCommand;

import app.audiocompat.AudioCaptureHelper;

import app.clock.TimeOffsetSource;

import app.collections.KeySet;
import app.collections.KeySetIterator;

import app.di.PendingRequest;

import app.documents.DocumentKey;

import app.engine.EngineHandle;
import app.engine.LectureRunnable;

import app.fallback.FallbackDelegate;

import app.inject.Dependency;
import app.inject.ValueProvider;

import app.keys.KeyUpdater;

import app.layout.InsetPaddingView;

import app.load.LoadOptions;
import app.load.ResourceTranscoder;

import app.loader.AssetFetcherFactory;
import app.loader.AssetLoader;
import app.loader.BoundedCache;
import app.loader.DataLoaderFactory;
import app.loader.ImageDecoder2;
import app.loader.LoaderRequest;

import app.media.AudioAttributesHelper;
import app.media.AudioConfig;
import app.media.LegacyWindowController;
import app.media.MeasureSpec;

import app.modules.AppModule;
import app.modules.ModuleProvider;

import app.network.ApiRequest;
import app.network.HandlerExecutor;
import app.network.NodeEnum;
import app.network.ResponseDeliveryRunnable;

import app.platform.PlatformDelegate;

import app.playback.ChildPeriod;
import app.playback.MergedPeriod;

import app.player.MediaLoader;

import app.providers.CompositeProvider;

import app.query.AmplitudeFactory;
import app.query.BoardQuestionWrapper;
import app.query.ChapterListHolder;
import app.query.OnErrorResponseListener;
import app.query.OnSubmitResponseListener;

import app.scoping.ScopedProvider;
import app.scoping.ScopedProviders;

import app.settings.SettingsStore;

import app.tasks.DelayedTask;

import app.transcode.ResourcesWrapper;

import app.viewcompat.ModernWindowController;
import app.viewcompat.ViewInsetsProvider;
import app.viewcompat.WindowInsetsHolder;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.WorkDatabase_Impl;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import app.transport.cct.DashboardSwitchListener;
import app.transport.cct.SearchResultViewHolder;
import app.transport.cct.DelayedDismissRunnable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.ui.SubscriptionListener;

/**
 * One holder type that plays many roles: kind picks the role and value holds the object that role
 * works on. Each method casts value to the type its role expects, so calling a method on a holder
 * of another kind fails with ClassCastException.
 */
public class TaggedHolder implements ViewActionCommand, ValueProvider, DataLoaderFactory, AssetFetcherFactory, ResourceTranscoder, ViewInsetsProvider, KeyUpdater, SubscriptionListener, SearchResultViewHolder {
    public final int kind;
    public Object value;

    /**
     * Only kind is set here; value stays null and z is ignored.
     */
    public TaggedHolder(int i, boolean z) {
        this.kind = i;
    }

    public static TaggedHolder obtainCollectionItemInfo(int rowIndex, int columnIndex, int rowSpan, int columnSpan, boolean heading, boolean selected) {
        // Wraps the platform collection item info as kind 20.
        return new TaggedHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, columnIndex, rowSpan, columnSpan, heading, selected), 20);
    }

    @Override
    public Object buildRequest() {
        BoardQuestionWrapper wrapper = (BoardQuestionWrapper) this.value;
        return new EngineHandle((SettingsStore) wrapper.settings, (Dependency) wrapper.dependency);
    }

    @Override
    public boolean advancePage(View view) {
        int i = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 viewPager2 = (ViewPager2) ((PagerHolder) this.value).viewPager;
        if (viewPager2.O) {
            viewPager2.d(i, true);
        }
        return true;
    }

    /**
     * A module is required; without one this throws IllegalStateException. Variants 0 and 2 are
     * wrapped as scoped but variant 1 is not. The four composites all draw on those same three
     * providers and differ only in their final variant number.
     */
    public PendingRequest buildProviders() {
        AppModule module = (AppModule) this.value;
        if (module != null) {
            PendingRequest pendingRequest = new PendingRequest();
            ScopedProvider scoped = ScopedProviders.scoped(new ModuleProvider(module, 0));
            pendingRequest.scopedProvider = scoped;
            ScopedProvider shared = ScopedProviders.scoped(new ModuleProvider(module, 2));
            pendingRequest.sharedProvider = shared;
            ModuleProvider moduleProvider = new ModuleProvider(module, 1);
            pendingRequest.moduleProvider = moduleProvider;
            pendingRequest.combinedProvider = ScopedProviders.scoped(new CompositeProvider(scoped, shared, moduleProvider, 3));
            pendingRequest.joinedProvider = ScopedProviders.scoped(new CompositeProvider((ScopedProvider) pendingRequest.scopedProvider, (ScopedProvider) pendingRequest.sharedProvider, (ModuleProvider) pendingRequest.moduleProvider, 2));
            pendingRequest.mergedProvider = ScopedProviders.scoped(new CompositeProvider((ScopedProvider) pendingRequest.scopedProvider, (ScopedProvider) pendingRequest.sharedProvider, (ModuleProvider) pendingRequest.moduleProvider, 0));
            pendingRequest.pairedProvider = ScopedProviders.scoped(new CompositeProvider((ScopedProvider) pendingRequest.scopedProvider, (ScopedProvider) pendingRequest.sharedProvider, (ModuleProvider) pendingRequest.moduleProvider, 1));
            return pendingRequest;
        }
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
    }

    @Override
    public void updateDigest(byte[] bytes, Object key, MessageDigest messageDigest) {
        Long number = (Long) key;
        messageDigest.update(bytes);
        // Rewinding, putLong and array() must happen as one step under the buffer's lock.
        // Otherwise another thread could move the position in between and overflow the 8-byte
        // buffer.
        synchronized (((ByteBuffer) this.value)) {
            ((Buffer) (ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putLong(number.longValue()).array());
        }
    }

    @Override
    public void dispatchFinished(DashboardSwitchListener dashboardSwitchListener) {
        ChildPeriod period = (ChildPeriod) dashboardSwitchListener;
        MergedPeriod mergedPeriod = (MergedPeriod) this.value;
        mergedPeriod.callback.onContinueRequested(mergedPeriod);
    }

    @Override
    public LectureRunnable wrapResponse(LectureRunnable resource, LoadOptions options) {
        // A null resource stays null instead of being wrapped.
        return resource == null ? null : new ResourcesWrapper((Resources) this.value, resource);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createDataFetcher(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.j_2(assetManager, str, 1);
    }

    /**
     * Builds the key set for id i. A resolved holder's own keys win; otherwise the keys of every
     * listener listed for i are joined. Listeners absent from valuesByKey are skipped, and an id
     * with no entry in either map yields the empty set.
     */
    public KeySet collectDependencies(int i) {
        TodayClassHost host = ((OnErrorResponseListener) this.value).getState();
        ChapterListHolder holder = (ChapterListHolder) ((HashMap) host.entriesById).get(i);
        KeySet result;
        if (holder != null && holder.resolved) {
            result = DocumentKey.EMPTY_SET.insert(holder.keys);
        } else {
            result = DocumentKey.EMPTY_SET;
            HashMap keysById = (HashMap) host.keysById;
            if (keysById.containsKey(i)) {
                for (OnSubmitResponseListener key : (List<OnSubmitResponseListener>) keysById.get(i)) {
                    HashMap valuesByKey = (HashMap) host.valuesByKey;
                    if (valuesByKey.containsKey(key)) {
                        KeySet other = ((AmplitudeFactory) valuesByKey.get(key)).target.keys;
                        // iterate over the smaller set and insert into the larger one
                        if (result.elements.size() >= other.elements.size()) {
                            KeySet swap = other;
                            other = result;
                            result = swap;
                        }
                        // After the swap, result is the smaller or equal set. insert returns a new
                        // set, so each result is assigned back to other.
                        Iterator it = result.iterator();
                        while (true) {
                            KeySetIterator keyIterator = (KeySetIterator) it;
                            if (!((Iterator) keyIterator.delegate).hasNext()) {
                                break;
                            }
                            other = other.insert(keyIterator.next());
                        }
                        // The larger set, now holding both, becomes the running union for the next
                        // listener.
                        result = other;
                    }
                }
            }
        }
        return result;
    }

    public void refreshTimestamp() {
        // Reads the initialized flag and the offset under the same lock so they are seen together.
        MediaLoader mediaLoader = (MediaLoader) this.value;
        long offset;
        synchronized (TimeOffsetSource.LOCK) {
            // -9223372036854775807L marks an unset time
            offset = TimeOffsetSource.isInitialized ? TimeOffsetSource.offsetMs : -9223372036854775807L;
        }
        mediaLoader.timeOffsetMs = offset;
        mediaLoader.refresh(true);
    }

    @Override
    public WindowInsetsHolder onWindowInsetsApplied(View view, WindowInsetsHolder windowInsetsHolder) {
        int left = windowInsetsHolder.left();
        InsetPaddingView paddingView = (InsetPaddingView) this.value;
        paddingView.insetLeft = left;
        paddingView.insetTop = windowInsetsHolder.top();
        paddingView.insetRight = windowInsetsHolder.right();
        paddingView.updatePadding();
        return windowInsetsHolder;
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto subscriptionCheckDto) {
        int selectedMode = ChapterListBySubjectsActivity.selectedMode;
        Log.d("ChapterListBySubjectsActivity", "onSuccess API call: " + subscriptionCheckDto);
        ChapterListBySubjectsActivity chapterListBySubjectsActivity = (ChapterListBySubjectsActivity) this.value;
        chapterListBySubjectsActivity.getClass();
        try {
            for (Fragment fragment : (Collection<Fragment>) chapterListBySubjectsActivity.pagerAdapter.fragmentMap.values()) {
                if (fragment instanceof OneShotChapterFragment) {
                    ((OneShotChapterFragment) fragment).getClass();
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Runs once per child that finishes preparing. Only the call that brings the pending count to
     * zero builds the merged group list and reports prepared. With three children, the first two
     * calls return early and the third proceeds.
     */
    public void flushBatch() {
        MergedPeriod mergedPeriod = (MergedPeriod) this.value;
        int i = mergedPeriod.pendingChildren - 1;
        mergedPeriod.pendingChildren = i;
        if (i > 0) {
            return;
        }
        ChildPeriod[] children = mergedPeriod.children;
        // The first pass sizes the array. Children with 2 and 3 groups give a total of 5.
        int total = 0;
        for (ChildPeriod child : children) {
            child.ensurePrepared();
            total += child.trackGroups.length;
        }
        MeasureSpec[] groups = new MeasureSpec[total];
        ChildPeriod[] allChildren = mergedPeriod.children;
        int index = 0;
        // The second pass copies groups in child order, so all of child 0's groups come before
        // child 1's.
        for (ChildPeriod child : allChildren) {
            child.ensurePrepared();
            int count = child.trackGroups.length;
            for (int j = 0; j < count; j++) {
                child.ensurePrepared();
                groups[index] = child.trackGroups.get(j);
                index++;
            }
        }
        mergedPeriod.groups = new DelayedDismissRunnable(groups);
        mergedPeriod.callback.onPrepared(mergedPeriod);
    }

    /**
     * The request is marked delivered and tagged before the response is handed to the executor.
     * Delivery then runs wherever that executor runs it, on the Handler's thread for kind 4.
     */
    public void postResponse(ApiRequest request, NodeEnum response, DelayedTask task) {
        request.markDelivered();
        request.addMarker("post-response");
        ((HandlerExecutor) this.value).execute(new ResponseDeliveryRunnable(request, response, task, 0));
    }

    @Override
    public void onError(String errorMessage) {
        Log.e("API_ERROR", errorMessage);
    }

    @Override
    public ImageDecoder2 createTransformer(LoaderRequest loaderRequest) {
        // This holder is passed in as the loader's factory.
        return new AssetLoader(0, (AssetManager) this.value, this);
    }

    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    public TaggedHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 0;
        this.value = workDatabase_Impl;
        new DialogDismissListener2(workDatabase_Impl, 3);
    }

    public TaggedHolder(Handler handler) {
        this.kind = 4;
        this.value = new HandlerExecutor(0, handler);
    }

    /**
     * The capture policy is applied only on API 29 and up, and the spatial settings only on API 32
     * and up. Older platforms lack those builder options.
     */
    public TaggedHolder(AudioConfig audioConfig) {
        this.kind = 5;
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        audioConfig.getClass();
        AudioAttributes.Builder usage = builder.setContentType(0).setFlags(0).setUsage(1);
        if (Build.VERSION.SDK_INT >= 29) {
            AudioCaptureHelper.applyCapturePolicy(usage);
        }
        if (Build.VERSION.SDK_INT >= 32) {
            AudioAttributesHelper.applySpatialBehavior(usage);
            AudioAttributesHelper.applySpatialContent(usage);
        }
        this.value = usage.build();
    }

    public TaggedHolder(View view) {
        this.kind = 18;
        // API 30 and up uses the modern controller; older versions use the legacy one.
        if (Build.VERSION.SDK_INT >= 30) {
            ModernWindowController controller = new ModernWindowController(view);
            controller.view = view;
            this.value = controller;
        } else {
            this.value = new LegacyWindowController(view);
        }
    }

    /**
     * Kinds 8, 13, 16, 19 and 29 get a fresh container. Every other kind gets a platform delegate
     * on API 24 and up, or a fallback delegate below that. Kind 19's 8-byte buffer holds exactly
     * one long for updateDigest. Kind 29's handler posts to the main thread.
     */
    public TaggedHolder(int i) {
        this.kind = i;
        switch (i) {
            case 8:
                this.value = new HashSet();
                return;
            case 13:
                this.value = new ArrayList(20);
                return;
            case 16:
                this.value = new BoundedCache(500L);
                return;
            case 19:
                this.value = ByteBuffer.allocate(8);
                return;
            case 29:
                this.value = new Handler(Looper.getMainLooper());
                return;
            default:
                if (Build.VERSION.SDK_INT >= 24) {
                    this.value = new PlatformDelegate();
                    return;
                } else {
                    this.value = new FallbackDelegate(4);
                    return;
                }
        }
    }

    /**
     * Only the UUID is kept, as kind 6.
     */
    public TaggedHolder(UUID uuid, int i, byte[] bArr, UUID[] uuidArr) {
        this.kind = 6;
        this.value = uuid;
    }
}
