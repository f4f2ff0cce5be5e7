package files;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import logging.ErrorLogger;

/** The app's small file helpers: whole-file text read/write, file creation and copy. */
public final class FileUtil {
    public final int kind;

    public FileUtil(int kind) {
        this.kind = kind;
    }

    /** The first length bytes of file as UTF-8 text; null when it cannot be read. */
    public static String readText(File file, int length) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(data, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Files:LeerFileTexto", Log.getStackTraceString(e));
            return null;
        }
    }

    /** Replaces the content of file with text (UTF-8). */
    public static void writeText(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Files:CpCadTextFile", Log.getStackTraceString(e));
        }
    }

    /** Creates the file at path and its folders; true when the file exists afterwards. */
    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            file.createNewFile();
            return file.isFile();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Files:CrearFile", Log.getStackTraceString(e));
            return false;
        }
    }

    /** Copies from into to (replacing it); true when the whole file was copied. */
    public final boolean copy(File from, File to) {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Files:CpFile", Log.getStackTraceString(e));
            return false;
        }
    }
}
