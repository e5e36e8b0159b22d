/*
 * Enum with the single constant IAPParameters and no other members.
 */
package app.analytics3;

public enum IapParameter {
    IAPParameters
}
