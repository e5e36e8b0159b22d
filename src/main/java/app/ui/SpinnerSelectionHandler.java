package app.ui;

/**
 * A screen whose spinners are served by EditProfileSpinnerAdapter: the adapter reports each
 * selection back to it (the adapter casts it to the screen it serves).
 */
public interface SpinnerSelectionHandler {
}
