// Stand-in for REI's (shedaniel math) Point: an integer position on screen.
package me.shedaniel.math;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
