/*
 * A raw HashMap subclass that declares no members of its own.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import java.util.HashMap;

public final class StringParamMap extends HashMap {
}
