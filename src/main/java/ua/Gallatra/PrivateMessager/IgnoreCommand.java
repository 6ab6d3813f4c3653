/*
 * Handles /ignore add|remove <player> for players only. It edits a per-player list of ignored UUID
 * strings, stored in the plugin's ignore YAML under the caller's UUID. The target must be online
 * so its UUID can be looked up. Each branch writes the list back and then calls saveIgnoreCfg,
 * which saves to disk and reloads the config. PrivateMessager.isIgnore later reads these lists
 * when /msg or /reply is sent.
 */
package ua.Gallatra.PrivateMessager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public class IgnoreCommand implements CommandExecutor {

	private PrivateMessager plugin;
	private PluginCommand ignore;
	
	public IgnoreCommand(PrivateMessager plugin) {
		this.plugin = plugin;
		ignore = plugin.getCommand("ignore");
		ignore.setExecutor(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage(new ColorFormat("&cOnly player can use this command").format());
			return true;
		}
		
		if (!sender.hasPermission("PrivateMessager.ignore")) {
			sender.sendMessage(new ColorFormat("&cYou don't have a permission").format());
			return true;
		}
		
		// Exactly two arguments are accepted, the action and the player name; any other count
		// prints the usage line.
		if (args.length == 0 || args.length == 1 || args.length >= 3) {
			sender.sendMessage(new ColorFormat("&cUsage: /ignore <add | remove> <player>").format());
			return true;
		}
		
		if (args[0].equalsIgnoreCase("add")) {
			
			Player p = (Player) sender;
			Player t = Bukkit.getPlayer(args[1]);
			
			if (t == null) {
				sender.sendMessage(new ColorFormat("&cPlayer " + args[1] + " is not online").format());
				return true;
			}
			
			// A missing or non-list key skips this block and falls through to the next one, which
			// creates a fresh one-entry list.
			if (plugin.getIgnoreCfg().isList(p.getUniqueId().toString())) {
				
				List<String> l = plugin.getIgnoreCfg().getStringList(p.getUniqueId().toString()); 
			
				if (!l.contains(t.getUniqueId().toString())) {
					sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " added to ignore list").format());
					l.add(t.getUniqueId().toString());
				} else {
					sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " already in ignore list").format());
				}
				
				// Writing l back with set puts the edit into the config regardless of how
				// getStringList built the list.
				plugin.getIgnoreCfg().set(p.getUniqueId().toString(), l);
		
			} 
			
			// This can only be true when the caller had no list before, because the block above
			// always stores a list under this key.
			if (!plugin.getIgnoreCfg().isList(p.getUniqueId().toString())) {
				List<String> l = new ArrayList<>(); 
				l.add(t.getUniqueId().toString());
				
				sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " added to ignore list").format());
				plugin.getIgnoreCfg().set(p.getUniqueId().toString(), l);
			}
			
			// Saving also reloads ignore.yml, so the next getIgnoreCfg call returns a freshly
			// loaded config.
			plugin.saveIgnoreCfg();
			return true;
			
		}

		
		if (args[0].equalsIgnoreCase("remove")) {

			Player p = (Player) sender;
			Player t = Bukkit.getPlayer(args[1]);
			
			if (t == null) {
				sender.sendMessage(new ColorFormat("&cPlayer " + args[1] + " is not online").format());
				return true;
			}
			
			
			if (plugin.getIgnoreCfg().isList(p.getUniqueId().toString())) {
				
				List<String> l = plugin.getIgnoreCfg().getStringList(p.getUniqueId().toString()); 
			
				if (l.contains(t.getUniqueId().toString())) {
					sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " removed from ignore list").format());
					l.remove(t.getUniqueId().toString());
				} else {
					sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " is not in ignore list").format());
				}
							
				plugin.getIgnoreCfg().set(p.getUniqueId().toString(), l);
		
			} 
			
			// With no stored list there is nothing to remove, and no entry is created.
			if (!plugin.getIgnoreCfg().isList(p.getUniqueId().toString())) {
				sender.sendMessage(new ColorFormat("&cPlayer " + t.getName() + " is not in ignore list").format());
			}
            		
			plugin.saveIgnoreCfg();
			return true;
		}
		
		// An unknown action returns true with no message, so Bukkit does not print the command's
		// usage either.
		return true;
		
	}
	
}
