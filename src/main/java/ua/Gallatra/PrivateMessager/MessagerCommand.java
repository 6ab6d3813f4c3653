/*
 * Implements /msg <player> <message>. It checks that the sender is a player with permission,
 * resolves an online receiver, and refuses if the receiver ignores the sender. It then joins the
 * words and hands them to MessageSender, choosing the PermissionsEx format only when the config
 * enables it and that plugin is present. Afterwards it records the sender as the receiver's reply
 * target in SendersData.
 */
package ua.Gallatra.PrivateMessager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class MessagerCommand implements CommandExecutor {

	private PrivateMessager plugin;
	private PluginCommand msg;
	
	public MessagerCommand(PrivateMessager privateMessager) {
		plugin = privateMessager;
		msg = plugin.getCommand("msg");
		msg.setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(new ColorFormat("&cOnly player can use this command").format());
			return true;
		}
		
		if (!sender.hasPermission("PrivateMessager.msg")) {
			sender.sendMessage(new ColorFormat("&cYou don't have a permission").format());
			return true;
		}
		
		if (args.length == 0) {
			sender.sendMessage(new ColorFormat("&cPlease, specify a player").format());
			return true;
		}
		
		if (args.length == 1) {
			sender.sendMessage(new ColorFormat("&cPlease, type a message").format());
			return true;
		}
		
		if (args.length >= 2) {
			
			Player receiver = Bukkit.getPlayer(args[0]);
			Player senderP  = (Player) sender;
			
			if (receiver == null) {
				sender.sendMessage(new ColorFormat("&cPlayer " + args[0] + " is offline").format());
				return true;
			}
			
			// isIgnore looks for the sender's UUID in the receiver's ignore list.
			if (plugin.isIgnore(senderP, receiver)) {
				sender.sendMessage(new ColorFormat("&cPlayer " + receiver.getName() + " added you to ignore list").format());
				return true;
			}
			
			String message = "";
			
			// Words after the player name are joined, each followed by a space; for example
			// ["Bob","hi","there"] gives "hi there ".
			for (int i = 0; i < args.length; i++) {
				if (i != 0)
					message += args[i] + " ";
			}
			
			MessageSender messageSender = new MessageSender(senderP, receiver, message, sender.hasPermission("PrivateMessager.color"));
			
			// Falls back to the default format when PermissionsEx is enabled in the config but not
			// installed.
			if(messageSender.isPexUsed()) {
				 
				Plugin pl = Bukkit.getPluginManager().getPlugin("PermissionsEx");
				
				if (pl != null) {
					messageSender.sendPex();
				
				} else {
					messageSender.sendDefault();
				}
			}
			
			if (!messageSender.isPexUsed()) {
				messageSender.sendDefault();
			}			
			
			// Keyed by the receiver, so their next /reply goes back to this sender; this
			// overwrites any earlier target.
			plugin.getSendersData().set(receiver.getUniqueId(), senderP.getUniqueId());
	
			return true;
		}
		
		return true;
	}

}
