/*
 * Immutable integer rectangle given by a top-left corner and a size, with constructors that can
 * normalize negative sizes. Scaling and offsetting return new Areas rather than changing this one.
 * Areas convert to an AWT Rectangle and answer point containment.
 */
package com.belmerix.screen;

import java.awt.Rectangle;
import java.util.Objects;

public class Area
{
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public Area(Location position, int width, int height, boolean normalize)
    {
        this(position.x, position.y, width, height, normalize);
    }

    public Area(Location position, int width, int height)
    {
        this(position.x, position.y, width, height);
    }

    public Area(int x, int y, int width, int height)
    {
        this(x, y, width, height, false);
    }

    /**
     * With normalize set, a negative size moves the origin back and flips the sign, e.g. x=10,
     * width=-4 gives x=6, width=4; otherwise negative sizes are stored as given.
     */
    public Area(int x, int y, int width, int height, boolean normalize)
    {
        if(normalize && width < 0)
        {
            this.x = x + width;
            this.width = -width;
        }
        else
        {
            this.x = x;
            this.width = width;
        }

        if(normalize && height < 0)
        {
            this.y = y + height;
            this.height = -height;
        }
        else
        {
            this.y = y;
            this.height = height;
        }
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public Area scale(float factor)
    {
        return scale(factor, factor);
    }

    /**
     * Each value is multiplied and rounded on its own, e.g. x=3, width=5 at 1.5 gives x=5 and
     * width=8 (4.5 and 7.5 round up); the result is not normalized.
     */
    public Area scale(float factorX, float factorY)
    {
        return new Area(
            Math.round(this.x * factorX),
            Math.round(this.y * factorY),
            Math.round(this.width * factorX),
            Math.round(this.height * factorY)
        );
    }

    public Location getLocation()
    {
        return new Location(this.x, this.y);
    }

    public Location getCenter()
    {
        // Integer division truncates, so an odd size puts the centre toward the origin: width 5
        // gives offset 2.
        return atOffset(this.width / 2, this.height / 2);
    }

    public Location atOffset(int x, int y)
    {
        return new Location(this.x + x, this.y + y);
    }

    public Area withOffset(Location offset)
    {
        return withOffset(offset.x, offset.y);
    }

    public Area withOffset(int dx, int dy)
    {
        return new Area(
            this.x + dx,
            this.y + dy,
            this.width,
            this.height
        );
    }

    /**
     * Left and top edges count as inside, right and bottom edges do not; a zero or negative size
     * contains no point.
     */
    public boolean contains(Location location)
    {
        return (location.x >= this.x && location.y >= this.y && location.x < this.x + this.width && location.y < this.y + this.height);
    }

    public Rectangle toRectangle()
    {
        return new Rectangle(this.x, this.y, this.width, this.height);
    }

    @Override
    public String toString()
    {
        return String.format("[x=%d,y=%d,width=%d,height=%d]", this.x, this.y, this.width, this.height);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.x, this.y, this.width, this.height);
    }
}
