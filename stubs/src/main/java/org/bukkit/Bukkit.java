// Stand-in for Bukkit's entry point.
package org.bukkit;

import org.bukkit.craftbukkit.v1_8_R3.*;
import org.bukkit.plugin.*;

public final class Bukkit {

	public static CraftServer server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/**
	 * Returns nothing here; Bukkit's returns the recipient count.
	 */
	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
