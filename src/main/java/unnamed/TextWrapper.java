/*
 * Splits text into paragraphs at each '|', then greedily packs space-separated words into lines no
 * wider than width, as measured by the given font.
 */
package unnamed;

import java.util.Vector;

//按宽度把文本切成多行, '|' 另起一行
public final class TextWrapper {

    public static String[] wrap(String text, int width, BitmapFont font) {
        Vector lines = new Vector();
        int from = 0;
        // The <= lets empty text, or text ending in '|', still produce one final empty line; from
        // passes the text length only after the last paragraph.
        while (from <= text.length()) {
            int bar = text.indexOf('|', from);
            if (bar < 0) {
                bar = text.length();
            }
            String line = "";
            for (int i = from; i < bar; ) {
                int space = text.indexOf(' ', i);
                // A space found after the current '|' belongs to the next paragraph, so the word
                // ends at the bar.
                if (space < 0 || space > bar) {
                    space = bar;
                }
                String word = text.substring(i, space);
                String joined = line.length() == 0 ? word : line + " " + word;
                // A line breaks only when it already holds a word, so a word wider than width on
                // its own still gets a line to itself.
                if (line.length() > 0 && font.stringWidth(joined) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = joined;
                }
                i = space + 1;
            }
            lines.addElement(line);
            from = bar + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private TextWrapper() {
    }
}
