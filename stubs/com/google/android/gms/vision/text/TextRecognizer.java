// Stand-in for the vision library's TextRecognizer: runs Debian's tesseract on the frame's
// bitmap and gives one TextBlock per paragraph it read. The system property "tesseract" names
// another command to run.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    /** True only when the tesseract command runs. */
    public boolean isOperational() {
        try {
            return new ProcessBuilder(System.getProperty("tesseract", "tesseract"), "--version").start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        try {
            File png = File.createTempFile("frame", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                frame.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Progress lines such as "Estimating resolution" go to stderr.
            Process p = new ProcessBuilder(System.getProperty("tesseract", "tesseract"), png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            png.delete();
            // Paragraphs are separated by blank lines; trim drops the closing form feed.
            for (String paragraph : text.trim().split("\n\\s*\n")) {
                if (!paragraph.isBlank()) {
                    blocks.append(blocks.size(), new TextBlock(paragraph.strip()));
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        return blocks;
    }

    /** Each detect runs its own process to the end, so nothing is held to release. */
    public void release() {
    }

    public static class Builder {
        /**
         * The context is ignored here, unlike the vision library's builder, which uses it to set
         * up the recognizer.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
