/*
 * MIDlet entry point: startApp publishes this MIDlet and its Display in static fields, builds the
 * shared GameCanvas once and shows it, and exit() shuts the application down through those
 * statics.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//主程序
public final class AppMIDlet extends MIDlet {
    public static Display display;
    public static AppMIDlet midlet;
    public static GameCanvas canvas;

    protected void startApp() {
        midlet = this;
        display = Display.getDisplay(this);
        // startApp can run again after a pause, so the canvas and its state are built only on the
        // first call.
        if (canvas == null) {
            canvas = new GameCanvas();
            canvas.initScreen();
        }
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void exit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
