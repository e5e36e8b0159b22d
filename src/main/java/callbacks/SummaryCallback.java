package callbacks;

/**
 * The test analysis screen as the receiver of a picked test tab; adapters keep it under this type and cast it back.
 */
public interface SummaryCallback {
}
