/*
 * Shows a name-entry form for the global scoreboard and fetches the ranking over HTTP on a thread
 * of its own. Submit puts the leaderboard back on the canvas at once, while run calls reset. reset
 * GETs the URL, adding name and score in submit mode, and parses tab-separated rows into two
 * parallel arrays. Screens read those arrays through the static getters, and they stay empty until
 * a fetch succeeds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.AppMIDlet;
import main.AppState;

//全球排行榜: 输入名字提交分数, 读取排名(JAD 属性 Scoreboard-URL)
public final class ScoreboardData extends Form implements CommandListener, Runnable {
    /**
     * Static; setScore sets it before Submit, and it is sent as the score parameter.
     */
    private static int score;
    /**
     * Replaced as whole arrays and never edited in place. They are volatile so the drawing thread
     * sees the arrays the fetching thread stores.
     */
    private static volatile String[] names = new String[0];
    private static volatile String[] scores = new String[0];

    //0 = 只读取排名, 1 = 先提交再读取
    private byte mode;
    private final TextField nameField = new TextField("Name", "", 12, TextField.ANY);
    private final Command submitCommand = new Command("Submit", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 1);

    public ScoreboardData() {
        super("Global Scorecard");
        append(nameField);
        addCommand(submitCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static void setScore(int value) {
        score = value;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    //重新读取排名; 连不上服务器时排名为空
    public void reset() {
        // Cleared first, so a failed or slow fetch shows an empty ranking rather than the previous
        // one.
        names = new String[0];
        scores = new String[0];
        String url = AppMIDlet.midlet.getAppProperty("Scoreboard-URL");
        try {
            if (mode == 1) {
                url += "?name=" + encode(nameField.getString()) + "&score=" + score;
            }
            HttpConnection connection = (HttpConnection) Connector.open(url);
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int c = in.read(); c != -1; c = in.read()) {
                text.write(c);
            }
            in.close();
            connection.close();
            String body = new String(text.toByteArray(), "UTF-8");
            Vector nameRows = new Vector();
            Vector scoreRows = new Vector();
            int from = 0;
            // Each newline-ended row is name, tab, score: "Bo\t900\n" gives Bo and 900. Text after
            // the last newline is dropped. A row without a tab throws, and the catch turns that
            // into an empty ranking.
            for (int end = body.indexOf('\n'); end >= 0; end = body.indexOf('\n', from)) {
                String row = body.substring(from, end);
                int tab = row.indexOf('\t');
                nameRows.addElement(row.substring(0, tab));
                scoreRows.addElement(row.substring(tab + 1));
                from = end + 1;
            }
            String[] rankedScores = new String[scoreRows.size()];
            scoreRows.copyInto(rankedScores);
            String[] rankedNames = new String[nameRows.size()];
            nameRows.copyInto(rankedNames);
            // scores is published before names, so a reader that takes names and then scores never
            // pairs new names with old scores.
            scores = rankedScores;
            names = rankedNames;
        } catch (Exception e) {
            System.out.println("scoreboard: " + e);
        }
    }

    //在后台线程读取排名, 不阻塞界面线程
    public void run() {
        reset();
    }

    public static String[] getNames() {
        return names;
    }

    public static String[] getScores() {
        return scores;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == submitCommand) {
            setMode((byte) 1);
            new Thread(this).start();
            if (AppState.leaderboardScreen == null) {
                AppState.leaderboardScreen = new LeaderboardScreen();
            }
            RepaintCanvas.setScreen(AppState.leaderboardScreen);
        }
        // Every command, Back included, returns the display to the canvas. Submit has by then
        // started the fetch and set the leaderboard screen.
        AppMIDlet.display.setCurrent(AppMIDlet.canvas);
    }

    //名字按 UTF-8 编码: 字母数字原样, 其余字节按 %XX 编码
    private static String encode(String s) throws java.io.UnsupportedEncodingException {
        StringBuffer out = new StringBuffer();
        byte[] bytes = s.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            char c = (char) (bytes[i] & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                // 0x100 | b always has three hex digits, so dropping the first keeps two with a
                // leading zero: a space gives 120, then %20. Every byte of a multi-byte character
                // is escaped this way.
                out.append('%').append(Integer.toHexString(0x100 | (c & 0xFF)).substring(1));
            }
        }
        return out.toString();
    }
}
