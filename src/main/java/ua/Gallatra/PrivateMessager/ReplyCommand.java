/*
 * Implements /reply <message>, sending to whoever last messaged the caller according to
 * SendersData. It reuses the /msg permission and needs a recorded target that is still online and
 * not ignoring the caller. It then formats through MessageSender the same way /msg does.
 * Afterwards it records the caller as the receiver's reply target, so a conversation can bounce
 * back and forth.
 */
package ua.Gallatra.PrivateMessager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ReplyCommand implements CommandExecutor {

	private PrivateMessager plugin;
	private PluginCommand reply;
	
	public ReplyCommand(PrivateMessager plugin) {
		this.plugin = plugin;
		reply = plugin.getCommand("reply");
		reply.setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(new ColorFormat("&cOnly player can use this command").format());
			return true;
		}
		
		// Guarded by the same permission node as /msg.
		if (!sender.hasPermission("PrivateMessager.msg")) {
			sender.sendMessage(new ColorFormat("&cYou don't have a permission").format());
			return true;
		}
		
		Player senderP = (Player) sender;
		
		// Checked before the arguments, so a player with no target gets this error even when they
		// typed no message.
		if (!plugin.getSendersData().canReply(senderP.getUniqueId())) {
			sender.sendMessage(new ColorFormat("&cYou have nobody to reply").format());
			return true;
		}
		
		if (args.length == 0) {
			sender.sendMessage(new ColorFormat("&cPlease, type a message").format());
			return true;
		}
		
		if (args.length >= 1) {
			
			Player receiver = plugin.getSendersData().getReceiver(senderP.getUniqueId());
			
			// The stored UUID may belong to a player who has since gone offline.
			if (receiver == null) {
				sender.sendMessage(new ColorFormat("&cPlayer is not online").format());
				return true;
			}
			
			if (plugin.isIgnore(senderP, receiver)) {
				sender.sendMessage(new ColorFormat("&cPlayer " + receiver.getName() + " added you to ignore list").format());
				return true;
			}
			
			String message = "";
			
			// Unlike /msg, every argument is message text because the target is implicit; each
			// word gets a trailing space.
			for (int i = 0; i < args.length; i++) {
				message += args[i] + " ";
			}
			
			
			MessageSender messageSender = new MessageSender(senderP, receiver, message, senderP.hasPermission("PrivateMessager.color"));
			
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
			
			plugin.getSendersData().set(receiver.getUniqueId(), senderP.getUniqueId());
			
			return true;
		}
		
		return true;
		
	}

}
