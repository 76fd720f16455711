/*
 * Runs one shared daemon thread that scans registered Expirable objects about every ten seconds,
 * removing each one whose isExpired returns true and then calling its onExpire. Callers get the
 * instance through getInstance, which starts the thread if it is not alive. Any thread may
 * register objects into the concurrent queue, and cleanupNow wakes the thread early for an
 * immediate scan.
 */
package com.belmerix;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

public class ExpirableObjectsManagerThread extends Thread {
    
    /**
     * A concurrent deque lets register add while run iterates; its weakly consistent iterator does
     * not throw on concurrent changes.
     */
    private final Queue<Expirable> objects = new ConcurrentLinkedDeque<Expirable>();
    private final long cleanupIntervalMs = TimeUnit.SECONDS.toMillis(10);
    
    private static final ExpirableObjectsManagerThread INSTANCE = new ExpirableObjectsManagerThread();
    
    
    //===========================================================================================================
    
    private ExpirableObjectsManagerThread() {
        super("ExpirableObjectsManagerThread");
        super.setDaemon(true);
        // NORM_PRIORITY is 5, so this yields priority 1, the lowest.
        super.setPriority(NORM_PRIORITY - 4);
    }
    
    public static ExpirableObjectsManagerThread getInstance() {
        // The outer check skips locking once running; the inner check under the lock stops two
        // first callers from both calling start.
        if (!INSTANCE.isAlive()) {
            synchronized (INSTANCE) {
                if (!INSTANCE.isAlive()) {
                    INSTANCE.start();
                }
            }
        }
        return INSTANCE;
    }
    
    
    //===========================================================================================================
    
    /**
     * Register the given Expirable to the list of objects to check for expiration.
     * 
     * @param expirable the object to check for expiration
     */
    public void register(Expirable expirable) {
        this.objects.add(expirable);
    }
    
    /**
     * Wake the thread up so that it runs a cleanup now.
     */
    public void cleanupNow() {
        synchronized (this) {
            // Holding the monitor is required for notify; if the thread is mid-scan rather than
            // waiting, the wake-up is lost.
            this.notify();
        }
    }
    
    
    
    //===========================================================================================================
    
    @Override
    public void run() {
        while (true) {
            // Check objects expiration
            int count = 0;
            for (Iterator<Expirable> it = objects.iterator(); it.hasNext(); ) {
                Expirable object = it.next();
                if (object.isExpired()) {
                    // Removing before onExpire means a later scan never expires the same object
                    // again.
                    it.remove();
                    object.onExpire();
                    count++;
                }
            }
            if (count != 0) {
                System.out.println(String.format("Cleaned %d expirable objects...", count));
            }
            
            // Sleep for a while, or wait to be resumed manually
            try {
                synchronized (this) {
                    // The wait releases the monitor and returns after 10000 ms or when cleanupNow
                    // notifies.
                    this.wait(cleanupIntervalMs);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
