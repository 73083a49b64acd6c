// Stand-in for a Minecraft 1.8 server, typed to as "<player> <line>".
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;

public class CraftServer {

	private final File pluginFolder;
	private final List<String> operators;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private PluginManager pluginManager;

	public CraftServer(File pluginFolder, String... operators) {
		this.pluginFolder = pluginFolder;
		this.operators = Arrays.asList(operators);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		CraftServer server = new CraftServer(new File("plugins"), args);
		server.reload();
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			server.type(in.nextLine());
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void reload() {
		// Old plugins are dropped without onDisable; Bukkit's reload disables them first.
		pluginManager = new PluginManager();
		for (File file : pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
			try {
				URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
				PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
				plugin.init(file, description);
				pluginManager.enablePlugin(plugin);
			} catch (IOException | ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void type(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ", 2);
		Player player = players.computeIfAbsent(words[0], name -> new Player(name, operators.contains(name)));
		// Every line, with or without a slash, becomes a command event; Bukkit sends plain chat as
		// a chat event instead.
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words.length > 1 ? words[1] : "");
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			player.sendMessage("Unknown command.");
		}
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}
}
