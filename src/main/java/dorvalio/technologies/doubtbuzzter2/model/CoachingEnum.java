package dorvalio.technologies.doubtbuzzter2.model;

/**
 * No coaching id is named anywhere in the code, so no constant stands here yet; fromLocalizedName
 * then gives null and the card keeps no icon.
 */
public enum CoachingEnum {
    ;
    private final String id;
    private final int iconResId;
    private final int selectedIconResId;
    private final int stringResource;

    CoachingEnum(String id, int iconResId, int selectedIconResId, int stringResource) {
        this.id = id;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.stringResource = stringResource;
    }

    public int getIconResId(boolean selected) {
        return selected ? selectedIconResId : iconResId;
    }

    public int getStringResource() {
        return stringResource;
    }

    // The coaching whose id equals the given one, ignoring case and spaces around it; null when none does.
    public static CoachingEnum fromLocalizedName(String id) {
        if (id == null) return null;
        for (CoachingEnum coaching : values()) {
            if (coaching.id.equalsIgnoreCase(id.trim())) {
                return coaching;
            }
        }
        return null;
    }
}
