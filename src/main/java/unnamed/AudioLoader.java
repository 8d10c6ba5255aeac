/*
 * Wraps one MMAPI Player made from a bundled resource with a fixed content type: load replaces the
 * player, play realizes it, applies the shared AppState volume and starts it, and stop halts it.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import main.AppState;

//声音: 读取资源声音并播放
public final class AudioLoader {
    private final String type;
    private Player player;

    public AudioLoader(String type) {
        this.type = type;
    }

    public static AudioLoader load(String path, String type) {
        AudioLoader audio = new AudioLoader(type);
        audio.load(path);
        return audio;
    }

    //手机不支持该类型时 player 为 null, play() 会抛出异常
    public void load(String path) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
        } catch (Exception e) {
            player = null;
        }
    }

    public void play() throws MediaException {
        player.realize();
        VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
        if (volume != null) {
            // volumeLevel is scaled by 20, so level 5 gives the VolumeControl maximum of 100; if
            // the control is absent, the player keeps its default volume.
            volume.setLevel(AppState.volumeLevel * 20);
        }
        player.start();
    }

    /**
     * Unlike play, stop does nothing when the load failed.
     */
    public void stop() throws MediaException {
        if (player != null) {
            player.stop();
        }
    }
}
