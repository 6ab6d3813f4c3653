/*
 * Clears reply state on join. The constructor registers this listener, and each join removes the
 * joining player's stored reply target.
 */
package ua.Gallatra.PrivateMessager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {

	private PrivateMessager plugin;
	
	public EventListener(PrivateMessager pl) {
		plugin = pl;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onJoinEvent(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The map is keyed by the replier, so a rejoining player has no /reply target left over
		// from an earlier session.
		plugin.getSendersData().remove(p.getUniqueId());
	}
	
}
