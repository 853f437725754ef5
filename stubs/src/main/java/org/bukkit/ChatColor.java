// Stand-in for the Bukkit API's ChatColor: not part of the plugin.
package org.bukkit;

public final class ChatColor {

    private ChatColor() {
    }

    /** The given char before a colour or format code (0-9, a-f, k-o, r) becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0) {
                // Unlike Bukkit, leaves the code's case.
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }
}
