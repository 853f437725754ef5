package me.prirotix.voidban;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.libs.jline.internal.Log;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Enforces stored bans when a player joins, either kicking them or clearing a ban that has
 * expired.
 */
public class Events implements Listener {
    
    Main plugin;
    public Events(Main plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        
        Player player = e.getPlayer();
        UUID player_uuid = player.getUniqueId();
        
        /* We allow the player to join if they have banned as false */
        if (plugin.getCustomConfig().getBoolean("Players." + player_uuid + ".Banned")) {
            
            
            String ban_reason = plugin.getCustomConfig().getString("Players." + player_uuid + ".Ban_Reason");
            
            /* Instead of the usual Ban_Reasons->BanReason->BanMessage, we will now use Ban_Reasons->BanReason->RejoinMessage
               If RejoinMessage is empty, we use BanMessage as a fallback.
            */
            List<?> ban_message = plugin.getConfig().getList("Ban_Reasons." + ban_reason + ".RejoinMessage"); 
            // An empty or missing RejoinMessage list reads as "[]", which is used as the test for
            // falling back to BanMessage.
            String message = ban_message == null ? "[]" : ban_message.toString();
            if (message.equals("[]")) { // If the RejoinMessage in the config has no message, it will read as []
                ban_message = plugin.getConfig().getList("Ban_Reasons." + ban_reason + ".BanMessage"); // The same variable now holds the BanMessage instead of the RejoinMessage.
                for (int i = 0; i < ban_message.size(); i++) {
                    message = message + ban_message.get(i) + "\n";
                }
                // Drops the two leading characters "[]" that were left over from the empty list's
                // string form.
                message = message.substring(2, message.length()); // Removes the leading "[]" left over from the empty RejoinMessage
                
            } else {
                message = ""; // Clears the list's string form so only the RejoinMessage lines remain
                for (int i = 0; i < ban_message.size(); i++) {
                    message = message + ban_message.get(i) + "\n";
                }
            }
            
            int duration = plugin.getCustomConfig().getInt("Players." + player_uuid + ".Duration"); // Duration of the ban in seconds
            int duration_days = duration / 86400;                                     // 86400 is the amount of seconds in a day
            int duration_hours = (duration % (86400)) / (3600);
            int duration_minutes = ((duration % (86400)) % (3600)) / 60;
            int duration_seconds = ((duration % (86400)) % (3600)) % 60;
            
            
            String time_of_ban = plugin.getCustomConfig().getString("Players." + player_uuid + ".Time_Of_Ban");
            DateTimeFormatter time_format = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");
            // The time string must be in the same format that the ban commands write.
            LocalDateTime date = LocalDateTime.parse(time_of_ban, time_format);
            LocalDateTime expire_date = date.plusSeconds(duration);
            
            
            message = ChatColor.translateAlternateColorCodes('&', message);
            message = message.replaceAll("%banhammer%", plugin.getCustomConfig().getString("Players." + player_uuid + ".Banned_By"));
            // Permanent bans (-1) always kick and never expire.
            if (duration == -1) {
                message = message.replaceAll("%duration%", "forever");
                message = message.replaceAll("%expiredate%", "never");
            } else {
                message = message.replaceAll("%duration%", duration_days + " days, " + duration_hours + " hours, " + duration_minutes + " minutes, " + duration_seconds + " seconds");
                message = message.replaceAll("%expiredate%", expire_date.toString().replace("T", " "));
            }
            
            
            LocalDateTime time_now = LocalDateTime.now();
            if (duration == -1) {
                player.kickPlayer(message);
            } else {
                // An expired ban is cleared on this join, and the player is allowed to stay.
                if (time_now.isAfter(expire_date)) { // Checks if the duration of the ban is over
                  
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Name", null);
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Banned", null);
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Ban_Reason", null);
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Banned_By", null);
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Duration", null);
                    plugin.getCustomConfig().set("Players." + player_uuid + ".Time_Of_Ban", null);
                    plugin.playerData.options().copyDefaults(true);
                    try {
                        plugin.playerData.save(plugin.playerData_file);
                    } catch (IOException exception) {
                        Log.error("Unable to save player_data for " + player.getName());
                    }
                    Log.info("[VoidBan] Player " + player + "'s ban duration has finished, so they are now unbanned.");
                    
                } else {
                    player.kickPlayer(message); // Kick the player if they're still banned
                }
            }
            
        }
        
    }
    
}
