package com.dormelin.ppsplayer;

import java.util.HashMap;

/**
 * A HashMap whose operations are synchronized on the map, for the player's request tables that the
 * native callback thread and the app threads share.
 */
public class MySynchronizedHashMap<K, V> {

    private final HashMap<K, V> map = new HashMap<>();

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V putIfAbsent(K key, V value) {
        V old = map.get(key);
        if (old == null) {
            map.put(key, value);
        }
        return old;
    }

    public synchronized V remove(Object key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    /**
     * Replaces the value of a present key with function(key, value) and returns it; a null result
     * removes the key. Returns null, calling nothing, when the key is absent.
     */
    public synchronized V myComputeIfPresent(K key, BiFunction<K, V, V> function) {
        V old = map.get(key);
        if (old == null) {
            return null;
        }
        V value = function.apply(key, old);
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
        return value;
    }

    public interface BiFunction<T, U, R> {
        R apply(T t, U u);
    }
}
