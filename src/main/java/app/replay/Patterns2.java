/*
 * Regexes for a literal dot, colon and slash, plus a hyphen separator; escaping stops the dot from
 * matching any character.
 */
package app.replay;

import kotlin.text.Regex;

public abstract class Patterns2 {

    public static final Regex dotPattern = new Regex("\\.");

    public static final Regex colonPattern = new Regex(":");

    public static final Regex slashPattern = new Regex("\\/");

    public static final String separator = "-";
}
