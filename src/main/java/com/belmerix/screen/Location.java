/*
 * Immutable screen position whose two coordinates are public final fields, also returned by
 * getters.
 */
package com.belmerix.screen;

public class Location
{
    public final int x;
    public final int y;

    public Location(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }
}
