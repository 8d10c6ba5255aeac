package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.choose;
import static unnamed.Phone.field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import main.AppMIDlet;

/** In a JVM of its own (surefire does not reuse forks): after Exit the MIDlet is gone. */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        // Menu item 6 is Exit. MIDlet's private destroyed flag shows that the MIDlet ended.
        choose(6);
        assertEquals(Boolean.TRUE, field(MIDlet.class, AppMIDlet.midlet, "destroyed"));
    }
}
