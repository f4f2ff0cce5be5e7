package MyLib.files;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import logging.ErrorLogger;

/**
 * The folder the browser shows: its path, its parent and its entries (folders first, then files,
 * each group by name).
 */
public class FileBrowser {

    public String parentPath = null;
    public String rootPath = null;
    public String title = null;
    public final ArrayList<File> files = new ArrayList<>();
    private String currentPath = "";

    public void setTitle(String title) {
        this.title = title;
    }

    /** Lists the folder at path. False when it is not a folder or cannot be read; then nothing changes. */
    public boolean openDirectory(String path) {
        try {
            File dir = new File(path);
            File[] list = dir.listFiles();
            if (!dir.isDirectory() || list == null) {
                return false;
            }
            Arrays.sort(list, (a, b) -> {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            });
            files.clear();
            files.addAll(Arrays.asList(list));
            currentPath = dir.getAbsolutePath();
            parentPath = dir.getParent();
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_Xplora:AbrirDirectorio", Log.getStackTraceString(e));
            return false;
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }
}
