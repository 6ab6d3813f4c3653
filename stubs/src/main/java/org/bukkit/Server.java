// Stand-in for a Minecraft server: loads plug-ins by their plugin.yml, then reads joins, quits and commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	private final File root;
	private final PrintStream out;
	private final Sender console = new Sender("console", null);

	/** Plug-ins' data folders go under root/plugins; every message sent is printed to out. */
	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		server.loadAll();
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads every plugin.yml on the class path. */
	public void loadAll() throws Exception {
		for (URL u : Collections.list(Server.class.getClassLoader().getResources("plugin.yml")))
			load(u);
	}

	@SuppressWarnings("unchecked")
	public void load(URL pluginYml) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = pluginYml.openStream()) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		Map<?, ?> commands = (Map<?, ?>) yml.get("commands");
		// Only the keys under commands are registered; aliases in plugin.yml are ignored here,
		// unlike Bukkit.
		plugin.init(name, new File(root, "plugins/" + name), commands == null ? Collections.<String>emptySet() : (Set<String>) commands.keySet());
		pluginManager.enablePlugin(plugin);
	}

	/** Runs each line of input, then disables the plug-ins. */
	public void run(BufferedReader in) throws Exception {
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty())
				continue;
			if (w[0].startsWith("/")) {
				dispatch(console, w, 0);
			} else if (w[0].equals("join") && w.length > 1) {
				OnlinePlayer p = new OnlinePlayer(w[1], Arrays.asList(w).subList(2, w.length));
				players.put(w[1].toLowerCase(), p);
				pluginManager.callEvent(new PlayerJoinEvent(p));
			} else if (w[0].equals("quit") && w.length > 1) {
				if (players.remove(w[1].toLowerCase()) == null)
					out.println("Unknown player: " + w[1]);
			} else if (!players.containsKey(w[0].toLowerCase())) {
				out.println("Unknown player: " + w[0]);
			} else if (w.length > 1 && w[1].startsWith("/")) {
				dispatch((Sender) players.get(w[0].toLowerCase()), w, 1);
			} else {
				out.println("Unknown command: " + line);
			}
		}
		for (Plugin p : pluginManager.getPlugins())
			p.onDisable();
	}

	private void dispatch(Sender sender, String[] w, int i) {
		String label = w[i].substring(1);
		for (Plugin p : pluginManager.getPlugins()) {
			PluginCommand c = ((JavaPlugin) p).getCommand(label);
			if (c != null) {
				// The executor's boolean result is dropped here. Bukkit would send the command's
				// usage text on false, and would check the command's declared permission before
				// running it.
				c.execute(sender, label, Arrays.copyOfRange(w, i + 1, w.length));
				return;
			}
		}
		out.println("Unknown command: /" + label);
	}

	/** The console holds every permission. */
	class Sender implements CommandSender {

		final String name;
		final List<String> permissions;

		Sender(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}
	}

	class OnlinePlayer extends Sender implements Player {

		OnlinePlayer(String name, List<String> permissions) {
			super(name, permissions);
		}

		/** Derived from the name, so ignore lists hold across restarts. */
		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return name;
		}
	}
}
