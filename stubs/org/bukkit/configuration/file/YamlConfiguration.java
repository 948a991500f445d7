// 替身：Bukkit 的 YAML 配置（org.bukkit.configuration.file.YamlConfiguration），由 snakeyaml 读取（UTF-8）。
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public void load(Reader reader) throws IOException {
        Object loaded = new Yaml().load(reader);
        // A document that is not a map gives an empty config here, whereas Bukkit throws
        // InvalidConfigurationException.
        map = loaded instanceof Map ? (Map<?, ?>) loaded : new LinkedHashMap<>();
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (Exception e) {
            System.out.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
