package app.adapter;

/**
 * The streak home screen as host of GameLevelAdapter.
 */
public interface StreakHost {
}
