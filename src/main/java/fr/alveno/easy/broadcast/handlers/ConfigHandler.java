/*
 * Loads the plugin's settings from a YAML file in the data folder into public fields that other
 * classes read directly. When the file is absent, it writes the default config and reloads the
 * server instead of reading values, which leaves enable false.
 */
package fr.alveno.easy.broadcast.handlers;

import fr.alveno.easy.broadcast.EasyBroadcast;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigHandler {

	private EasyBroadcast easyBroadcast;
	private FileConfiguration config;
	private File configFile;

	public boolean exists;
	public boolean enable;
	public boolean updater;
	public String permission;
	public String prefix;

	public ConfigHandler(String configName, EasyBroadcast easyBroadcast) {
		this.easyBroadcast = easyBroadcast;

		configFile = new File(easyBroadcast.getDataFolder(), configName + ".yml");
		exists = configFile.exists();

		// With no file, only enable is assigned; updater, permission and prefix keep their field
		// defaults of false and null.
		if (!exists) {
			enable = false;

			easyBroadcast.saveDefaultConfig();
			easyBroadcast.getServer().reload();
		} else {
			config = easyBroadcast.getConfig();

			enable = config.getBoolean("easybroadcast.enable");
			updater = config.getBoolean("easybroadcast.updater");
			permission = config.getString("easybroadcast.permission");
			// Ampersand colour codes become section-sign codes, so "&a[Info]" is stored as
			// "§a[Info]".
			prefix = config.getString("easybroadcast.prefix").replace("&", "§");
		}
	}

	public EasyBroadcast getEasyBroadcast() {
		return this.easyBroadcast;
	}

	public void save() {
		try {
			config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
