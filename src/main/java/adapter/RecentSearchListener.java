package adapter;

/**
 * The search screen as the receiver of taps that add a recent search (video results); adapters keep it under this type and cast it back.
 */
public interface RecentSearchListener {
}
