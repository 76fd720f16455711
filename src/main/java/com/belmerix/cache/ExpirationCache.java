/*
 * Extends the fetch-on-miss cache so that entries left unused for longer than timeout are evicted.
 * Each fetch registers an Expirable with the shared manager thread. get stamps the access time,
 * and remove clears both the stamp and the value.
 */
package com.belmerix.cache;

import com.belmerix.Expirable;
import com.belmerix.ExpirableObjectsManagerThread;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class ExpirationCache<K, V> extends Cache<K, V> {
    
    /**
     * Delay before a cached value expires, between 2 uses.
     */
    private final Duration timeout;
    private final Map<K, Long> lastAccessMap = new HashMap<>();
    
    //===========================================================================================================
    
    public ExpirationCache(Duration timeout, Function<K, V> supplier) {
        super(supplier);
        this.timeout = timeout;
    }
    
    //===========================================================================================================

    @Override
    protected V fetch(K key) {
        V value = super.fetch(key);
        // The stamp for a new key is written only after this returns, inside the synchronized get,
        // so an isExpired call from another thread, which locks the same cache, waits until the
        // stamp is set.
        ExpirableObjectsManagerThread.getInstance().register(new Expirable() {
            @Override
            public void onExpire() {
                remove(key);
            }
            @Override
            public boolean isExpired() {
                // Remove after timeout; a key without access time was already removed
                synchronized (ExpirationCache.this) {
                    Long lastAccess = lastAccessMap.get(key);
                    // With a 30 s timeout and a last access at time t, the entry counts as expired
                    // from t + 30000 ms; each get moves t forward.
                    return lastAccess == null || System.currentTimeMillis() >= lastAccess + timeout.toMillis();
                }
            }
        });
        
        return value;
    }
    
    @Override
    public synchronized V get(K key) {
        V value = super.get(key);
        
        // Everytime a value is accessed, its expiration date is delayed
        lastAccessMap.put(key, System.currentTimeMillis());
        
        return value;
    }
    
    @Override
    public synchronized V remove(K key) {
        lastAccessMap.remove(key);
        return super.remove(key);
    }
    
}
