/*
 * Handles /ban, /unban and /voidban, chosen by the typed label. Missing arguments are detected by
 * catching ArrayIndexOutOfBoundsException. A player who types /ban with a name but no reason lands
 * in the catch, which opens the shared ban GUI; with no name at all, the second attempt fails too
 * and prints usage. A reason counts as known when its Data.Duration in config.yml is non-zero.
 * Every path that does not return true ends at the final return false.
 */
package me.prirotix.voidban;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Commands {
    
    Main plugin;
    public Commands(Main plugin) {
        this.plugin = plugin;
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        if (label.equalsIgnoreCase("ban")) {
            
            // Only players can use the GUI, so players and the console are handled in separate
            // branches.
            if (sender instanceof Player) {
                // Without the permission nothing is sent here, and the method reaches the final
                // return false, which Bukkit answers with the command's usage text.
                if (sender.hasPermission("voidban.ban")) {
                    
                    try { // If this works, the plugin will simply ban the player. If no reason is given, the ban GUI will open instead.
                        
                        // With no arguments, args[0] throws here, before args[1] is read; the
                        // catch then fails on args[0] again and shows usage.
                        OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                        
                        // getInt returns 0 for a missing path, so 0 marks an unknown reason;
                        // reason names are looked up exactly as typed.
                        int duration = plugin.getConfig().getInt("Ban_Reasons." + args[1] + ".Data.Duration");
                        if (duration == 0) { // Check if the reason requested is valid
                            sender.sendMessage(Main.PREFIX + " " + "The ban reason '" + args[1] + "' is not found in config.yml. Names are case sensitive!");
                            return false;
                        }
                        
                        LocalDateTime date = LocalDateTime.now();
                        DateTimeFormatter time_format = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");
                        // Uses the same yy/MM/dd HH:mm:ss pattern that Ban.banPlayer later parses
                        // Time_Of_Ban with.
                        String time = date.format(time_format);

                        String reason = args[1];
                        String banhammer = sender.getName();
                        
                        Ban.banPlayer(player.getName(), player.getUniqueId(), reason, banhammer, duration, time, plugin);
                        sender.sendMessage(Main.PREFIX + " " + "Banned " + player.getName());
                        return true;
                        
                    } catch (ArrayIndexOutOfBoundsException e) {
                        
                        try {
                            
                            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                            // Both fields must be set before initialiseItems, which writes the
                            // target's name into every item; openInventory then stores this target
                            // for the sender.
                            plugin.ban_gui.player_to_ban = player;
                            plugin.ban_gui.player_to_ban_name = args[0];
                            plugin.ban_gui.initialiseItems();
                            // Fetches the online Player for the sender's name, because
                            // openInventory needs a Player and the sender is only typed as
                            // CommandSender.
                            plugin.ban_gui.openInventory(Bukkit.getPlayer(sender.getName()));
                            return true;
                        } catch (ArrayIndexOutOfBoundsException exception) { // If this fails, they must have used the command without the correct args, so we tell them how to use the command.
                            sender.sendMessage(Main.PREFIX + " " + "Usage: /ban <player> or /ban <player> <reason>");
                            return false;
                        }
                    }
                }
                
      
            } else if (sender instanceof ConsoleCommandSender) {
                // The console has no inventory to open, so a missing reason goes straight to the
                // usage messages.
                try {
                    /* We're using the console, so we must supply the reason and the player, as we have no GUI to open.
                       The same logic as in the player branch applies here.
                    */
                    
                    OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                    
                    int duration = plugin.getConfig().getInt("Ban_Reasons." + args[1] + ".Data.Duration");
                    // The test is reversed from the player branch: a known reason bans and
                    // returns, and an unknown one falls through to the message below.
                    if (duration != 0) {
                        
                        LocalDateTime date = LocalDateTime.now();
                        DateTimeFormatter time_format = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");
                        String time = date.format(time_format);

                        String reason = args[1];
                        String banhammer = "Console";
                        
                        Ban.banPlayer(player.getName(), player.getUniqueId(), reason, banhammer, duration, time, plugin);
                        sender.sendMessage(Main.PREFIX + " " + "Banned " + player.getName() + " for " + reason + ".");
                        return true;
                    }
                    // After this message the method falls out of both branches to the final return
                    // false.
                    sender.sendMessage(Main.PREFIX + " " + "The ban reason '" + args[1] + "' is not found in config.yml. Names are case sensitive!");
                } catch (ArrayIndexOutOfBoundsException e) {
                    sender.sendMessage(Main.PREFIX + " " + "You are using the console, so you must supply the reason as there is no GUI!");
                    sender.sendMessage(Main.PREFIX + " " + "Usage: /ban <player> <reason>");
                    return false;
                }
            }
        }
        
        
        // Works for any sender with the permission, player or console; getOfflinePlayer resolves
        // the name even when the player is offline.
        if (label.equalsIgnoreCase("unban")) {
            if (sender.hasPermission("voidban.unban")) {
                try {
                    OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                    // The record is removed and the success message sent even when the player was
                    // never banned.
                    Ban.unbanPlayer(player.getUniqueId(), plugin);
                    sender.sendMessage(Main.PREFIX + " " + "Unbanned " + player.getName() + ".");
                    return true;
                } catch (ArrayIndexOutOfBoundsException e) {
                    sender.sendMessage(Main.PREFIX + " " + "Usage: /unban <player>");
                    return false;
                }
            }
        }
        
        // Help is only printed; the method still ends at the return false below.
        if (label.equalsIgnoreCase("voidban")) {
            if (sender.hasPermission("voidban.help")) {
                sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.LIGHT_PURPLE + "VoidBan" + ChatColor.DARK_GRAY + "]" + ChatColor.DARK_GRAY + " - " + ChatColor.GREEN + "Help");
                sender.sendMessage(ChatColor.GOLD + "/ban <player>" + ChatColor.DARK_GRAY + " - " + ChatColor.GRAY + "Opens the Ban GUI to ban the player.");
                sender.sendMessage(ChatColor.GOLD + "/ban <player> <reason>" + ChatColor.DARK_GRAY + " - " + ChatColor.GRAY + "Bans the player for a reason from the config, it does not open the GUI.");
                sender.sendMessage(ChatColor.GOLD + "/unban <player>" + ChatColor.DARK_GRAY + " - " + ChatColor.GRAY + "Unbans the player.");
            }
        }
        
        // Reached for unmatched labels, missing permissions, the console's unknown reason and the
        // help text.
        return false;
    }
}
