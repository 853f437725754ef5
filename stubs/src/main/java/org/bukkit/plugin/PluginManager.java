// Stand-in for the Bukkit API's PluginManager: loads plugin jars, registers listeners, hands on events and commands; not part of the plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml from the jar (or classes folder), creates its main class, gives it the data
     * folder pluginsFolder/name, takes its commands and enables it.
     */
    public JavaPlugin loadPlugin(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException(jar + " holds no plugin.yml");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, name));
        plugins.add(plugin);
        Map<?, ?> declared = (Map<?, ?>) description.get("commands");
        if (declared != null) {
            for (Object command : declared.keySet()) commands.put(command.toString().toLowerCase(), plugin);
        }
        server.out.println("Enabling " + name + " v" + description.get("version"));
        try {
            // Unlike a real loadPlugin, this enables the plugin at once and calls no onLoad.
            plugin.onEnable();
        } catch (RuntimeException e) {
            server.out.println("Error occurred while enabling " + name);
            e.printStackTrace(server.out);
        }
        return plugin;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored, and listeners are never removed.
        listeners.add(listener);
    }

    /** Calls every public @EventHandler method whose one parameter takes this event. */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public handlers are found and priorities are ignored; a real server also
                // calls non-public handlers.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A failing handler ends the call here, while a real server logs the error
                        // and goes on.
                        throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e);
                    }
                }
            }
        }
    }

    /** Hands the command line to the plugin whose plugin.yml declares its first word. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
    }
}
