/*
 * Runs the built EasyBroadcast jar in the stub CraftServer and checks the chat lines that players
 * receive. setUp copies the jar into a fresh plugins folder, makes alice the only operator,
 * captures System.out and loads the plugin. type sends one "<player> <line>" and returns all
 * output since setUp, while restart edits config.yml text and reloads. The updater test routes
 * HTTP through a local server used as a proxy.
 */
package fr.alveno.easy.broadcast;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;

import org.bukkit.craftbukkit.v1_8_R3.*;
import org.junit.*;
import org.junit.rules.*;

public class EasyBroadcastTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private File config;

	@Before
	public void setUp() throws Exception {
		File plugins = folder.newFolder("plugins");
		// Requires target/EasyBroadcast-1.0.jar to be built beforehand, because the server loads
		// only .jar files from this folder.
		Files.copy(Paths.get("target/EasyBroadcast-1.0.jar"), plugins.toPath().resolve("EasyBroadcast.jar"));
		config = new File(plugins, "EasyBroadcast/config.yml");
		// alice is the only operator, so only she passes permission checks in the Player stub.
		server = new CraftServer(plugins, "alice");
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server.reload();
	}

	// restarts with one value of the default config changed
	private void restart(String from, String to) throws Exception {
		// Replaces every occurrence; if from is absent, the file is rewritten unchanged and the
		// test silently runs on defaults.
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), UTF_8).replace(from, to).getBytes(UTF_8));
		server.reload();
	}

	private String type(String line) throws Exception {
		server.type(line);
		// Output accumulates, so earlier replies appear too: in the second test, bob's "Unknown
		// command." comes before the broadcast lines.
		return out.toString("UTF-8");
	}

	@Test
	public void firstStartWritesDefaultConfigAndReloads() throws Exception {
		assertEquals("[alice] §6[Broadcast]§r hi\n", type("alice /broadcast hi"));
	}

	@Test
	public void broadcastsToEveryOnlinePlayer() throws Exception {
		// bob's plain chat is not cancelled, and it registers him before alice, so the broadcast
		// reaches him first.
		type("bob hello");
		assertEquals("[bob] Unknown command.\n[bob] §6[Broadcast]§r Hello §aworld\n[alice] §6[Broadcast]§r Hello §aworld\n",
				type("alice /broadcast Hello &aworld"));
	}

	@Test
	public void refusesWithoutPermissionOrMessage() throws Exception {
		type("bob /broadcast hi");
		assertEquals("[bob] §cYou don't have the permission to perfom that command.\n[alice] §cUsage: /broadcast <message>\n",
				type("alice /broadcast"));
	}

	@Test
	public void disabledLeavesCommandToServer() throws Exception {
		restart("enable: true", "enable: false");
		assertEquals("[alice] Unknown command.\n", type("alice /broadcast hi"));
	}

	@Test
	public void updaterDownloadsOnlyNewerVersion() throws Exception {
		// A one-element array lets the handler see the version that is changed after the first
		// check.
		String[] latest = {"1.0"};
		HttpServer mirror = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mirror.createContext("/", exchange -> {
			// the latest version, or as a jar its own path
			String path = exchange.getRequestURI().getPath();
			// A .txt request gets the version text, and any other request echoes its own path, so
			// a saved jar shows which URL was fetched.
			byte[] body = (path.endsWith(".txt") ? latest[0] : path).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mirror.start();
		// HTTP connections opened through java.net.URL honor these properties, so their requests
		// reach the mirror whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mirror.getAddress().getPort());
		try {
			restart("updater: false", "updater: true");
			File updater = new File(folder.getRoot(), "plugins/Updater");
			// Latest "1.0" is not newer, so nothing is downloaded and no Updater folder appears.
			assertFalse(updater.exists());
			latest[0] = "2.0";
			server.reload();
			String jar = "EasyBroadcast-1.8-2.0.jar";
			assertEquals("/Downloads/" + jar, new String(Files.readAllBytes(new File(updater, jar).toPath()), UTF_8));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			mirror.stop(0);
		}
	}

	@Test
	public void saveWritesBackLoadedConfig() throws Exception {
		// After the file is emptied, saving writes the plugin's loaded settings back, so the
		// reload still finds them.
		Files.write(config.toPath(), new byte[0]);
		((EasyBroadcast) server.getPluginManager().getPlugin("EasyBroadcast")).getConfiguration().save();
		server.reload();
		assertEquals("[alice] §6[Broadcast]§r hi\n", type("alice /broadcast hi"));
	}
}
