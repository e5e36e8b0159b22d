/*
 * Gives each holder instance its own default Gson serializer.
 */
package app.replay;

import com.google.gson.Gson;

public final class GsonHolder {

    public final Gson gson = new Gson();
}
