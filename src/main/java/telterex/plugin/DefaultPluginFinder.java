/*
 * Supplies the fixed table of names the bridge exposes, each mapped to its plugin class. A new
 * HashMap is built on every call. An unqualified System here names this package's plugin class,
 * not java.lang.System.
 */
package telterex.plugin;

import telterex.bridge.IPlugin;

import java.util.HashMap;
import java.util.Map;

public class DefaultPluginFinder implements PluginFinder {
    @Override
    public Map<String, Class<? extends IPlugin>> loadPlugins() {
        Map<String, Class<? extends IPlugin>> plugins = new HashMap<>();
        plugins.put("System", System.class);
        plugins.put("APP", APP.class);
        plugins.put("User", User.class);
        plugins.put("Storage", Storage.class);
        plugins.put("Contacts", Contacts.class);
        plugins.put("Native", Native.class);

        return plugins;
    }
}
