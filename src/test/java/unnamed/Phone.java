/*
 * Boots the game inside MicroEmulator's no-UI device and lets tests drive it by hand on their own
 * thread. frames calls the canvas's paint, press and hold call its key handlers, and field reads
 * private state by reflection. Static initialisation does the boot, so any first use of Phone,
 * even frames(0), starts the MIDlet once per JVM; later calls act on that running game.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import main.AppMIDlet;
import main.AppState;

/** The game started in MicroEmulator's no-UI device, driven frame by frame. */
public final class Phone {
    /**
     * These are the codes the game reads as arrows, fire and soft keys; FrameTest pairs each with
     * its keypad key.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Initialised in this order, so start() boots the game before g is taken from its off-screen
     * image.
     */
    private static final Image screen = start();
    public static final Graphics g = screen.getGraphics();

    private static Image start() {
        final DisplayComponent component = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                // Class loader names carry no leading slash, so /x.png is looked up as x.png on
                // the class path.
                return Phone.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common host = new Common(context) {
            {
                // The record store is kept in memory, so saved scores last only for this JVM.
                initParams(new ArrayList(Arrays.asList("--rms", "memory")),
                        new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
                try {
                    // Application properties, such as the Scoreboard-URL that ScoreboardData
                    // reads, come from this file in the working directory.
                    jad.read(new FileInputStream("snowboard.jad"));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // Set before startApp runs; the tests advance the canvas themselves through frames.
        RepaintCanvas.paused = true;
        try {
            // startApp is protected in MIDlet, so it is called by reflection on a new AppMIDlet.
            Method startApp = MIDlet.class.getDeclaredMethod("startApp");
            startApp.setAccessible(true);
            startApp.invoke(new AppMIDlet());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Every frame paints into this 240 by 260 image's Graphics, and nothing reads the pixels.
        return Image.createImage(240, 260);
    }

    /** One tick of the canvas: update and draw the current screen. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // paint runs on the calling thread, so the ticks are done when frames returns.
            AppMIDlet.canvas.paint(g);
        }
    }

    public static Screen current() {
        return (Screen) field(RepaintCanvas.class, null, "currentScreen");
    }

    /** A private field of the game's own state, read as a player would read it off the screen. */
    public static Object field(Class type, Object owner, String name) {
        try {
            // owner is null for static fields. Any reflection failure becomes a RuntimeException
            // that fails the test.
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The current music's player, swapped for one that notes its calls; this host plays no music. */
    public static List<String> music() throws Exception {
        final List<String> calls = new ArrayList<String>();
        java.lang.reflect.Field player = AudioLoader.class.getDeclaredField("player");
        player.setAccessible(true);
        // Replaces the player inside AppState.audioPlayer; every call on the proxy is noted by
        // name and answers null.
        player.set(AppState.audioPlayer, Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        return calls;
    }

    /** The main menu, fresh, with its arrow on Start Game. */
    public static MenuScreen menu() {
        // Replacing AppState.menuScreen lets tests compare the current screen with this same
        // instance.
        AppState.menuScreen = new MenuScreen();
        RepaintCanvas.setScreen(AppState.menuScreen);
        return AppState.menuScreen;
    }

    /** From the main menu: down n times, then fire. */
    public static void choose(int item) {
        // A fresh menu starts at index 0, so the item number is the number of DOWN presses.
        menu();
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    public static void press(int keyCode) {
        // Sends no keyReleased; hold, or a direct keyReleased call, is needed to let the key go.
        AppMIDlet.canvas.keyPressed(keyCode);
        frames(1);
    }

    public static void hold(int keyCode, int frames) {
        AppMIDlet.canvas.keyPressed(keyCode);
        frames(frames);
        AppMIDlet.canvas.keyReleased(keyCode);
    }

    private Phone() {
    }
}
