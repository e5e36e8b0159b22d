package adapter;

import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

/**
 * Told which language of the language list was tapped.
 */
public interface OnItemSelectedListener {
    void onItemSelected(VernacularItem item);
}
