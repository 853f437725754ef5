// Stand-in for the Bukkit API's Command, a command that a plugin.yml declares: not part of the plugin.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
