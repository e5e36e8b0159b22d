package navigation;

/**
 * Marks a response callback that may move the user to another screen when its reply arrives
 * (ResponseDispatcher). Declares no methods.
 */
public interface NavigationListener {
}
