/*
 * Collects capture times and distinct error messages for Gson output; count and lastTimeMs are
 * transient, so Gson leaves them out.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ErrorLog {

    @SerializedName("captureMs")
    public List<Long> captureTimes = new ArrayList();

    @SerializedName("errorMessages")
    public Set<String> errorMessages = new LinkedHashSet();
    public transient int count;
    public transient long lastTimeMs;
}
