/*
 * Supplies a map from string keys to IPlugin implementation classes.
 */
package telterex.plugin;

import telterex.bridge.IPlugin;

import java.util.Map;

public interface PluginFinder {
    public Map<String, Class<? extends IPlugin>> loadPlugins();
}
