/*
 * Plugin type that adds no members beyond what BasePlugin provides.
 */
package app.replay;

import plugins.BasePlugin;

public final class ReplayPlugin extends BasePlugin {
}
