/*
 * Keeps a descending five-entry score table in memory and reads or writes it as five ints in
 * record 1 of a record store; a new score persists only if setScore is followed by save.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

//最高分: 前五名保存在手机的 RecordStore 中
public final class ScoreStore {
    private static final String STORE_NAME = "topscores";
    private final int[] scores = new int[5];

    public void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // An empty store leaves all five scores at zero.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < scores.length; i++) {
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    //把分数插入前五名中的位置
    public void setScore(int score) {
        // The first entry the score beats marks its slot; a tie goes below the equal score, and a
        // score that beats none is dropped.
        for (int i = 0; i < scores.length; i++) {
            if (score > scores[i]) {
                // Shifts the entries from i down by one and drops the last; for example,
                // [90,70,50,30,10] with 60 becomes [90,70,60,50,30].
                System.arraycopy(scores, i, scores, i + 1, scores.length - 1 - i);
                scores[i] = score;
                return;
            }
        }
    }

    public void save() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < scores.length; i++) {
            out.writeInt(scores[i]);
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        // The first save adds the record, which gets id 1 in a new store, so later loads and saves
        // can address it as record 1.
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    /**
     * Returns the live array, so a caller's changes alter the table.
     */
    public int[] getScores() {
        return scores;
    }
}
