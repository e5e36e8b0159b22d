package dorvalio.technologies.doubtbuzzter2.fragments;

// Marker interface with no members.
public interface PracticeActionCallback {

}
