// 替身：Bukkit 的文件配置（org.bukkit.configuration.file.FileConfiguration）。
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    public abstract void load(Reader reader) throws IOException;
}
