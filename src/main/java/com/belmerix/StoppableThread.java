package com.belmerix;

public abstract class StoppableThread extends Thread {

    private volatile boolean stopRequested = false;

    public abstract void run();

    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Notify the thread that it should end it's activity.
     * Subclasses should check isStopRequested() regularly, and terminate if necessary.
     */
    public void requestStop() {
        // The flag is set before notifyAll, so a thread waiting on this object sees it when it
        // wakes.
        this.stopRequested = true;
        synchronized (this) {
            this.notifyAll();
        }
    }
}
