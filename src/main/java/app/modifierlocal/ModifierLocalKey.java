/*
 * Abstract ModifierLocalNode subtype with no members of its own; ModifierLocalKeyHolder returns it
 * from getKey.
 */
package app.modifierlocal;

public abstract class ModifierLocalKey extends ModifierLocalNode {
}
