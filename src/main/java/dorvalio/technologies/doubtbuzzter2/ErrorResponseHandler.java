/*
 * Reports a Volley error in the way that responseType chooses. Most types write a tagged line to
 * logcat, types 1 and 7 go through ViewInflater.logErrorResponse with a prefix and a tag, and
 * several types return without logging. The only state is the type fixed in the constructor, which
 * is read each time onErrorMessage runs.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.android.volley.VolleyError;

import android.content.Context;
import android.util.Log;

import app.playback.PlayerBase;

import util.ViewInflater;

public final class ErrorResponseHandler extends PlayerBase {
    /**
     * Case selector for onErrorMessage; values outside 0 to 28 take the default REPORTRESPONSE
     * logging.
     */
    public final int responseType;

    public ErrorResponseHandler(Context context, int responseType) {
        // The 3 is passed to PlayerBase as is and is separate from responseType.
        super(context, 3);
        this.responseType = responseType;
    }

    private final void onErrorStubR(VolleyError apiError) {
    }

    private final void onErrorStubS(VolleyError apiError) {
    }

    private final void onErrorStubT(VolleyError apiError) {
    }

    private final void onErrorStubU(VolleyError apiError) {
    }

    private final void onErrorStubV(VolleyError apiError) {
    }

    private final void onErrorStubW(VolleyError apiError) {
    }

    private final void onErrorStubX(VolleyError apiError) {
    }

    private final void onErrorStubY(VolleyError apiError) {
    }

    private final void onErrorStubZ(VolleyError apiError) {
    }

    private final void onErrorStubA0(VolleyError apiError) {
    }

    private final void onErrorStubB0(VolleyError apiError) {
    }

    private final void onErrorStubC0(VolleyError apiError) {
    }

    @Override // app.playback.PlayerBase
    public final void onErrorMessage(VolleyError apiError) {
        // String.valueOf turns a null message into the text null, so Log.e always receives a
        // string; cases 0, 2, 3, 26 and 27 rely on this.
        switch (this.responseType) {
            case 0:
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(apiError.getMessage()));
                return;
            case 1:
                ViewInflater.logErrorResponse(apiError, new StringBuilder("Error updating video selection: "), "updateVideoSelection");
                return;
            case 2:
                Log.e("UPDATE_TODO_ORDER_STATE", String.valueOf(apiError.getMessage()));
                return;
            case 3:
                Log.e("UPDATE_ONBOARDING_STATE", String.valueOf(apiError.getMessage()));
                return;
            case 4:
            // Types 4, 5, 6, 9, 14 to 16, 19 to 21, 24 and 28 drop the error without any log.
            case 5:
            case 6:
                return;
            case 7:
                ViewInflater.logErrorResponse(apiError, new StringBuilder("Volley error: "), "UnnatiScreenData");
                return;
            case 8:
                // String concatenation also handles a null message, giving "Parsing error: null".
                Log.d("toppersExtraction", "Parsing error: " + apiError.getMessage());
                return;
            case 9:
                return;
            case 10:
                // Types 10 to 13 and 17 share the CHATREQUEST tag at info level and log the
                // error's full toString.
                Log.i("CHATREQUEST", apiError.toString());
                return;
            case 11:
                Log.i("CHATREQUEST", apiError.toString());
                return;
            case 12:
                Log.i("CHATREQUEST", apiError.toString());
                return;
            case 13:
                Log.i("CHATREQUEST", apiError.toString());
                return;
            case 14:
            case 15:
            case 16:
                return;
            case 17:
                Log.i("CHATREQUEST", apiError.toString());
                return;
            case 18:
                Log.i("RESPONSE", apiError.toString());
                return;
            case 19:
            case 20:
            case 21:
                return;
            case 22:
                Log.d("recentSearches", apiError.toString());
                return;
            case 23:
                Log.d("SearchCode", apiError.toString());
                return;
            case 24:
                return;
            case 25:
                // Type 25 writes two lines: a debug line under BottomSheet and an error line under
                // Error.
                Log.d("BottomSheet", "ERROR = " + apiError.toString());
                Log.e("Error", apiError.toString());
                return;
            case 26:
                Log.e("postError: ", String.valueOf(apiError.getMessage()));
                return;
            case 27:
                Log.e("postError: ", String.valueOf(apiError.getMessage()));
                return;
            case 28:
                return;
            default:
                Log.i("REPORTRESPONSE", apiError.toString());
                return;
        }
    }
}
