package adapter;

/**
 * The search screen as the receiver of suggestion taps.
 */
public interface SuggestionClickListener {
}
