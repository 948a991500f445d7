// 替身：Sponge API 7 的事件基类（org.spongepowered.api.event.impl.AbstractEvent）。
package org.spongepowered.api.event.impl;

import org.spongepowered.api.event.Event;

public abstract class AbstractEvent implements Event {
}
