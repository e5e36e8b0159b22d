/*
 * A callback for selecting a half-yearly item, and for reporting a changed item together with its
 * position.
 */
package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;

public interface HalfYearlyItemListener {
    void onItemSelected(HalfYearlyItem item);
    void onItemChanged(int position, HalfYearlyItem item);
}
