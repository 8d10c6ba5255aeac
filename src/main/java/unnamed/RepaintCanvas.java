/*
 * Runs the app's single drawing canvas. A thread started in the constructor requests a repaint
 * about every 60 ms, and paint updates and then renders whichever Screen setScreen last installed.
 * While that screen's ready flag is false and backBuffer exists, paint draws a ScreenTransition
 * instead and skips update, and key events are dropped. A screen must be installed before the
 * first paint or key event, because currentScreen is read directly.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RepaintCanvas extends Canvas implements Runnable {
    //当前界面
    private static Screen currentScreen;
    //线程
    private static Thread repaintThread;
    //界面背景图/临时图片副本
    public static Image backBuffer;
    public static Image transitionImage;
    //暂停状态/加载状态
    public static boolean paused = false;
    private static boolean running = false;
    private static boolean loading = false;

    private byte instanceCount = 0;

    public abstract void init();

    public final void initScreen() {
        init();
    }

    public final void resetScreen() {
        currentScreen = null;
    }

    //重绘
    protected void paint(Graphics g) {
        final Screen screen = currentScreen;
        Screen activeScreen;
        if (!screen.ready && RepaintCanvas.backBuffer != null) {
            //如果当前界面未准备好且有背景图,绘制一个“过渡效果”，而不是直接画当前界面。
            activeScreen = currentScreen;
            //绘制过渡背景图
            activeScreen.ready = ScreenTransition.drawTransition(g, RepaintCanvas.backBuffer, RepaintCanvas.transitionImage);
            // Returning here skips update, so the screen's logic stays frozen until drawTransition
            // returns true.
            return;
        }
        activeScreen = currentScreen;
        //更新当前界面内容
        activeScreen.update();
        //绘制当前界面
        activeScreen.render(g);
    }

    //按键处理(按下)
    public void keyPressed(final int keyCode) {
        final Screen screen = currentScreen;
        final int pressedKey = keyCode;
        Screen activeScreen;
        // Key presses are dropped during a transition, matching paint.
        if (!screen.ready && RepaintCanvas.backBuffer != null) {
            return;
        }
        //当前界面处理
        activeScreen = currentScreen;
        activeScreen.handleKey(pressedKey);
    }

    //按键处理(释放)
    public void keyReleased(final int keyCode) {
        final Screen screen = currentScreen;
        final int releasedKey = keyCode;
        Screen activeScreen;
        if (!screen.ready && RepaintCanvas.backBuffer != null) {
            return;
        }
        activeScreen = currentScreen;
        activeScreen.handleKeyRelease(releasedKey);
    }

    public static void setScreen(final Screen pendingScreen) {
        // Null or the already current screen is ignored, so selecting the same screen again does
        // not reload it.
        if (pendingScreen == null) {
            return;
        }
        final Screen nextScreen = pendingScreen;
        final Screen currentScreen = RepaintCanvas.currentScreen;
        if (pendingScreen == currentScreen) {
            return;
        }
        if (currentScreen != null) {
            //设置过渡图大小
            RepaintCanvas.transitionImage = Image.createImage(240, 260);
            //绘制过渡背景图
            currentScreen.render(RepaintCanvas.transitionImage.getGraphics());
            final Screen screen = currentScreen;
            //卸载当前界面
            screen.leave();
            //回收内存
            System.gc();
        }
        nextScreen.enter();
        nextScreen.ready = true;
        //第一次绘制新界面内容
        RepaintCanvas.backBuffer = Image.createImage(240, 260);
        // backBuffer holds the new screen's first frame; together with transitionImage it feeds
        // drawTransition.
        nextScreen.render(RepaintCanvas.backBuffer.getGraphics());
        //设置新界面
        RepaintCanvas.currentScreen = nextScreen;
    }


    protected RepaintCanvas() {
        instanceCount++;
        if (instanceCount > 1) {
            throw new IllegalStateException("can not create more than one RepaintCanvas object!");
        }
        repaintThread = new Thread(this);
        repaintThread.start();
    }

    //绘制循环
    public void run() {
        final Canvas c = this;
        // Flushes pending repaints, then requests the first frame before the loop starts.
        super.serviceRepaints();
        c.repaint();
        while (true) {
            while (!paused) {
                //记录当前时间
                long time = System.currentTimeMillis();
                //触发绘制
                c.repaint();
                // Pads each cycle to 60 ms with a 10 ms floor: 15 ms elapsed sleeps 45 ms, and 55
                // ms elapsed sleeps 10 ms.
                long n = 60L - (System.currentTimeMillis() - time);
                //保证线程休眠时间不会小于10ms。
                if (n < 10L) {
                    n = 10L;
                }
                if (n > 0L) {
                    try {
                        //绘制间隔60ms
                        Thread.sleep(n);
                    } catch (InterruptedException ex) {
                    }
                }
            }
            // While paused, no repaints are requested; the thread checks the flag again every 60
            // ms.
            try {
                Thread.sleep(60L);
            } catch (InterruptedException ex) {
            }
        }
    }
}
