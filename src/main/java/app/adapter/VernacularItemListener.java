package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

/**
 * The language screen as the receiver of a language picked in the list.
 */
public interface VernacularItemListener {
    void onLanguageSelected(VernacularItem item);
}
