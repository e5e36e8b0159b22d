/*
 * Holds a single AnalyticsFragment reference, fixed at construction.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

public final class FragmentHolder {
    public final AnalyticsFragment fragment;

    public FragmentHolder(AnalyticsFragment fragment) {
        this.fragment = fragment;
    }
}
