/*
 * Stand-in for Flutter's FlutterEngine (the Flutter engine is not served): it holds the DartExecutor
 * messenger and the plugin registry; getPlugins().add(plugin) attaches a plugin to this engine as a
 * generated plugin registrant would.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    /**
     * Flutter's constructor also loads and starts the native engine; this stub's does not.
     */
    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return new PluginRegistry() {
            // Flutter's registry also attaches an ActivityAware plugin to the current activity;
            // this stub only calls onAttachedToEngine.
            public void add(FlutterPlugin plugin) {
                if (plugins.containsKey(plugin.getClass())) return;
                plugins.put(plugin.getClass(), plugin);
                plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this, dartExecutor));
            }

            public void remove(Class<? extends FlutterPlugin> pluginClass) {
                FlutterPlugin plugin = plugins.remove(pluginClass);
                if (plugin != null) plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, FlutterEngine.this, dartExecutor));
            }

            public boolean has(Class<? extends FlutterPlugin> pluginClass) {
                return plugins.containsKey(pluginClass);
            }
        };
    }
}
