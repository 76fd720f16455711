package com.belmerix;

public interface Expirable {

    /**
     * Check if this object is expired, or should expire
     * @return true if this object should be destroyed
     */
    public boolean isExpired();

    public void onExpire();

}
