// Stand-in for REI's (shedaniel math) Rectangle: an integer area on screen, holding x <= px < x + width.
package me.shedaniel.math;

/**
 * Keeps only the fields and a few methods of REI's Rectangle; its other helpers, such as getMaxX,
 * are absent here.
 */
public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getCenterX() { return x + width / 2; }

    public int getCenterY() { return y + height / 2; }

    public boolean contains(double px, double py) { return px >= x && py >= y && px < x + width && py < y + height; }

    @Override
    public boolean equals(Object o) { return o instanceof Rectangle r && r.x == x && r.y == y && r.width == width && r.height == height; }

    @Override
    public int hashCode() { return ((x * 31 + y) * 31 + width) * 31 + height; }

    @Override
    public String toString() { return "Rectangle[" + x + "," + y + " " + width + "x" + height + "]"; }
}
