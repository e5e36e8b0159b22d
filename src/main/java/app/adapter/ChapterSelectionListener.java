/*
 * Declares no methods, so it works only as a type, as for MockTestChapterAdapter.listener.
 */
package app.adapter;

public interface ChapterSelectionListener
{
}
