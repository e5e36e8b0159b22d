package app.auth;

/**
 * Marks the login host (UserAuthenticationActivity) for the authentication fragments; they keep
 * it as this type on attach. Declares no methods.
 */
public interface AuthFlowListener {
}
