/*
 * Stand-in for Tencent X5's document reader (its browser core is not served): a plain view that
 * shows the file it is handed, its name, and for plain text its text.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> FORMATS = Arrays.asList("pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "epub");

    private final TextView content;
    private String openedFile;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        content = new TextView(context);
        addView(content);
    }

    /** Whether the reader can show files of the extension. */
    public boolean preOpen(String extension, boolean downloadPlugin) {
        return extension != null && FORMATS.contains(extension.toLowerCase());
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        openedFile = file.getPath();
        String text = file.getName() + " (" + file.length() + " bytes)";
        if (file.getName().toLowerCase().endsWith(".txt")) {
            try {
                text += "\n" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                text += "\n" + e.getMessage();
            }
        }
        content.setText(text);
    }

    /** The file shown now, or null. */
    public String getOpenedFile() {
        return openedFile;
    }

    public void onStop() {
        openedFile = null;
        content.setText("");
    }
}
