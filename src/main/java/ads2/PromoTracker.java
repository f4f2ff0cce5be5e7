/*
 * Persists the states of two promotions as colon-separated text in a main file, with a copy in a
 * backup directory, and derives flags from them. load parses the main file and falls back to
 * verifyBackup, which copies the backup over and loads again. save stamps running promotions with
 * today's day of year and writes both copies. checkEstimate expires running promotions after more
 * than five days, starts pending ones, and sets the three flags that checkVersion reads.
 * directory, backupDirectory and fileName must be set before any call.
 */
package ads2;

import files.FileUtil;

import logging.ErrorLogger;

import android.util.Log;

import java.io.File;
import java.util.Calendar;

public final class PromoTracker {
    public String directory;
    public String backupDirectory;
    /**
     * State values used here are -1 after expiry, 1 while waiting to start and 2 while running; 0
     * is compared against but never assigned in this class.
     */
    public int promo1State;
    public int promo2State;
    public String fileName;
    /**
     * True once the file has been read or written; checkEstimate changes nothing while this is
     * false.
     */
    public boolean loaded;
    /**
     * Day of year on which promo 1 was last saved while in state 2.
     */
    public int promo1Day;
    public int promo2Day;
    public boolean estimateValid;
    public boolean versionValid;
    public boolean versionChecked;

    // Reads "state1:state2:day1:day2" from the promo file, or restores it from the backup
    public final void load() {
        try {
            File file = new File(directory, fileName);
            // A missing file marks the tracker unloaded before the backup is tried; verifyBackup
            // calls load again only after a successful copy, which ends the recursion once the
            // file exists.
            if (!file.exists()) {
                loaded = false;
                verifyBackup();
            } else {
                long length = file.length();
                // An empty file still sets loaded, leaving all fields unchanged.
                if (length > 0) {
                    String aux = FileUtil.readText(file, (int) length);
                    if (aux != null) {
                        String[] array = aux.split(":");
                        // Each field is parsed only if present, so a file such as "1:0" sets just
                        // the two states and keeps the stored days.
                        if (array.length >= 1) {
                            promo1State = Integer.parseInt(array[0]);
                        }
                        if (array.length >= 2) {
                            promo2State = Integer.parseInt(array[1]);
                        }
                        if (array.length >= 3) {
                            promo1Day = Integer.parseInt(array[2]);
                        }
                        if (array.length >= 4) {
                            // The last field may carry a trailing character: e.g. "12\n" fails
                            // parseInt and is retried as "12". A second failure reaches the outer
                            // catch, so loaded is not set.
                            try {
                                promo2Day = Integer.parseInt(array[3]);
                            } catch (Exception e) {
                                // Retry without the trailing character
                                aux = array[3];
                                promo2Day = Integer.parseInt(aux.substring(0, aux.length() - 1));
                            }
                        }
                    }
                }
                loaded = true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:CargarFilePromo", Log.getStackTraceString(e));
        }
    }

    // Stamps active promos with today's day and writes the state file and its backup
    public final void save() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Only promos in state 2 receive today's day, so a running promo's stamp moves forward
            // on each save while the others keep their stored day.
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            if (promo1State == 2) {
                promo1Day = day;
            }
            if (promo2State == 2) {
                promo2Day = day;
            }
            // Writes to .AdPromo inside directory, creating the folder and the file first when
            // they are absent.
            File file = new File(directory, ".AdPromo");
            if (file.exists()) {
                FileUtil.writeText(file, promo1State + ":" + promo2State + ":" + promo1Day + ":" + promo2Day);
                loaded = true;
            } else {
                File folder = new File(directory);
                if (!folder.isDirectory()) {
                    folder.mkdirs();
                }
                file.createNewFile();
                FileUtil.writeText(file, promo1State + ":" + promo2State + ":" + promo1Day + ":" + promo2Day);
                loaded = true;
            }
            // The backup is written only if the main write did not throw.
            saveBackup();
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:GuardarPromo", Log.getStackTraceString(e));
        }
    }

    /**
     * Writes the same four-field text to .AdPromo in backupDirectory, creating the folder and file
     * when absent; errors are only logged.
     */
    public final void saveBackup() {
        try {
            File file = new File(backupDirectory, ".AdPromo");
            if (file.exists()) {
                FileUtil.writeText(file, promo1State + ":" + promo2State + ":" + promo1Day + ":" + promo2Day);
            } else {
                File folder = new File(backupDirectory);
                if (!folder.isDirectory()) {
                    folder.mkdirs();
                }
                file.createNewFile();
                FileUtil.writeText(file, promo1State + ":" + promo2State + ":" + promo1Day + ":" + promo2Day);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:GuardarPromoCpSeg", Log.getStackTraceString(e));
        }
    }

    // Copies the backup file into the main directory and reloads it when the copy succeeds
    public final void verifyBackup() {
        try {
            File backupFile = new File(backupDirectory, fileName);

            if (backupFile.exists()) {
                FileUtil fileUtil = new FileUtil(19);
                String targetPath = directory + '/' + fileName;
                boolean copied = false;

                try {
                    File targetFile = new File(targetPath);
                    // The target file is created first so the copy has a destination.
                    if (!targetFile.exists()) {
                        FileUtil.createFile(targetPath);
                    }

                    if (backupFile.exists()) {
                        copied = fileUtil.copy(backupFile, targetFile);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG_Files:CpFile 4", Log.getStackTraceString(e));
                }

                // A failed copy skips the reload, which leaves loaded false as set by load.
                if (copied) {
                    load();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:VerifCpSeg", Log.getStackTraceString(e));
        }
    }

    // Expires promos older than 5 days, activates pending ones and updates the flags
    public final boolean checkEstimate() {
        boolean newState, extendedState;
        int diff, currentDay;
        try {

            if (loaded) {

                // With both promos at -1, all three flags are cleared and nothing is saved.
                if (promo1State == -1 && promo2State == -1) {
                    estimateValid = false;
                    versionValid = false;
                    versionChecked = false;
                } else {
                    Calendar calendar = Calendar.getInstance();
                    currentDay = calendar.get(Calendar.DAY_OF_YEAR);

                    if (promo1State == 2) {
                        if (currentDay == promo1Day) {
                            newState = true;
                        } else {
                            // Days elapsed since the stamp. When today's day is lower than the
                            // stamp, the year is taken to have wrapped: e.g. stamp 363 and today 2
                            // give 365 - 363 + 2 = 4, which is still within the limit.
                            if (currentDay > promo1Day) {
                                diff = currentDay - promo1Day;
                                newState = false;
                                // More than five days expires the promo and saves at once; exactly
                                // five days keeps it in state 2.
                                if (diff > 5) {
                                    promo1State = -1;
                                    save();
                                }
                            } else {
                                diff = 365 - promo1Day + currentDay;
                                newState = false;
                                if (diff > 5) {
                                    promo1State = -1;
                                    save();
                                }
                            }
                        }
                    } else {
                        newState = false;
                    }

                    if (promo2State == 2) {
                        if (currentDay == promo2Day) {
                            extendedState = true;
                        } else {
                            if (currentDay > promo2Day) {
                                diff = currentDay - promo2Day;
                                // When promo 2 is not stamped today, extendedState takes the promo
                                // 1 result.
                                extendedState = newState;
                                if (diff > 5) {
                                    promo2State = -1;
                                    save();
                                }
                            } else {
                                diff = 365 - promo2Day + currentDay;
                                extendedState = newState;
                                if (diff > 5) {
                                    promo2State = -1;
                                    save();
                                }
                            }
                        }
                    } else {
                        extendedState = newState;
                    }

                    // A pending promo starts only while the other is not running. If both are
                    // pending, promo 1 starts and promo 2 waits, because the next test then sees
                    // promo1State 2.
                    if (promo1State == 1 && (promo2State == 0 || promo2State == -1 || promo2State == 1)) {
                        promo1State = 2;
                        save();
                        extendedState = true;
                    }

                    if (promo2State == 1 && (promo1State == 0 || promo1State == -1 || promo1State == 1)) {
                        promo2State = 2;
                        save();
                        extendedState = true;
                    }

                    // estimateValid ends true only when a promo is running, neither promo is
                    // stamped today and none has just started; versionValid and versionChecked are
                    // set true either way.
                    if ((promo1State != 2 && promo2State != 2) || extendedState) {
                        estimateValid = false;
                        versionValid = true;
                        versionChecked = true;
                    } else {
                        estimateValid = true;
                        versionValid = true;
                        versionChecked = true;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:VerifEstPromo", Log.getStackTraceString(e));
        }
        // Returns the field, so after a caught exception the value from the last completed check
        // is returned.
        return estimateValid;
    }

    /**
     * True if either version flag is set, as checkEstimate does for a loaded tracker with a promo
     * not at -1.
     */
    public final boolean checkVersion() {
        boolean result = false;

        try {
            if (versionValid || versionChecked) {
                result = true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPromo:VerifVerPromo", Log.getStackTraceString(e));
        }

        return result;
    }
}
