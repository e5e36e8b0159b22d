/*
 * Mutable response record whose constructor flags choose its starting values.
 */
package app.replay;

import app.model.StringHelper;

public final class SimpleUrlResponse {
    public int attempts;
    public String body;
    public int code;
    /**
     * Bit 1 sets code to -1 instead of 200, and bit 2 sets the body to null; flags 3 gives code -1
     * and a null body, and attempts always starts at 0.
     */
    public SimpleUrlResponse(String str, int flags) {
        int initialAttempts = 0;
        int responseCode = (flags & 1) != 0 ? -1 : 200;
        str = (flags & 2) != 0 ? null : str;
        this.code = responseCode;
        this.body = str;
        this.attempts = initialAttempts;
    }
    public final String toString() {
        StringBuilder sb = new StringBuilder("SimpleUrlResponse(code=");
        sb.append(this.code);
        sb.append(", body=");
        return StringHelper.appendStringAndChar(sb, this.body, ')');
    }
}
