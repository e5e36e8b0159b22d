/*
 * Value holding a source string, an applink flag and a numeric type; only type 0 gets a custom
 * string form.
 */
package app.analytics;

public final class SourceInfo {
    public final boolean applink;
    public final String source;
    public final int type;

    public SourceInfo(String str, boolean z) {
        this.type = 0;
        this.source = str;
        this.applink = z;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 0:
                String label = this.applink ? "Applink" : "Unclassified";
                String str = this.source;
                // Example: source "deep" with applink false gives "Unclassified(deep)"; a null
                // source gives just the label.
                return str != null ? label + "(" + str + ")" : label;
            default:
                return super.toString();
        }
    }

    public SourceInfo(int i, String str, boolean z) {
        this.type = i;
        this.applink = z;
        this.source = str;
    }
}
