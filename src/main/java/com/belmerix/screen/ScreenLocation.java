/*
 * Location tagged with the Screen it lies on; the second constructor copies coordinates from an
 * existing Location.
 */
package com.belmerix.screen;

public class ScreenLocation extends Location
{
    final Screen screen;

    public ScreenLocation(Screen screen, int x, int y)
    {
        super(x, y);
        this.screen = screen;
    }

    public ScreenLocation(Screen screen, Location location)
    {
        this(screen, location.getX(), location.getY());
    }

    public Screen getScreen()
    {
        return this.screen;
    }
}
