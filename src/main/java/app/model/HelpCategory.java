/*
 * Help categories, each carrying the drawable resource id of its icon, read through iconRes.
 */
package app.model;

import dorvalio.technologies.doubtbuzzter2.R;

public enum HelpCategory {
    QUESTION_PREDICTOR(R.drawable.button_inactive),
    TIPS_TRICKS(R.drawable.help_icon),
    DETAILED_EXPLANATION(R.drawable.brain);

    public final int iconRes;

    HelpCategory(int iconRes) {
        this.iconRes = iconRes;
    }
}
