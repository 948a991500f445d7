// 替身：Sponge API 7 的插件资源（org.spongepowered.api.asset.Asset），来自 classpath 的 assets/<插件id>/。
package org.spongepowered.api.asset;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

public class Asset {
    private final URL url;

    public Asset(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    /** 复制到目录中同名文件，已存在则不覆盖 */
    public void copyToDirectory(Path outputDirectory) throws IOException {
        String path = url.getPath();
        Path out = outputDirectory.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (!Files.exists(out)) {
            Files.createDirectories(outputDirectory);
            try (InputStream in = url.openStream()) {
                Files.copy(in, out);
            }
        }
    }
}
