package onboarding;

/**
 * The screens of the onboarding flow (OnboardingActivityNew). A step named in the onboarding_data_v7
 * remote config maps to the constant of its upper-cased name, e.g. "subject_group" to SUBJECT_GROUP.
 */
public enum OnboardingStep {
    NAME,
    MEDIUM,
    BOARD,
    COACHING,
    CLASS,
    SUBJECT_GROUP
}
