/*
 * Logging helpers that pass messages to android.util.Log only while FinAppService's config reports
 * debug mode. Also process helpers: they find the current process name by matching its pid among
 * the running processes, and treat the process as the main one when that name equals the package
 * name. The one-argument overloads use the fixed tag FinAppTrace. Exception logging turns the
 * stack trace into one string first.
 */
package com.mirotix.lib.applet.client;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * app log
 */
public class AppLog {

    public static void debug(String messages) {
        debug("FinAppTrace", messages);
    }

    public static void error(String messages) {
        error("FinAppTrace", messages);
    }

    public static void warn(String tag, String messages){
        // The debug-mode flag is read from the config on every call, so nothing is logged while it
        // is off, and a change takes effect on the next call.
        if (FinAppService.getConfig().isDebugMode()) {
            Log.w(tag, messages);
        }
    }


    public static void debug(String tag, String messages) {
        if (FinAppService.getConfig().isDebugMode()) {
            Log.d(tag, messages);
        }
    }

    public static void error(String tag, String messages) {
        if (FinAppService.getConfig().isDebugMode()) {
            Log.e(tag, messages);
        }
    }

    public static void error(String tag, Exception e) {
        // The exception and its causes become text, and that text is written under the same
        // debug-mode check as any other error message.
        error(tag, getStackTrace(e));
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context mContext) {
        String processName = currentProcessName(mContext);
        if (processName != null){
            return processName.equals(mContext.getPackageName());
        }
        // When no process name can be found, the process is treated as the main one.
        return true;
    }

    /**
     * get the specified exception's stack information,
     * include getCause Throwable and Throwable stack information.
     * @param tr Throwable
     * @return stack information
     */
    private static String getStackTrace(Throwable tr) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            // Walks the cause chain one level at a time until getCause returns null, printing each
            // Throwable into the same writer.
            Throwable cause = tr.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            return sw.toString();
        } catch (Throwable ex){
            error("class FinAppTrace.java - method getAllStackInformation(Throwable) catch error " + ex);
            return "unknown: get stack information error";
        }
    }

    public static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            // Pids are unique among running processes, so at most one entry matches; if none
            // matches, the result stays null.
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }
}
