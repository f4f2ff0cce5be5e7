/* Stand-in for the on-device OCR engine (tess-two's TessBaseAPI), which the tree does not hold: it
   hands the picture on to Debian's tesseract command with the app's own data files, read from the
   datapath's tessdata folder (--tessdata-dir), in the language given to init. Only the calls the
   camera screen makes. */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {

    private File tessdata;
    private String language;
    private File image;

    /** datapath: the folder holding tessdata/<language>.traineddata. */
    public boolean init(String datapath, String language) {
        this.tessdata = new File(datapath, "tessdata");
        this.language = language;
        return new File(tessdata, language + ".traineddata").isFile();
    }

    public void setImage(Bitmap bitmap) {
        try {
            end();
            image = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            image = null;
        }
    }

    /** The text tesseract reads in the picture; "" when it reads none or fails. */
    public String getUTF8Text() {
        try {
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "--tessdata-dir", tessdata.getPath(),
                    "-l", language).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (InputStream in = process.getInputStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return process.waitFor() == 0 ? text : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public void end() {
        if (image != null) {
            image.delete();
            image = null;
        }
    }
}
