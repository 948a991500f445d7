// 替身：Sponge API 7 的事件管理器（org.spongepowered.api.event.EventManager）：按事件类型及其父类型调用 @Listener 方法；post 返回事件最后是否被取消。
package org.spongepowered.api.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    public void registerListeners(Object plugin, Object obj) {
        for (Method method : obj.getClass().getMethods()) {
            // Only one-parameter methods are taken and listener order is ignored, while Sponge
            // also accepts extra filter-annotated parameters and sorts listeners by Order.
            if (method.isAnnotationPresent(Listener.class) && method.getParameterCount() == 1) {
                listeners.add(new Object[]{obj, method});
            }
        }
    }

    public boolean post(Event event) {
        for (Object[] listener : listeners) {
            Method method = (Method) listener[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener[0], event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }
}
