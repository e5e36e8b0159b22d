/*
 * c0.f_2 subtype exposing ProvidedValues, whose contains result decides whether
 * ModifierLocalTraverser descends further.
 */
package app.modifierlocal;

public interface ProvidableModifierLocal extends c0.f_2 {
    ProvidedValues getProvidedValues();
}
