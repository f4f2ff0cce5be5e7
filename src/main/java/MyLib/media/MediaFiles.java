package MyLib.media;

import java.util.Locale;

/**
 * File kinds by name: 1 OCR language data (.traineddata), 2 its compressed form (.gz), 3 to 5
 * pictures (.jpg/.jpeg, .png, .bmp/.gif/.webp); 0 anything else.
 */
public final class MediaFiles {

    public static int getType(String path) {
        String name = path == null ? "" : path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".traineddata")) return 1;
        if (name.endsWith(".traineddata.gz")) return 2;
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return 3;
        if (name.endsWith(".png")) return 4;
        if (name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".webp")) return 5;
        return 0;
    }
}
