/*
 * Intercepts every player command before it runs and handles broadcast itself. It cancels the
 * command, checks the permission named in the configuration, and sends the joined arguments to all
 * players after the configured prefix, with colour codes converted.
 */
package fr.alveno.easy.broadcast.handlers;

import fr.alveno.easy.broadcast.EasyBroadcast;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;

public class ListenerHandler implements Listener {

	private EasyBroadcast easyBroadcast;

	public ListenerHandler(EasyBroadcast easyBroadcast) {
		this.easyBroadcast = easyBroadcast;

		PluginManager manager = Bukkit.getPluginManager();
		// Registering in the constructor means creating this object is enough to start receiving
		// events.
		manager.registerEvents(this, easyBroadcast);
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		Player sender = event.getPlayer();
		String[] args = event.getMessage().split(" ");

		if (args.length == 0) {
			return;
		}

		// Every slash is stripped, so "/broadcast" and "/BROADCAST" both match the
		// case-insensitive check below.
		String command = args[0].replace("/", "");

		if (command.equalsIgnoreCase("broadcast")) {
			// Cancelling happens before the permission and usage checks, so the command is
			// consumed even when it is rejected.
			event.setCancelled(true);

			ConfigHandler config = easyBroadcast.getConfiguration();

			// Permission check
			if (!sender.hasPermission(config.permission)) {
				sender.sendMessage("&cYou don't have the permission to perfom that command.".replace("&", "§"));
				return;
			}
			
			// Broadcast message check
			if (args.length < 2) {
				sender.sendMessage("&cUsage: /broadcast <message>".replace("&", "§"));
				return;
			}

			// Sending broadcast
			StringBuilder sb = new StringBuilder();
		    String prefix = "";
		    // Rejoins args[1..] with single spaces; "/broadcast Hi  there" splits into "Hi", "",
		    // "there", which rejoin as "Hi  there".
		    for (int i = 1; i < args.length; i++)
		    {
		        sb.append(prefix);
		        prefix = " ";
		        sb.append(args[i]);
		    }
			
			// Only the message text is converted here, because config.prefix was already converted
			// when it was loaded.
			String message = config.prefix + " " + sb.toString().replace("&", "§");
			Bukkit.broadcastMessage(message);
		}
	}
	
	public EasyBroadcast getEasyBroadcast() {
		return this.easyBroadcast;
	}
}
