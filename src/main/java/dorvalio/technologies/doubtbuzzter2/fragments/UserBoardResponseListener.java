package dorvalio.technologies.doubtbuzzter2.fragments;

/**
 * Marks the host of SubjectGroupFragment (the onboarding screen, OnboardingActivityNew); the
 * fragment keeps its host as this type on attach. Declares no methods, like the other onboarding
 * step markers (DialogCallback, HostCallback2, MediumClickListener, ...).
 */
public interface UserBoardResponseListener {
}
