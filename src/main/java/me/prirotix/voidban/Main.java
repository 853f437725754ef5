package me.prirotix.voidban;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It owns the player data file and the single command, GUI and event objects.
 */
public class Main extends JavaPlugin {
    
    public static String PREFIX = ""; // initialised in onEnable
    
    public File playerData_file;
    public FileConfiguration playerData;
    public FileConfiguration getCustomConfig() {
        return this.playerData;
    }
    /* This is a separate config file that is used to store the player data in. */
    private void createCustomConfig() {
        // Gets the player data file or creates it if it does not already exist.
        playerData_file = new File(getDataFolder(), "player_data.yml");
        // The bundled player_data.yml is copied only on first run, so existing data is never
        // overwritten.
        if (!playerData_file.exists()) {
            playerData_file.getParentFile().mkdirs();
            this.saveResource("player_data.yml", false);
            Log.info("Player data doesn't exist.");
        }
        
        // Loads the player data file.
        playerData = new YamlConfiguration();
        try {
            playerData.load(playerData_file);
            Log.info("Player data loaded.");
        } catch (IOException | InvalidConfigurationException e) {
            // A load failure stops the enable, so the stored bans are not overwritten by an empty
            // configuration.
            throw new IllegalStateException("Unable to load player_data.yml", e);
       }
    }
    
    Commands commands;
    BanGUI ban_gui;
    Events events;
    
    @Override
    public void onEnable() {
        saveDefaultConfig();
        createCustomConfig();
        commands = new Commands(this);
        ban_gui = new BanGUI(this);
        events = new Events(this);
        
        getServer().getPluginManager().registerEvents(ban_gui, this);
        getServer().getPluginManager().registerEvents(events, this);
        
        // PREFIX is set after the objects are built, and they read it only when commands or events
        // run, which happens after enabling.
        PREFIX = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Format.Plugin_Prefix"));

    }
    
    @Override
    public void onDisable() {
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return commands.onCommand(sender, cmd, label, args);
    }
}
