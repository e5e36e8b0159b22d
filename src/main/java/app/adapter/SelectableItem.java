/*
 * Declares no methods; it can only serve as a marker type.
 */
package app.adapter;

public interface SelectableItem
{
}
