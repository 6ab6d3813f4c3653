/*
 * Drives the plug-in end to end. Each test starts a server on a temporary folder, feeds it console
 * lines such as "join Alice <permissions>" and "Alice /msg Bob hi", and compares the printed
 * "[name] message" lines. The ignore test runs twice on one folder to check that ignore.yml is
 * read back.
 */
package ua.Gallatra.PrivateMessager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs console lines through the stand-in server with the plug-in loaded as the server's start does.
 */
class PrivateMessagerTest {

	/**
	 * Includes PrivateMessager.color, which lets a sender's '&' codes become '§' codes; PLAIN
	 * lacks it, so the codes stay as typed.
	 */
	static final String ALL = " PrivateMessager.msg PrivateMessager.ignore PrivateMessager.color";
	static final String PLAIN = " PrivateMessager.msg PrivateMessager.ignore";

	@TempDir
	File dir;

	/** Starts a server on dir, types the lines and gives back what it printed. */
	static List<String> serve(File dir, boolean withPermissionsEx, String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The constructor makes this server Bukkit's current one, so a later Bukkit.getPlayer in
		// ignored() sees the players of the last run.
		Server server = new Server(dir, new PrintStream(out, true, "UTF-8"));
		if (withPermissionsEx)
			server.loadAll();
		else
			server.load(PrivateMessager.class.getResource("/plugin.yml"));
		// run returns only after the last line and after onDisable on each plug-in, so the output
		// and files are complete when read.
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return Arrays.asList(out.toString("UTF-8").split("\n"));
	}

	List<String> run(String... lines) throws Exception {
		return serve(dir, true, lines);
	}

	List<String> ignored(String player) {
		// The key is the player's UUID, which the Server class derives from the name, so it
		// matches across runs; the list holds the UUIDs that player ignores.
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/PrivateMessager/ignore.yml"))
				.getStringList(Bukkit.getPlayer(player).getUniqueId().toString());
	}

	@Test
	void enableWritesFilesAndRegistersCommands() throws Exception {
		// Lines starting with "/" come from the console, and the plug-in refuses it for all three
		// commands.
		List<String> out = run("/msg Bob hi", "/reply hi", "/ignore add Bob");
		assertTrue(new File(dir, "plugins/PrivateMessager/config.yml").exists());
		assertTrue(new File(dir, "plugins/PrivateMessager/ignore.yml").exists());
		assertEquals(Arrays.asList("[console] §cOnly player can use this command",
				"[console] §cOnly player can use this command",
				"[console] §cOnly player can use this command"), out);
	}

	@Test
	void msgReachesBothSidesAndColorNeedsPermission() throws Exception {
		// Alice holds the color permission, so her "&a" becomes "§a"; Bob lacks it, so his is
		// printed as typed. Each message prints first to the sender, then to the receiver.
		assertEquals(Arrays.asList(
				"[Alice] §6[§eme§6 -> Bob§6] §f§ahello there ",
				"[Bob] §6[Alice§6 -> §eme§6] §f§ahello there ",
				"[Bob] §6[§eme§6 -> Alice§6] §f&ahi ",
				"[Alice] §6[Bob§6 -> §eme§6] §f&ahi "),
				run("join Alice" + ALL, "join Bob" + PLAIN, "Alice /msg Bob &ahello there", "Bob /msg Alice &ahi"));
	}

	@Test
	void replyAnswersTheLastSender() throws Exception {
		// Indexes 0 to 3 are the two /msg deliveries to Bob. Bob's reply goes to Carol, who
		// messaged him last, and Carol's goes back to Bob, whose reply reached her.
		List<String> out = run("join Alice" + PLAIN, "join Bob" + PLAIN, "join Carol" + PLAIN,
				"Alice /msg Bob one", "Carol /msg Bob two", "Bob /reply three", "Carol /reply four");
		assertEquals(Arrays.asList(
				"[Bob] §6[§eme§6 -> Carol§6] §fthree ",
				"[Carol] §6[Bob§6 -> §eme§6] §fthree ",
				"[Carol] §6[§eme§6 -> Bob§6] §ffour ",
				"[Bob] §6[Carol§6 -> §eme§6] §ffour "), out.subList(4, 8));
	}

	@Test
	void ignoreAddThenRemove() throws Exception {
		List<String> out = run("join Alice" + PLAIN, "join Bob" + PLAIN, "Bob /msg Alice hi",
				"Bob /ignore add Alice", "Alice /msg Bob x", "Alice /reply x");
		// Indexes 0 and 1 are Bob's first message. Alice's /msg and her /reply, aimed at Bob from
		// that message, are both refused with the same text.
		assertEquals(Arrays.asList("[Bob] §cPlayer Alice added to ignore list",
				"[Alice] §cPlayer Bob added you to ignore list",
				"[Alice] §cPlayer Bob added you to ignore list"), out.subList(2, 5));
		assertEquals(Arrays.asList(Bukkit.getPlayer("Alice").getUniqueId().toString()), ignored("Bob"));

		// Second run on the same folder: the ignore list is read back from ignore.yml, and once
		// Alice is removed her message gets through. Index 1 is Alice's own copy.
		out = run("join Alice" + PLAIN, "join Bob" + PLAIN, "Bob /ignore remove Alice", "Alice /msg Bob x");
		assertEquals("[Bob] §cPlayer Alice removed from ignore list", out.get(0));
		assertEquals("[Bob] §6[Alice§6 -> §eme§6] §fx ", out.get(2));
		assertTrue(ignored("Bob").isEmpty());
	}

	@Test
	void joinClearsTheReplyTarget() throws Exception {
		// Indexes 0 and 1 are Alice's message. Bob's second join fires a join event that drops his
		// reply target.
		assertEquals("[Bob] §cYou have nobody to reply", run("join Alice" + PLAIN, "join Bob" + PLAIN,
				"Alice /msg Bob hi", "join Bob" + PLAIN, "Bob /reply hi").get(2));
	}

	@Test
	void commandsRefuseWhatTheyCannotDo() throws Exception {
		// Carol joins with no permissions. Bob's message to Alice fills indexes 9 and 10, which go
		// unchecked, and "quit Bob" prints nothing, so Alice's last reply aims at a player who
		// left.
		List<String> out = run("join Alice" + PLAIN, "join Bob" + PLAIN, "join Carol",
				"Carol /msg Bob hi", "Carol /reply hi", "Carol /ignore add Bob",
				"Alice /msg", "Alice /msg Bob", "Alice /msg Dave hi", "Alice /ignore add Dave",
				"Alice /ignore add", "Alice /ignore add Bob now",
				"Bob /msg Alice hi", "Alice /reply", "quit Bob", "Alice /reply hi");
		assertEquals(Arrays.asList("[Carol] §cYou don't have a permission",
				"[Carol] §cYou don't have a permission",
				"[Carol] §cYou don't have a permission",
				"[Alice] §cPlease, specify a player",
				"[Alice] §cPlease, type a message",
				"[Alice] §cPlayer Dave is offline",
				"[Alice] §cPlayer Dave is not online",
				"[Alice] §cUsage: /ignore <add | remove> <player>",
				"[Alice] §cUsage: /ignore <add | remove> <player>"), out.subList(0, 9));
		assertEquals(Arrays.asList("[Alice] §cPlease, type a message",
				"[Alice] §cPlayer is not online"), out.subList(11, 13));
	}
}
