/*
 * Maps each board code to a drawable icon resource and resolves free-text names back to a
 * constant, returning DEFAULT when nothing matches; DEFAULT reuses the MPBSE icon.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import dorvalio.technologies.doubtbuzzter2.R;
import lombok.Getter;

@Getter
public enum BoardEnum {
    CBSE("CBSE", R.drawable.ic_cbse_logo),
    RBSE("RBSE", R.drawable.ic_rbse_logo),
    MPBSE("MPBSE", R.drawable.ic_mp_boad_logo),
    DEFAULT("DEFAULT", R.drawable.ic_mp_boad_logo);
    private final String boardCode;
    private final int iconResId;

    BoardEnum(String boardCode, int iconResId) {
        this.boardCode = boardCode;
        this.iconResId = iconResId;
    }

    public String getDisplayName() {
        return boardCode;
    }

    /**
     * Compares against each board code ignoring case after trimming the input, so " cbse " gives
     * CBSE and "xyz" gives DEFAULT; a null name throws NullPointerException at trim.
     */
    public static BoardEnum fromLocalizedName(String name) {
        for (BoardEnum be : BoardEnum.values()) {
            if (be.getDisplayName().equalsIgnoreCase(name.trim())) {
                return be;
            }
        }
        return BoardEnum.DEFAULT;
    }
}
