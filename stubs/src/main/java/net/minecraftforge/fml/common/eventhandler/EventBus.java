// Stand-in for Forge 1.12.2 EventBus: @SubscribeEvent methods, dispatched by event class and
// superclasses, in priority order, skipping cancelled events unless receiveCanceled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final Map<Class<?>, List<Listener>> cache = new ConcurrentHashMap<Class<?>, List<Listener>>();

    private static final class Listener {
        final Object owner;
        final Method method;
        final Class<?> type;
        final Type generic;
        final SubscribeEvent info;

        Listener(Object owner, Method method) {
            this.owner = owner;
            this.method = method;
            type = method.getParameterTypes()[0];
            Type p = method.getGenericParameterTypes()[0];
            Type g = p instanceof ParameterizedType ? ((ParameterizedType) p).getActualTypeArguments()[0] : null;
            generic = g instanceof ParameterizedType ? ((ParameterizedType) g).getRawType() : g instanceof Class ? g : null;
            info = method.getAnnotation(SubscribeEvent.class);
        }
    }

    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : statics ? type.getDeclaredMethods() : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation but requires a single Event argument");
            m.setAccessible(true);
            // Registering the same object twice adds its handlers again, so each one fires twice;
            // Forge ignores a repeated register of the same target.
            listeners.add(new Listener(statics ? null : target, m));
        }
        cache.clear();
    }

    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target || target instanceof Class && l.owner == null && l.method.getDeclaringClass() == target);
        cache.clear();
    }

    private List<Listener> listenersFor(Class<?> eventType) {
        List<Listener> list = cache.get(eventType);
        if (list == null) {
            list = new ArrayList<Listener>();
            for (Listener l : listeners) if (l.type.isAssignableFrom(eventType)) list.add(l);
            list.sort(Comparator.comparing(l -> l.info.priority()));
            cache.put(eventType, list);
        }
        return list;
    }

    public boolean post(Event event) {
        Type generic = event instanceof GenericEvent ? ((GenericEvent<?>) event).getGenericType() : null;
        for (Listener l : listenersFor(event.getClass())) {
            if (event.isCanceled() && !l.info.receiveCanceled()) continue;
            if (generic != null && l.generic != null && l.generic != generic) continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                // The failure is rethrown without logging; Forge first hands it to the bus
                // exception handler and then rethrows.
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
