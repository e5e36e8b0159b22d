/*
 * Interface extending I.e_2 that exposes a ModifierLocalKey through getKey.
 */
package app.modifierlocal;

public interface ModifierLocalKeyHolder extends I.e_2 {
    ModifierLocalKey getKey();
}
