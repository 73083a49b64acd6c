// Stand-in for Bukkit's plugin.yml description.
package org.bukkit.plugin;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	/**
	 * A missing key reads as "null" here; Bukkit rejects such a file.
	 */
	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}
}
