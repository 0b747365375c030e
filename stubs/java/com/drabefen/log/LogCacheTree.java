// A small replacement for the maker's SDK class com.drabefen.log.LogCacheTree: writes log lines to a file,
// which rolls over to a backup file when it grows past its limit.
package com.drabefen.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogCacheTree extends Logger.Tree {

    public static class LogCacheConfig {
        public String logFileDir;
        public String curWriteFile;
        public String backupFile;
        /** bytes; past this the current file becomes the backup */
        public long maxLogFileLength;
        /** characters kept in memory before they are written; 0 writes every line at once */
        public int maxLogMemoryCacheSize;
    }

    private static final String LEVELS = "??VDIWEA";

    private final LogCacheConfig config;
    private final StringBuilder cache = new StringBuilder();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogCacheTree(int priority, LogCacheConfig config) {
        super(priority);
        this.config = config;
    }

    @Override
    protected synchronized void log(int priority, String tag, String msg) {
        cache.append(timeFormat.format(new Date())).append(' ')
                .append(LEVELS.charAt(priority & 7)).append('/').append(tag).append(": ")
                .append(msg).append('\n');
        if (cache.length() > config.maxLogMemoryCacheSize) {
            write();
        }
    }

    private void write() {
        File dir = new File(config.logFileDir);
        dir.mkdirs();
        File cur = new File(dir, config.curWriteFile);
        if (cur.length() > config.maxLogFileLength) {
            File backup = new File(dir, config.backupFile);
            backup.delete();
            cur.renameTo(backup);
        }
        try (FileWriter writer = new FileWriter(cur, true)) {
            writer.write(cache.toString());
        } catch (IOException e) {
            Log.e("LogCacheTree", "write log file failed", e);
        }
        cache.setLength(0);
    }
}
