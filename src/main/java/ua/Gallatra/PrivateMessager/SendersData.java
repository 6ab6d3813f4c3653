/*
 * Holds an in-memory map from each player's UUID to the UUID of the last player who messaged them.
 * Nothing is saved, and a new empty map is made each time the plugin enables.
 */
package ua.Gallatra.PrivateMessager;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SendersData {

	private HashMap<UUID, UUID> map = new HashMap<>();
	
	public SendersData(PrivateMessager privateMessager) {}
	
	public HashMap<UUID, UUID> getData() {
		return map;
	}
	
	public void set(UUID who, UUID to) {
		map.put(who, to);
	}
	
	public void remove(UUID who) {
		map.remove(who);
	}
	
	public boolean canReply(UUID who) {
		return map.containsKey(who);
	}
	
	/**
	 * Returns null when the stored player is offline.
	 */
	public Player getReceiver(UUID who) {
		return Bukkit.getPlayer(map.get(who));
	}
	
}
