/*
 * Exception for a plugin name that cannot be found; getMessage points the reader to
 * plugin_config.xml.
 */
package telterex.helper;

public class PluginNotFoundException extends Throwable {
	private static final long serialVersionUID = 1L;

	private String pluginName;

	public PluginNotFoundException(String name) {
		super();
		pluginName = name;
	}

	@Override
	public String getMessage() {
		return "Plugin " + pluginName + "未找到,请检查plugin_config.xml是否配置";
	}
}
