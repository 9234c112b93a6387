/*
 * Exception for a service that has no action of the requested name; getMessage builds its text
 * from both names on each call.
 */
package telterex.helper;

public class ActionNotFoundException extends Throwable {
	private static final long serialVersionUID = 1L;

	private String serviceName;
	private String actionName;

	public ActionNotFoundException(String sn, String an) {
		super();
		serviceName = sn;
		actionName = an;
	}

	@Override
	public String getMessage() {
		return serviceName + " 中的  " + actionName + " action未找到,请检查serviceName是否支持";
	}

}
