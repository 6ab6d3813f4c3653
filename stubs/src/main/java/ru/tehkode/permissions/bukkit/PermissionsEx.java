// Stand-in for the PermissionsEx plug-in: its config.yml maps a player's name to a prefix.
package ru.tehkode.permissions.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {

	public static PermissionUser getUser(Player player) {
		String prefix = ((PermissionsEx) Bukkit.getPluginManager().getPlugin("PermissionsEx")).getConfig().getString(player.getName());
		return new PermissionUser(prefix == null ? "" : prefix);
	}
}
