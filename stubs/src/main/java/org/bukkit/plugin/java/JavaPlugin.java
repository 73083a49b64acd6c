// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.configuration.file.*;
import org.bukkit.craftbukkit.v1_8_R3.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin {

	private File file;
	private PluginDescriptionFile description;

	public void init(File file, PluginDescriptionFile description) {
		this.file = file;
		this.description = description;
	}

	public void onEnable() {
	}

	public CraftServer getServer() {
		return Bukkit.server;
	}

	protected File getFile() {
		return file;
	}

	public File getDataFolder() {
		return new File(file.getParentFile(), description.getName());
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	/**
	 * Rereads config.yml on every call; Bukkit loads it once and returns that same object.
	 */
	public FileConfiguration getConfig() {
		return new FileConfiguration(new File(getDataFolder(), "config.yml"));
	}

	public void saveDefaultConfig() {
		File target = new File(getDataFolder(), "config.yml");
		if (!target.exists()) {
			try {
				getDataFolder().mkdirs();
				Files.copy(new URL("jar:" + file.toURI() + "!/config.yml").openStream(), target.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
