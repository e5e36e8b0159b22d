/*
 * Callback that receives a feature section model on click.
 */
package ui;

import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;

public interface FeatureSectionListener {
    void onFeatureSectionClick(FeatureSectionModel featureSectionModel);
}
