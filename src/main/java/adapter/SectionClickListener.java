package adapter;

/**
 * The search screen as the receiver of section taps.
 */
public interface SectionClickListener {
}
