/*
 * Checks that a private message shows the other player's PermissionsEx prefix only when that
 * plug-in is loaded. Each test runs on a config whose use_PermissionsEx flag has been switched on,
 * and a prefix file maps each player's name to a prefix.
 */
package ua.Gallatra.PrivateMessager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ua.Gallatra.PrivateMessager.PrivateMessagerTest.serve;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs in a JVM of its own, since MessageSender reads use_PermissionsEx once.
 */
class PermissionsExFormatTest {

	static final String[] LINES = { "join Alice PrivateMessager.msg", "join Bob PrivateMessager.msg", "Alice /msg Bob hi" };

	@TempDir
	File dir;

	@BeforeEach
	void usePermissionsEx() throws Exception {
		// Running a server with no input lines only makes the plug-in write its default config.yml
		// into dir, so the next line has a file to edit.
		serve(dir, false);
		Path config = dir.toPath().resolve("plugins/PrivateMessager/config.yml");
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace("use_PermissionsEx: false", "use_PermissionsEx: true").getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(dir.toPath().resolve("plugins/PermissionsEx"));
		Files.write(dir.toPath().resolve("plugins/PermissionsEx/config.yml"),
				"Alice: '&c[Admin]'\nBob: '&9[Mod]'\n".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void prefixesWhenPermissionsExIsLoaded() throws Exception {
		// Each side sees the other's prefix before the name, with its '&' code turned into '§',
		// while its own side stays "§eme".
		assertEquals(Arrays.asList("[Alice] §6[§eme§6 -> §9[Mod]Bob§6] §fhi ",
				"[Bob] §6[§c[Admin]Alice§6 -> §eme§6] §fhi "), serve(dir, true, LINES));
	}

	@Test
	void defaultFormatWithoutPermissionsEx() throws Exception {
		// The flag is still true here, but without PermissionsEx loaded the names come out plain.
		assertEquals(Arrays.asList("[Alice] §6[§eme§6 -> Bob§6] §fhi ",
				"[Bob] §6[Alice§6 -> §eme§6] §fhi "), serve(dir, false, LINES));
	}
}
