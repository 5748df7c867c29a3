package com.branoro.msmart.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Runs LogUtil's log command (a shell pipe over logcat) and writes each line it prints to a file
 * named after the process id under the log folder, until stopLogs.
 */
class LogDumper extends Thread {
    private final String pid;
    private final String dirPath;
    private final String cmd;
    private volatile boolean running = true;
    private volatile Process process;

    LogDumper(String pid, String dirPath, String cmd) {
        this.pid = pid;
        this.dirPath = dirPath;
        this.cmd = cmd;
    }

    public void stopLogs() {
        running = false;
        if (process != null) {
            process.destroy();
        }
    }

    @Override
    public void run() {
        try (FileWriter out = new FileWriter(new File(dirPath, "log-" + pid + ".txt"), true)) {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while (running && (line = in.readLine()) != null) {
                out.write(line + "\n");
            }
        } catch (Exception e) {
            running = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
