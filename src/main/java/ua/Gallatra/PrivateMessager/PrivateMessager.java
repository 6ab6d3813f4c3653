/*
 * Plugin entry point. On enable it stores the static instance, writes the default config, loads
 * ignore.yml, creates the reply map, and registers the join listener and the three commands. It
 * owns the ignore configuration that IgnoreCommand edits and isIgnore reads.
 */
package ua.Gallatra.PrivateMessager;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PrivateMessager extends JavaPlugin {

	private static PrivateMessager inst;

	public static PrivateMessager getInstance() {
		return inst;
	}

	private File ignoreFile;
	private FileConfiguration ignore;
	private SendersData data;
	
	@Override
	public void onEnable() {

		// Set first because MessageSender's static fields read the config through getInstance().
		inst = this;
		saveDefaultConfig();
		ignoreSetup();
		data = new SendersData(this);
		new EventListener(this);
		new MessagerCommand(this);
		new ReplyCommand(this);
		new IgnoreCommand(this);
	}

	@Override
	public void onDisable() {
		inst = null;
	}

	public String format(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public SendersData getSendersData() {
		return data;
	}
	
	private void ignoreSetup() {
		// The file is created empty if missing; a failed create is only printed, and loading still
		// proceeds.
		ignoreFile = new File(getDataFolder() + File.separator, "ignore.yml");
		if (!ignoreFile.exists()) {
			try {
				ignoreFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		ignore = YamlConfiguration.loadConfiguration(ignoreFile);
	}
	
	public void saveIgnoreCfg() {
		try {
			ignore.save(ignoreFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reloaded from disk after saving so the in-memory config matches the file.
		ignore = YamlConfiguration.loadConfiguration(ignoreFile);
	}
	
	public FileConfiguration getIgnoreCfg() {
		return ignore;
	}
	
	/**
	 * True when the sender's UUID is in the receiver's list; a receiver with no list reads as an
	 * empty list.
	 */
	public boolean isIgnore(Player sender, Player receiver) {
		return getIgnoreCfg().getStringList(receiver.getUniqueId().toString()).contains(sender.getUniqueId().toString());
	}
	
}
