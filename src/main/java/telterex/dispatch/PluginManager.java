/*
 * Resolves script calls to plugin methods and passes activity lifecycle events on to the plugins
 * it has created. getPlugin looks a service name up in an instance cache, then in the finder taken
 * from the TelteRex singleton, then in a DefaultPluginFinder. The first class found is
 * instantiated through its no-argument constructor, initialised with the view and cached. exec
 * then scans that plugin's public methods for a JSAction annotation whose value equals the action
 * and calls the match with zero, one or two arguments. Failures of the action are reported to the
 * view as ERROR results, while an unknown service name is thrown to the caller.
 */
package telterex.dispatch;

import android.content.Intent;
import android.os.Bundle;

import telterex.TelteRex;
import telterex.annotation.JSAction;
import telterex.bridge.IPlugin;
import telterex.bridge.Plugin;
import telterex.contract.WebContract;
import telterex.entity.PluginResult;
import telterex.helper.ActionNotFoundException;
import telterex.helper.PluginNotFoundException;
import telterex.plugin.DefaultPluginFinder;
import telterex.plugin.PluginFinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Class PluginManager
 */
public class PluginManager {
    /**
     * the bridge tag
     */
    private static final String TAG = "PluginManager";

    /**
     * current context
     */
    private WebContract.IView context;

    /**
     * all plugin store
     */
    private HashMap<String, IPlugin> plugins = new HashMap<>();

    /**
     * plugin finder
     */
    private PluginFinder mFinder;

    /**
     * default plugin finder
     */
    private PluginFinder mDefaultFinder;


    public PluginManager(WebContract.IView view) {
        // Cleared by onDestroy; every error report checks it for null, so replies after
        // destruction are not sent.
        this.context = view;
        mFinder = TelteRex.getInstance().getPluginFinder();
        mDefaultFinder = new DefaultPluginFinder();
    }

    /**
     * js call IPlugin, if success to run plugin class,then call plugin method.
     *
     * @param serviceName which plugin need run.
     * @param action      plugin method
     * @param args        need transform data
     * @param requestId   id of the js request
     * @throws PluginNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public void exec(String serviceName, String action, JSONObject args, String requestId) throws PluginNotFoundException, InstantiationException, IllegalAccessException {
        // Lookup failures (unknown service, instantiation errors) propagate to the caller, while
        // failures inside the action become ERROR results for the same request id.
        IPlugin plugin = getPlugin(serviceName);
        try {
            execute(plugin, action, args, requestId);
        } catch (ActionNotFoundException e) {
            if (context != null) {
                context.sendJsResult(new PluginResult(e.getMessage(), PluginResult.Status.ERROR), requestId);
            }
        } catch (Exception e) {
            if (context != null) {
                context.sendJsResult(new PluginResult(e.getMessage(), PluginResult.Status.ERROR), requestId);
            }
        }

    }

    /**
     * get plugin method,then use reflex to invoke method with requestId or with JSONObject args and requestId
     *
     * @param plugin
     * @param actionName
     * @param args
     * @param requestId
     * @throws ActionNotFoundException
     */
    private void execute(IPlugin plugin, String actionName, JSONObject args, String requestId) throws ActionNotFoundException {
        Class clazz = plugin.getClass();

        String simpleClassName = clazz.getSimpleName();
        // getMethods returns only public methods, inherited ones included, so annotated non-public
        // methods are never matched; its order is unspecified, so two methods with the same action
        // value leave the choice undefined.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {

            if (!method.isAccessible()) method.setAccessible(true);

            if (method.isAnnotationPresent(JSAction.class)) {
                JSAction jsAction = method.getAnnotation(JSAction.class);
                if (jsAction.value().equals(actionName)) {
                    try {
                        // Arity picks the arguments: 0 gives none, 1 gives requestId, 2 gives
                        // (args, requestId); a three-parameter handler reaches the last branch and
                        // fails with IllegalArgumentException.
                        int parameterCount = method.getParameterTypes().length;
                        if (parameterCount == 0) {
                            method.invoke(plugin);
                        } else if (parameterCount == 1) {
                            method.invoke(plugin, requestId);
                        } else {
                            method.invoke(plugin, args, requestId);
                        }


                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        if (context != null) {
                            context.sendJsResult(new PluginResult(e.getMessage(), PluginResult.Status.ERROR), requestId);
                        }
                    } catch (InvocationTargetException e) {
                        // The message sent is the wrapper's own, not the message of the exception
                        // the plugin method threw.
                        e.printStackTrace();
                        if (context != null) {
                            context.sendJsResult(new PluginResult(e.getMessage(), PluginResult.Status.ERROR), requestId);
                        }
                    }
                    // Stops at the first match whether or not the call succeeded, so the not-found
                    // exception below is thrown only when no annotated method matched.
                    return;
                }
            }
        }
        throw new ActionNotFoundException(simpleClassName, actionName);
    }


    public IPlugin getPlugin(String serviceName) throws PluginNotFoundException, IllegalAccessException,
            InstantiationException {

        // Each service name gets one plugin instance per manager, reused across calls and
        // lifecycle events.
        if (plugins.containsKey(serviceName)) {
            return plugins.get(serviceName);
        }

        Class clazz = null;

        // The external finder is consulted first, so its mapping for a name wins over the default
        // finder's.
        if (mFinder.loadPlugins() != null) {
            clazz = mFinder.loadPlugins().get(serviceName);
        }


        if (clazz == null) {
            // A name missing from both finders raises PluginNotFoundException.
            clazz = mDefaultFinder.loadPlugins().get(serviceName);
            if (clazz == null) {
                throw new PluginNotFoundException(serviceName);
            }
        }


        // Needs a public no-argument constructor; failures surface to the caller as
        // InstantiationException or IllegalAccessException.
        IPlugin plugin = (IPlugin) clazz.newInstance();
        // init runs before caching, so if it throws, nothing is stored and the next call creates a
        // fresh instance.
        plugin.init(context);
        plugins.put(serviceName, plugin);

        return plugin;

    }

    private boolean isWebServerPluginClass(Class clazz) {
        return IPlugin.class.isAssignableFrom(clazz) || Plugin.class.isAssignableFrom(clazz);
    }

    /**
     * Returns null for a null name instead of letting Class.forName throw; an unknown name raises
     * ClassNotFoundException.
     */
    private Class getClassByName(String clazzName) throws ClassNotFoundException {
        Class<?> webServerPluginClass = null;

        if (clazzName == null) {
            return null;
        }
        webServerPluginClass = Class.forName(clazzName);
        return webServerPluginClass;
    }


    //-----------------lifecycle-----------
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only plugins already created by getPlugin receive lifecycle callbacks, so a plugin first
        // used after onResume never sees onCreate or onResume.
        for (IPlugin plugin : plugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onNewIntent(Intent intent) {
        for (IPlugin plugin : plugins.values()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        for (IPlugin plugin : plugins.values()) {
            plugin.onCreate(savedInstanceState);
        }
    }


    public void onDestroy() {
        // The view is dropped before plugins are notified, and the cached plugins stay in the map.
        this.context = null;
        for (IPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    public void onPause() {

        for (IPlugin plugin : plugins.values()) {
            plugin.onPause();
        }
    }

    public void onRestart() {

        for (IPlugin plugin : plugins.values()) {
            plugin.onRestart();
        }
    }

    public void onResume() {

        for (IPlugin plugin : plugins.values()) {
            plugin.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {

        // All cached plugins write into the same Bundle, so their keys share one namespace.
        for (IPlugin plugin : plugins.values()) {
            plugin.onSaveInstanceState(outState);
        }

    }

    public void onStart() {

        for (IPlugin plugin : plugins.values()) {
            plugin.onStart();
        }
    }

    public void onStop() {

        for (IPlugin plugin : plugins.values()) {
            plugin.onStop();
        }
    }


}
