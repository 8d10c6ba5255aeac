/*
 * Particle burst: fire seeds every spark at the set position with a random velocity and resets its
 * lifetime, then each render call draws the sparks and moves them until twelve frames have passed.
 * setPosition must come before fire, since fire copies the position into each spark.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//闪光: 从一点向四周飞散的火花, 渐渐消失
public final class Sparkle {
    private static final int LIFE = 12;
    private static final Random random = new Random();

    public int color;
    private int x;
    private int y;
    //1 = 火花受重力下落
    private int mode;
    private int size;
    private Image image;
    private float[] sparkX;
    private float[] sparkY;
    private float[] speedX;
    private float[] speedY;
    private int life;

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    //在当前位置放出 count 个火花; kind 为火花大小, image 不为 null 时用图片画火花
    public void fire(byte kind, int count, Image image) {
        this.size = kind * 3;
        this.image = image;
        sparkX = new float[count];
        sparkY = new float[count];
        speedX = new float[count];
        speedY = new float[count];
        for (int i = 0; i < count; i++) {
            sparkX[i] = x;
            sparkY[i] = y;
            // nextInt() % 6 can be negative, so horizontal speed lies in -5..5 and vertical speed
            // in -8..2.
            speedX[i] = random.nextInt() % 6;
            speedY[i] = random.nextInt() % 6 - 3;
        }
        life = LIFE;
    }

    public void render(Graphics g) {
        if (life <= 0) {
            return;
        }
        g.setColor(color);
        for (int i = 0; i < sparkX.length; i++) {
            int sx = (int) sparkX[i];
            int sy = (int) sparkY[i];
            if (image != null) {
                g.drawImage(image, sx, sy, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // The cross shrinks with remaining life: kind 2 gives size 6, and at life 6 the
                // arm is 6*6/12 = 3 pixels.
                int arm = size * life / LIFE;
                g.drawLine(sx - arm, sy, sx + arm, sy);
                g.drawLine(sx, sy - arm, sx, sy + arm);
            }
            // Sparks move after they are drawn, so the first frame shows every spark at the
            // origin.
            sparkX[i] += speedX[i];
            sparkY[i] += speedY[i];
            // In mode 1, vertical speed grows by one pixel per frame.
            if (mode == 1) {
                speedY[i] += 1;
            }
        }
        // Before the first fire, life is zero, so render returns early and never reads the null
        // arrays.
        life--;
    }
}
