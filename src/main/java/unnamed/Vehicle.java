/*
 * Holds a colour and its own Sparkle, created with each instance, for a star-pickup burst.
 */
package unnamed;

//取得星星时的闪光效果
public final class Vehicle {
    public int color;
    public Sparkle renderer = new Sparkle();
}
