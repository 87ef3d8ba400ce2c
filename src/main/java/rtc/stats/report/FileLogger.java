/*
 * Appends comma-separated records to one log file at a time, through a process-wide singleton that
 * holds the current file. configure supplies the directory and prefix, openLogFile builds a name
 * and selects the file, writeRecord formats and appends each line, and closeFile drops the file so
 * later writes are ignored. File changes are reported to the LogListener on the StatsReporter
 * executor, not on the caller's thread.
 */
package rtc.stats.report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("");
    private static final String logName = "rtclog";
    private static final int maxFileMb = 10;
    private static FileLogger instance = new FileLogger();
    private File file;
    private LogListener listener;
    private String extension;
    private String prefix;
    private String dir;

    private FileLogger() {
        extension = ".log";
    }

    /**
     * Replaces the file only when a directory is configured; with no directory, the previously
     * selected file (or null) stays in use.
     */
    private synchronized void selectFile(String name) {
        if (this.dir != null) {
            this.file = new File(this.dir, name);
        }
    }

    public static FileLogger getInstance() {
        return instance;
    }

    private void notifyFileChanged(String name) {
        // Reading the field into a local means a concurrent setListener(null) between the check
        // and the call cannot cause a NullPointerException.
        LogListener listener = this.listener;
        if (listener != null) {
            listener.onFileChanged(name);
        }
    }

    private void notifyFileReset() {
        LogListener listener = this.listener;
        if (listener != null) {
            listener.onFileReset();
        }
    }

    /**
     * Opens, appends and closes the file on every call, creating the directory and file on first
     * use; I/O errors are printed and the line is lost.
     */
    private void writeLine(String log) {
        if (this.file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            if (!this.file.exists()) {
                this.file.getParentFile().mkdirs();
                this.file.createNewFile();
            }
            out = new FileOutputStream(file, true);

            // Stop appending once the file has reached the size limit
            if (out.getChannel().size() >= (maxFileMb * 1024 * 1024)) {
                // The limit is 10 * 1024 * 1024 = 10485760 bytes, checked before writing, so the
                // last accepted line can push the file past it; the finally block still closes the
                // stream.
                return;
            }
            out.write(log.getBytes());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void configure(String prefix, String dir) {
        this.prefix = prefix;
        this.dir = dir;
    }

    public synchronized void openLogFile(String baseName) {
        // A prefix that configure never set appears in the name as the text null.
        String endLogName = dateFormat.format(new Date()) + "-" + this.prefix + "-" + baseName + this.extension;
        selectFile(endLogName);
        StatsReporter.getInstance().execute(() -> notifyFileChanged(endLogName));
    }

    public synchronized void closeFile() {
        this.file = null;
        StatsReporter.getInstance().execute(() -> notifyFileReset());
    }

    /**
     * Example: writeRecord(1000, "15", "1", "0") appends "1000,15,1,0" plus CRLF; a null field
     * appears as the text null.
     */
    public synchronized void writeRecord(long serverTime, String... fields) {
        StringBuilder builder = new StringBuilder();
        builder.append(serverTime);
        for (String field : fields) {
            builder.append(",").append(field);
        }
        builder.append("\r\n");
        writeLine(builder.toString());
    }

    public interface LogListener {
        void onFileReset();

        void onFileChanged(String name);
    }
}
