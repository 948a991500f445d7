// 替身：Sponge API 7 的实体（org.spongepowered.api.entity.Entity）。
package org.spongepowered.api.entity;

public interface Entity {
}
