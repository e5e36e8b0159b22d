package adapter;

import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

/**
 * Told which language card of a home list was picked.
 */
public interface ActivityClickListener {
    void onVernacularItemSelected(VernacularItem vernacularItem);
}
