/*
 * Runs the ban plugin end to end: each test builds a fresh Server that prints into a byte buffer,
 * loads the plugin from target/classes into a per-test temporary plugins folder, feeds console
 * lines and compares the captured text. start() must come before run(), which uses the server that
 * start() creates and clears the buffer first, so each result holds only its own batch's output.
 * Stored bans are read back from player_data.yml under Players.<uuid>., with the UUID taken from
 * Bukkit.getOfflinePlayer, which needs some server to exist.
 */
package me.prirotix.voidban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plugin from target/classes into the stand-in server and drives it from its console. */
class VoidBanTest {

    /**
     * Colour codes that open every plugin message; it follows any "[name] " that
     * Player.sendMessage adds.
     */
    static final String PREFIX = "\u00a78[\u00a7dVoidBan\u00a78]\u00a77 ";
    /**
     * The format of Time_Of_Ban in player_data.yml, with the two-digit year first, used both to
     * read and to write a ban time.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");

    /**
     * A new folder for each test, so each test starts with no config.yml or player_data.yml.
     */
    @TempDir
    File plugins;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    void start(String... lines) throws Exception {
        server = new Server(new PrintStream(out, true, "UTF-8"));
        server.getPluginManager().loadPlugin(new File("target/classes"), plugins);
        // run() resets the buffer first, so the "Enabling ..." line that loadPlugin prints never
        // reaches an assertion.
        run(lines);
    }

    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) server.command(line);
        return out.toString("UTF-8");
    }

    File playerDataFile() {
        return new File(plugins, "VoidBan/player_data.yml");
    }

    YamlConfiguration playerData() throws Exception {
        YamlConfiguration data = new YamlConfiguration();
        data.load(playerDataFile());
        return data;
    }

    String path(String name) {
        // Online or not, getOfflinePlayer gives the UUID derived from the name, so the path is the
        // same either way; the trailing dot lets callers append a key, as in path("Alex") +
        // "Ban_Reason".
        return "Players." + Bukkit.getOfflinePlayer(name).getUniqueId() + ".";
    }

    @Test
    void enableWritesTheDefaultsAndKeepsExistingPlayerData() throws Exception {
        start();
        assertTrue(new File(plugins, "VoidBan/config.yml").isFile());
        assertEquals(PREFIX + "Banned Alex for Spam.\n", run("ban Alex Spam"));
        // Enabling again over the same folder must keep the ban stored above.
        start();
        assertEquals("Spam", playerData().getString(path("Alex") + "Ban_Reason"));
    }

    @Test
    void consoleBanStoresTheBanAndKicksTheOnlinePlayer() throws Exception {
        start("join Alex");
        // Drops the join output, so the kick and the reply are read as one string.
        out.reset();
        assertTrue(server.command("ban Alex Spam"));
        String shown = out.toString("UTF-8");
        YamlConfiguration data = playerData();
        String p = path("Alex");
        assertEquals("Alex", data.getString(p + "Name"));
        assertTrue(data.getBoolean(p + "Banned"));
        assertEquals("Spam", data.getString(p + "Ban_Reason"));
        assertEquals("Console", data.getString(p + "Banned_By"));
        // 86400 seconds is 24 * 60 * 60, the one day the GUI lore gives for Spam.
        assertEquals(86400, data.getInt(p + "Duration"));
        // Expected end of the ban: the stored start plus one day, in LocalDateTime.toString form
        // with the T turned into a space.
        String expiry = LocalDateTime.parse(data.getString(p + "Time_Of_Ban"), TIME).plusDays(1).toString().replace("T", " ");
        assertEquals("Alex was kicked: \u00a7cYou are banned for spamming.\n\u00a77Banned by \u00a7fConsole \u00a77for \u00a7f1 days, 0 hours, 0 minutes, 0 seconds\u00a77, until \u00a7f"
                + expiry + "\n\n" + PREFIX + "Banned Alex for Spam.\n", shown);
    }

    @Test
    void playerBanRecordsThePlayerAsBanhammer() throws Exception {
        start("op Steve", "join Steve");
        assertEquals("[Steve] " + PREFIX + "Banned Bob\n", run("as Steve ban Bob Cheating"));
        assertEquals("Steve", playerData().getString(path("Bob") + "Banned_By"));
    }

    @Test
    void playerBanWithoutReasonOpensTheGui() throws Exception {
        start("op Steve", "join Steve");
        // Without a reason the plugin opens a GUI; Player.openInventory prints each filled slot as
        // number, display name and lore, so the reasons sit at slots 2 and 6.
        assertEquals("Steve opened \u00a75Ban a player\n"
                + "  2: \u00a7cBan Bob for Cheating [\u00a77Hacked clients and exploits, \u00a77Permanent]\n"
                + "  6: \u00a7cBan Bob for Spam [\u00a77Flooding the chat, \u00a771 day]\n", run("as Steve ban Bob"));
    }

    @Test
    void guiClickBansTheTargetForTheClickedReason() throws Exception {
        start("op Steve", "join Steve", "as Steve ban Bob");
        assertEquals("Steve closed \u00a75Ban a player\n[Steve] " + PREFIX + "Banned Bob for Spam.\n", run("click Steve 6"));
        assertEquals("Spam", playerData().getString(path("Bob") + "Ban_Reason"));
        assertEquals(86400, playerData().getInt(path("Bob") + "Duration"));
        // A second ban overwrites the record; Duration -1 is the permanent Cheating ban.
        run("as Steve ban Bob", "click Steve 2");
        assertEquals("Cheating", playerData().getString(path("Bob") + "Ban_Reason"));
        assertEquals("Steve", playerData().getString(path("Bob") + "Banned_By"));
        assertEquals(-1, playerData().getInt(path("Bob") + "Duration"));
        // With two GUIs open, Steve's click bans only his own target Bob, so Alex stays unbanned.
        run("op Ann", "join Ann", "as Steve ban Bob", "as Ann ban Alex", "click Steve 6");
        assertEquals("Spam", playerData().getString(path("Bob") + "Ban_Reason"));
        assertNull(playerData().getString(path("Alex") + "Ban_Reason"));
    }

    @Test
    void unbanClearsTheBanAndLetsThePlayerJoin() throws Exception {
        start("ban Alex Cheating");
        assertEquals(PREFIX + "Unbanned Alex.\n", run("unban Alex"));
        // Unban empties Alex's section but keeps it; if the section were removed,
        // getConfigurationSection would give null and this line would throw.
        assertTrue(playerData().getConfigurationSection(path("Alex")).getKeys(false).isEmpty());
        assertEquals("Alex joined the game\n", run("join Alex"));
    }

    @Test
    void voidbanPrintsTheHelp() throws Exception {
        start();
        String help = run("voidban");
        assertEquals(4, help.split("\n").length);
        assertTrue(help.contains("/unban <player>\u00a78 - \u00a77Unbans the player."));
    }

    @Test
    void joinKicksAPermanentlyBannedPlayerWithTheRejoinMessageEveryTime() throws Exception {
        start("ban Alex Cheating");
        String kick = "Alex joined the game\nAlex was kicked: \u00a7cYou are still banned for cheating.\n"
                + "\u00a77Banned by \u00a7fConsole \u00a77for \u00a7fforever\u00a77, until \u00a7fnever\n\n";
        // Joining twice gives the same kick both times.
        assertEquals(kick, run("join Alex"));
        assertEquals(kick, run("join Alex"));
    }

    @Test
    void joinFallsBackToTheBanMessageWhenTheRejoinMessageIsEmptyOrMissing() throws Exception {
        start("ban Alex Spam");
        assertTrue(run("join Alex").startsWith("Alex joined the game\nAlex was kicked: \u00a7cYou are banned for spamming.\n"));
        File config = new File(plugins, "VoidBan/config.yml");
        // Deletes every "RejoinMessage: []" in the written config, so the empty rejoin list
        // becomes a missing one once the restart below rereads it.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("RejoinMessage: []", "").getBytes("UTF-8"));
        start("join Alex");
        assertTrue(out.toString("UTF-8").startsWith("Alex joined the game\nAlex was kicked: \u00a7cYou are banned for spamming.\n"));
    }

    @Test
    void joinClearsAnExpiredBanAndLetsThePlayerStay() throws Exception {
        YamlConfiguration data = new YamlConfiguration();
        // path() needs Bukkit's server set; start() replaces this one later, but the name-based
        // UUID stays the same.
        server = new Server(new PrintStream(out)); // up before the plugin, to name Alex's UUID
        String p = path("Alex");
        data.set(p + "Banned", true);
        data.set(p + "Ban_Reason", "Spam");
        data.set(p + "Banned_By", "Console");
        data.set(p + "Duration", 86400);
        // Banned two days ago for one day, so the ban has run out when Alex joins.
        data.set(p + "Time_Of_Ban", LocalDateTime.now().minusDays(2).format(TIME));
        data.save(playerDataFile());
        start("join Alex");
        assertEquals("Alex joined the game\n", out.toString("UTF-8"));
        assertFalse(playerData().getBoolean(p + "Banned"));
        assertNull(playerData().getString(p + "Time_Of_Ban"));
    }

    @Test
    void anUnknownReasonStoresNothing() throws Exception {
        start("op Steve", "join Steve");
        String message = "The ban reason 'Nope' is not found in config.yml. Names are case sensitive!\n";
        assertEquals(PREFIX + message, run("ban Alex Nope"));
        assertEquals("[Steve] " + PREFIX + message, run("as Steve ban Alex Nope"));
        assertFalse(server.command("as Steve ban Alex Nope"));
        assertTrue(playerData().getConfigurationSection("Players").getKeys(false).isEmpty());
    }

    @Test
    void missingArgumentsGiveTheUsage() throws Exception {
        start("op Steve", "join Steve");
        // The console has no GUI, so a missing reason gets the same two lines as no arguments at
        // all.
        String console = PREFIX + "You are using the console, so you must supply the reason as there is no GUI!\n" + PREFIX + "Usage: /ban <player> <reason>\n";
        assertEquals(console, run("ban"));
        assertEquals(console, run("ban Alex"));
        assertEquals("[Steve] " + PREFIX + "Usage: /ban <player> or /ban <player> <reason>\n", run("as Steve ban"));
        assertEquals(PREFIX + "Usage: /unban <player>\n", run("unban"));
        assertFalse(server.command("unban"));
    }

    @Test
    void aPlayerWithoutPermissionCanNotBan() throws Exception {
        start("join Dan");
        // Dan is not an operator, and neither form prints anything.
        assertEquals("", run("as Dan ban Alex Spam", "as Dan ban Alex"));
        assertTrue(playerData().getConfigurationSection("Players").getKeys(false).isEmpty());
    }

    @Test
    void clicksOnAnEmptySlotOrAnotherInventoryBanNobody() throws Exception {
        start("op Steve", "join Steve", "as Steve ban Bob");
        // Slot 4 of Steve's GUI is empty, yet the click is cancelled.
        InventoryClickEvent empty = new InventoryClickEvent(Bukkit.getPlayer("Steve"), Bukkit.getPlayer("Steve").getOpenInventory(), 4, ClickType.LEFT);
        server.getPluginManager().callEvent(empty);
        assertTrue(empty.isCancelled());
        Inventory chest = Bukkit.createInventory(null, 9, "Chest");
        chest.setItem(6, new ItemStack(Material.PAPER, 1));
        // Slot 6 of another inventory also holds an item, but that click is neither cancelled nor
        // bans anyone, so the plugin tells its GUI apart from other inventories.
        InventoryClickEvent other = new InventoryClickEvent(Bukkit.getPlayer("Steve"), chest, 6, ClickType.LEFT);
        server.getPluginManager().callEvent(other);
        assertFalse(other.isCancelled());
        assertTrue(playerData().getConfigurationSection("Players").getKeys(false).isEmpty());
    }
}
