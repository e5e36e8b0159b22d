package androidx.lifecycle;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import codecs.ArrayConverter;
import codecs.CodecProvider;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpi;
import com.google.android.gms.internal.measurement.zzqm;
import counters.CodecCounter;
import factories.Factory;
import flags.FlagRegistry;
import flags.ValueProvider;
import installer.InstallerCallback;
import app.media.buffer.PlaybackTracker;
import ranges.ActionHandler;
import ranges.RangeSpec;
import ranges.RangeState;
import selection.DefaultRangeState;
import viewmodel.ListFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class e0_2 implements ListFactory, ArrayConverter, CodecProvider, InstallerCallback, CodecCounter, Factory, ValueProvider, ActionHandler {
    /**
     * Shared instances, one per kind from 12 to 29; kinds 12 to 28 each match their own case in
     * zza(), and kind 29 reaches its default branch.
     */
    public static final e0_2 b = new e0_2(12);
    public static final e0_2 c = new e0_2(13);
    public static final e0_2 d = new e0_2(14);
    public static final e0_2 e = new e0_2(15);
    public static final e0_2 f = new e0_2(16);
    public static final e0_2 g = new e0_2(17);
    public static final e0_2 h = new e0_2(18);
    public static final e0_2 q = new e0_2(19);
    public static final e0_2 t = new e0_2(20);
    public static final e0_2 H = new e0_2(21);
    public static final e0_2 I = new e0_2(22);
    public static final e0_2 J = new e0_2(23);
    public static final e0_2 K = new e0_2(24);
    public static final e0_2 L = new e0_2(25);
    public static final e0_2 M = new e0_2(26);
    public static final e0_2 N = new e0_2(27);
    public static final e0_2 O = new e0_2(28);
    public static final e0_2 P = new e0_2(29);
    /**
     * Kind tag fixed at construction and read only by toString() and zza().
     */
    public final int a;

    /**
     * There is no range check: kind 2 changes only toString(), and any kind outside 12 to 28 makes
     * zza() return its default value.
     */
    public e0_2(int type) {
        this.a = type;
    }

    @Override
    public Object a() {
        // Returns a new empty mutable list on each call, so no two callers share one.
        return new ArrayList();
    }

    /**
     * Builds a result of the same length, position for position; the player argument is not read.
     * Example: [spec(0,10), null] gives [state(0,10), null].
     */
    @Override
    public RangeState[] b(RangeSpec[] ranges, PlaybackTracker player) {
        RangeState[] result = new RangeState[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            RangeSpec spec = ranges[i];
            // A null slot stays null instead of throwing, and a present spec is copied into a new
            // state built from its start and end.
            result[i] = spec == null ? null : new DefaultRangeState(spec.start, spec.end);
        }
        return result;
    }

    @Override
    public MediaCodecInfo c(int codecIndex) {
        // Reads the platform codec list directly; the index must lie from zero up to i() minus
        // one, since i() returns the codec count.
        return MediaCodecList.getCodecInfoAt(codecIndex);
    }

    @Override
    public boolean d(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // True only for the secure-playback feature paired with the video/avc MIME type; the
        // capabilities argument is never consulted.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public boolean e(String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        // Returns false whatever the arguments.
        return false;
    }

    /**
     * Turns an installer result code into its constant name, then logs it under the
     * ProfileInstaller tag. Codes 0, 9 and any unlisted value get an empty message.
     */
    @Override
    public void g(Serializable data, int code) {
        String str;
        switch (code) {
            case 1: {
                str = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                str = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                str = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                str = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                str = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                str = "";
                break;
            }
        }

        // Error results carry the throwable that caused them
        switch (code) {
            // For these three codes data must be a Throwable, or the cast throws
            // ClassCastException; for example code 7 with an IOException logs RESULT_IO_EXCEPTION
            // at error level with its stack trace.
            case 6:
            case 7:
            case 8: {
                Log.e("ProfileInstaller", str, ((Throwable) data));
                return;
            }
            default: {
                // Success codes and unknown codes both land here; data is ignored, and an unknown
                // code logs an empty debug message.
                Log.d("ProfileInstaller", str);
            }
        }
    }

    @Override
    public void h() {
        // Logs a fixed diagnostic at debug level under the same tag as g(); no state is read.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public int i() {
        // Upper bound for c(): valid codec indices run from zero to this count minus one.
        return MediaCodecList.getCodecCount();
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public void run() {
    }

    /**
     * Accepts every value, null included.
     */
    @Override
    public boolean test(Object value) {
        return true;
    }

    @Override
    public String toString() {
        // Kind 2 reports itself as EmptyAction; every other kind, including the shared 12 to 29
        // instances, uses Object's class-name-and-hash string.
        switch (this.a) {
            case 2: {
                return "EmptyAction";
            }
            default: {
                String result = super.toString();
                return result;
            }
        }
    }

    @Override
    public Object zza() {
        // Returns one flag value chosen by the kind, boxed to Object, so callers must cast it back
        // to the type that branch yields. Kind 12 reads from zzpi, kinds 25 and 26 from zzqm, and
        // the rest from zzpc. Kinds 15, 24 and 27 cast their value to int first, so callers of
        // those get an Integer.
        switch (this.a) {
            case 12: {
                return zzpi.zzb();
            }
            case 13: {
                List flags = FlagRegistry.flags;
                return zzpc.zzb();
            }
            case 14: {
                List flags = FlagRegistry.flags;
                return zzpc.zze();
            }
            case 15: {
                List flags = FlagRegistry.flags;
                return (int) zzpc.zzao();
            }
            case 16: {
                List flags = FlagRegistry.flags;
                return zzpc.zzau();
            }
            case 17: {
                List flags = FlagRegistry.flags;
                return zzpc.zzT();
            }
            case 18: {
                List flags = FlagRegistry.flags;
                return zzpc.zzL();
            }
            case 19: {
                List flags = FlagRegistry.flags;
                return zzpc.zzS();
            }
            case 20: {
                List flags = FlagRegistry.flags;
                return zzpc.zzf();
            }
            case 21: {
                List flags = FlagRegistry.flags;
                return zzpc.zzE();
            }
            case 22: {
                List flags = FlagRegistry.flags;
                return zzpc.zzV();
            }
            case 23: {
                List flags = FlagRegistry.flags;
                return zzpc.zzat();
            }
            case 24: {
                List flags = FlagRegistry.flags;
                return (int) zzpc.zzo();
            }
            case 25: {
                List flags = FlagRegistry.flags;
                return zzqm.zza();
            }
            case 26: {
                List flags = FlagRegistry.flags;
                return zzqm.zzb();
            }
            case 27: {
                List flags = FlagRegistry.flags;
                return (int) zzpc.zzu();
            }
            case 28: {
                List flags = FlagRegistry.flags;
                return zzpc.zzae();
            }
            default: {
                List flags = FlagRegistry.flags;
                return zzpc.zzac();
            }
        }
    }
}
