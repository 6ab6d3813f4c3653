// Stand-in for Bukkit's FileConfiguration: the top-level keys of a YAML file, written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<>();

	public String getString(String path) {
		Object v = values.get(path);
		return v == null ? null : v.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public boolean isList(String path) {
		return values.get(path) instanceof List;
	}

	public List<String> getStringList(String path) {
		List<String> l = new ArrayList<>();
		if (isList(path))
			for (Object o : (List<?>) values.get(path))
				l.add(String.valueOf(o));
		return l;
	}

	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	/**
	 * Parent folders are not created here, while Bukkit's save creates them before writing.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, w);
		}
	}
}
