// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	protected Map<?, ?> root = new LinkedHashMap<>();

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map<?, ?> map)) {
				return null;
			}
			value = map.get(key);
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		// Lists and maps give null here, unlike Bukkit's getString, which returns their toString.
		return value == null || value instanceof Map || value instanceof List ? null : value.toString();
	}

	public List<Map<?, ?>> getMapList(String path) {
		List<Map<?, ?>> maps = new ArrayList<>();
		if (get(path) instanceof List<?> list) {
			for (Object item : list) {
				if (item instanceof Map<?, ?> map) {
					maps.add(map);
				}
			}
		}
		return maps;
	}
}
