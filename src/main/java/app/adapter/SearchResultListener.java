package app.adapter;

/**
 * The search screen as the receiver of text result taps; SearchResultAdapter keeps it under this type and casts it back.
 */
public interface SearchResultListener {
}
