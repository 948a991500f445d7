// 替身：Bukkit 的 plugin.yml 描述（org.bukkit.plugin.PluginDescriptionFile）。
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        map = (Map<String, Object>) new Yaml().load(stream);
    }

    public PluginDescriptionFile(String name, String version, String mainClass) {
        map = new HashMap<>();
        map.put("name", name);
        map.put("version", version);
        map.put("main", mainClass);
    }

    public String getName() {
        // A missing key gives the text null here, whereas Bukkit rejects a plugin.yml that lacks
        // name, version or main.
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) map.get("commands");
        return commands == null ? new HashMap<>() : commands;
    }
}
