package dorvalio.technologies.doubtbuzzter2.fragments;

/**
 * Interface for communication between Fragment and Activity.
 */
public interface CoachingClickListener {
}
