/*
 * Records a ban in the player data file and kicks the player if they are online, or erases that
 * record on unban. banPlayer writes six keys under Players.<uuid> and saves the file. It then
 * builds the kick message from the reason's BanMessage lines in config.yml, filling in who banned,
 * the duration and the expiry. Time_Of_Ban must be in the yy/MM/dd HH:mm:ss form the callers
 * produce, because it is parsed back to work out the expiry.
 */
package me.prirotix.voidban;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.libs.jline.internal.Log;

public class Ban {
    
    /**
     * duration is in seconds, and -1 means permanent; time is the moment of the ban as text.
     */
    public static void banPlayer(String player_name, UUID player_uuid, String reason, String banhammer, int duration, String time, Main plugin) {
        
        plugin.getCustomConfig().set("Players." + player_uuid + ".Name", player_name);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Banned", true);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Ban_Reason", reason);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Banned_By", banhammer);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Duration", duration);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Time_Of_Ban", time);
        plugin.playerData.options().copyDefaults(true);
        try {
            // Saving right after the writes keeps the ban across a restart; a failed save is only
            // printed, and the kick still happens.
            plugin.playerData.save(plugin.playerData_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        List<?> ban_message = plugin.getConfig().getList("Ban_Reasons." + reason + ".BanMessage");
        String message = ""; // Way to add the BanMessage from the list into a string
        // Each configured line gets a trailing newline, so the lines a and b become "a\nb\n".
        for (int i = 0; i < ban_message.size(); i++) {
            message = message + ban_message.get(i) + "\n";
        }
        
        int banmessageduration = plugin.getCustomConfig().getInt("Players." + player_uuid + ".Duration"); // Duration of the ban in seconds
        // Worked example: 90061 seconds gives 1 day, and the 3661 left give 1 hour, 1 minute and 1
        // second. For -1 these values go unused, because the branch below writes "forever".
        int duration_days = banmessageduration / 86400;                                     // 86400 is the amount of seconds in a day
        int duration_hours = (banmessageduration % (86400)) / (3600);
        int duration_minutes = ((banmessageduration % (86400)) % (3600)) / 60;
        int duration_seconds = ((banmessageduration % (86400)) % (3600)) % 60;
       
        String time_of_ban = plugin.getCustomConfig().getString("Players." + player_uuid + ".Time_Of_Ban");
        DateTimeFormatter time_format = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");
        LocalDateTime date = LocalDateTime.parse(time_of_ban, time_format);
        LocalDateTime expire_date = date.plusSeconds(banmessageduration);
        
        // Colour codes are translated before the placeholders are filled, so an '&' in the
        // banner's name stays as typed.
        message = ChatColor.translateAlternateColorCodes('&', message);
        message = message.replaceAll("%banhammer%", plugin.getCustomConfig().getString("Players." + player_uuid + ".Banned_By"));
        if (banmessageduration == -1) {
            message = message.replaceAll("%duration%", "forever");
            message = message.replaceAll("%expiredate%", "never");
        } else {
            message = message.replaceAll("%duration%", duration_days + " days, " + duration_hours + " hours, " + duration_minutes + " minutes, " + duration_seconds + " seconds");
            // LocalDateTime.toString gives the ISO form with a T between date and time; a space
            // replaces it.
            message = message.replaceAll("%expiredate%", expire_date.toString().replace("T", " "));
        }
        
        try {
            // Bukkit.getPlayer returns null for an offline player, so the kick throws a
            // NullPointerException, which the catch turns into a log line.
            Bukkit.getPlayer(player_uuid).kickPlayer(message); /* Here we kick the player. */
            
        } catch (NullPointerException e) {
            Log.info("Player " + player_name + " is not online - skipping kick action.");
        }
        
    }
    
    /**
     * Setting each key to null removes it, so Events later reads Banned as false and lets the
     * player join.
     */
    public static void unbanPlayer(UUID player_uuid, Main plugin) {

        plugin.getCustomConfig().set("Players." + player_uuid + ".Name", null);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Banned", null);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Ban_Reason", null);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Banned_By", null);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Duration", null);
        plugin.getCustomConfig().set("Players." + player_uuid + ".Time_Of_Ban", null);
        plugin.playerData.options().copyDefaults(true);
        try {
            plugin.playerData.save(plugin.playerData_file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }    
}
