package dorvalio.technologies.doubtbuzzter2.fragments;

/**
 * Declares no members. The home fragment keeps its host under this type and casts it to HomeScreen
 * to pass on the to-do visibility and the toppers notes card.
 */
public interface HomeScreenRoutineListener {
}
