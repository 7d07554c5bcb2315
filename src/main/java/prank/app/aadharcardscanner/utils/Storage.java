/*
 * Reads and replaces the whole saved-cards text in one file under getFilesDir. Callers parse and
 * rebuild the full JSON array themselves, and every write replaces the old text completely.
 */
package prank.app.aadharcardscanner.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The saved cards, one JSON array kept as text in a file in the app's private files folder.
 */
public class Storage {
    private static final String FILE_NAME = "saved_cards.json";
    private final File file;

    public Storage(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * Returns the saved text, or "" when nothing is saved yet.
     */
    public String readFromFile() {
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the length the file has at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop repeats until the buffer is full
            // or the stream ends; if it ends early, only the bytes read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure reads the same as a missing file.
            return "";
        }
    }

    /**
     * Replaces the saved text.
     */
    public void writeToFile(String content) {
        // Opening the stream truncates the file, so the old text is gone even if the write that
        // follows fails; a null content throws NullPointerException before any bytes are written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
