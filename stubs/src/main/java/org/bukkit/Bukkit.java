// Stand-in for the Bukkit API's static entry point, answering for the running stand-in Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Player getPlayer(String name) {
		// Exact name, ignoring case; Bukkit's getPlayer also matches the start of a name.
		return server.players.get(name.toLowerCase());
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.players.values())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}
}
