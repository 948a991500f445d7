// 替身：Sponge API 7 的插件容器（org.spongepowered.api.plugin.PluginContainer）：插件的资源。
package org.spongepowered.api.plugin;

import java.util.Optional;

import org.spongepowered.api.asset.Asset;

public interface PluginContainer {
    Optional<Asset> getAsset(String name);
}
