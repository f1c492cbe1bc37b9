package org.cocos2dx.javascript.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the game's log lines in a file of the app's files dir.
 */
public class LogRecordUtils {

    public static final String FILE_NAME = "cocos_record.log";

    /**
     * Appends the line "tag: content".
     */
    public static synchronized void record(Context context, String tag, String content) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(tag + ": " + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
