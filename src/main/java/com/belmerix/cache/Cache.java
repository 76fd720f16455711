package com.belmerix.cache;

import com.belmerix.Chronometer;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Represents a basic fetch-only cache.
 */
public class Cache<K, V> {
    
    private final Map<K, V> data = new HashMap<>();
    private final Function<K, V> supplier;
    
    private int cacheHits = 0;
    private int cacheRequests = 0;
    
    private int fetchCount = 0;
    private Duration cumulativeFetchDuration = Duration.ZERO;
    
    //===========================================================================================================
    
    public Cache(Function<K, V> supplier) {
        this.supplier = supplier;
    }
    
    //===========================================================================================================
    
    public synchronized V get(K key) {
        cacheRequests++;
        
        V value = data.get(key);
        if (value != null) {
            cacheHits++;
            return value;
        }
        
        // Not in cache - Fetch it and store it
        value = fetch(key);
        data.put(key, value);

        return value;
    }
    
    protected V fetch(K key) {
        // Fetch the object and time the operation
        // This is the place where subclasses should keep track of fetch operations
        Chronometer chronometer = new Chronometer();
        
        V value = supplier.apply(key);

        cumulativeFetchDuration = cumulativeFetchDuration.plus(chronometer.lap());
        fetchCount++;
        
        return value;
    }
    
    /**
     * Maually remove 1 key from cache
     * @param key object to remove from cache
     * @return last value associated to key, if there was any
     */
    public synchronized V remove(K key) {
        return data.remove(key);
    }
    
    
    //===========================================================================================================
    
    public Duration getAverageFetchTime() {
        return fetchCount == 0 ? Duration.ZERO : cumulativeFetchDuration.dividedBy(fetchCount);
    }
    
    public synchronized String getStats() {
        Duration averageFetchTime = getAverageFetchTime();
        long averageFetchTimeMs = averageFetchTime.toMillis();
        
        long timeGainedMs = cacheHits * averageFetchTimeMs;
        Duration timeGained = Duration.of(timeGainedMs, ChronoUnit.MILLIS);
        
        return String.format(
                "%d/%d hits (%d%%). Average fetch time : %s. Total time gained : %s.",
                cacheHits,
                cacheRequests,
                cacheRequests == 0 ? 0 : cacheHits * 100 / cacheRequests,
                Chronometer.formatDuration(averageFetchTime), 
                Chronometer.formatDuration(timeGained));
    }
    
}
