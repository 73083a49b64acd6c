/*
 * Reads the plugin's configuration on enable and disables the plugin when its enable flag is
 * false. Otherwise it may run the updater, then registers the command listener, which reads the
 * configuration back through this class.
 */
package fr.alveno.easy.broadcast;

import fr.alveno.easy.broadcast.handlers.ConfigHandler;
import fr.alveno.easy.broadcast.handlers.ListenerHandler;
import fr.alveno.easy.broadcast.handlers.UpdateHandler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyBroadcast extends JavaPlugin {

	private ConfigHandler config;
	private UpdateHandler updater;
	private ListenerHandler listener;

	public void onEnable() {
		config = new ConfigHandler("config", this);

		// Returning here leaves listener null, so no broadcast handling is registered.
		if (!config.enable) {
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}

		if (config.updater) {
			updater = new UpdateHandler(this.getFile(), this);
			updater.update();
		}

		listener = new ListenerHandler(this);
	}

	public ConfigHandler getConfiguration() {
		return this.config;
	}
	
	public ListenerHandler getListener() {
		return this.listener;
	}

}
