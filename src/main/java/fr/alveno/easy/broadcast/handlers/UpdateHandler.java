/*
 * Checks a remote text file for a newer plugin version that matches the server's game version, and
 * downloads the matching jar into an Updater folder. The constructor derives the game version and
 * paths. update() first runs the check, which stores latestVersion, then the download, which puts
 * that value in the file name. A failed check returns false without logging. A failed download
 * logs a warning, and neither step throws.
 */
package fr.alveno.easy.broadcast.handlers;

import fr.alveno.easy.broadcast.EasyBroadcast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class UpdateHandler {

	private static final int BYTE_SIZE = 1024;
	private EasyBroadcast easyBroadcast;
	private String downloadLink;
	private File updaterDirectory;
	private String minecraftVersion;
	private String latestVersion;

	public UpdateHandler(File file, EasyBroadcast easyBroadcast) {
		this.easyBroadcast = easyBroadcast;

		minecraftVersion = easyBroadcast.getServer().getClass().getPackage().getName();
		// Takes the last segment of the server package name: "v1_8_R3" loses "v" and "_R3" to give
		// "1_8", then becomes "1.8".
		minecraftVersion = minecraftVersion.substring(minecraftVersion.lastIndexOf('.') + 1).replaceAll("^v|_R.*", "")
				.replace("_", ".");
		System.out.println(minecraftVersion);

		downloadLink = "http://plugins.example/Downloads/";
		// The data folder's parent is used, so Updater sits beside the plugin's own folder rather
		// than inside it.
		updaterDirectory = new File(easyBroadcast.getDataFolder().getParentFile(), "Updater");
	}

	public EasyBroadcast getEasyBroadcast() {
		return this.easyBroadcast;
	}

	public void update() {
		if (isUpdateAvailable()) {
			if (downloadLink != null) {
				downloadUpdate("EasyBroadcast-" + minecraftVersion + "-" + latestVersion + ".jar");
			}
		}
	}

	private boolean isUpdateAvailable() {
		easyBroadcast.getLogger().info("Checking for update ...");

		// For game version 1.8, this reads "latest-1.8.txt" under downloadLink.
		String link = downloadLink + "latest-" + minecraftVersion + ".txt";

		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(link).openStream()))) {
			String inputLine = "";
			// Each line overwrites the previous one, so only the last line becomes latestVersion.
			while ((inputLine = in.readLine()) != null) {
				latestVersion = inputLine;
			}

			String localVersion = easyBroadcast.getDescription().getVersion();

			// Versions compare as decimals, so "1.10" parses as 1.1 and ranks below "1.9". A
			// non-numeric version throws and is caught below as no update.
			if (Double.parseDouble(localVersion) < Double.parseDouble(latestVersion)) {
				easyBroadcast.getLogger().info("Update available: " + latestVersion);
				return true;
			} else {
				easyBroadcast.getLogger().info("Latest update done: " + latestVersion);
				easyBroadcast.getLogger().info("No Update available");
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private void downloadUpdate(String file) {
		if (!updaterDirectory.exists()) {
			updaterDirectory.mkdir();
		}

		BufferedInputStream in = null;
		FileOutputStream fout = null;

		try {
			URL url = new URL(downloadLink + file);

			// A separate connection is opened just to read the length that the progress
			// percentages below are based on.
			int fileLength = url.openConnection().getContentLength();

			in = new BufferedInputStream(url.openStream());
			File out = new File(updaterDirectory.getAbsolutePath(), file);
			out.createNewFile();
			fout = new FileOutputStream(out);

			byte[] data = new byte[BYTE_SIZE];
			int count;
			long downloaded = 0;

			easyBroadcast.getLogger().info("About to download a new update: " + latestVersion);

			while ((count = in.read(data, 0, BYTE_SIZE)) != -1) {
				downloaded += count;
				fout.write(data, 0, count);
				// After 5120 of 10240 bytes, percent is 50. Only multiples of ten are logged, and
				// consecutive chunks that truncate to the same multiple log it repeatedly.
				int percent = (int) ((downloaded * 100) / fileLength);
				if (percent % 10 == 0) {
					easyBroadcast.getLogger().info(
							"Downloading update: " + percent + "% of " + fileLength + " bytes.");
				}
			}
		} catch (Exception exception) {
			easyBroadcast.getLogger().warning("The updater could not download latest version.");
		} finally {
			// Each stream closes in its own try, so a failure closing the input still lets the
			// output file close.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignored
			}
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
