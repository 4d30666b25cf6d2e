/*
 * Measures a file or a whole directory tree in bytes and converts the total to B, KB, MB or GB
 * rounded to two decimals. getFileSize picks recursive directory summing or a single file length,
 * then passes the byte count to formatSize.
 */
package app.statusbar;

import com.mirotix.lib.applet.client.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * Unit codes read by formatSize; callers outside this class pass the values 1 to 4 directly.
     */
    private static final int UNIT_TYPE_B = 1; // 单位类型：B
    private static final int UNIT_TYPE_KB = 2;// 单位类型：KB
    private static final int UNIT_TYPE_MB = 3;// 单位类型：MB
    private static final int UNIT_TYPE_GB = 4;// 单位类型：GB

    /**
     * 获取文件(夹)大小
     * key:
     * {@link #UNIT_TYPE_B}: 单位类型：B
     * {@link #UNIT_TYPE_KB} 单位类型：KB
     * {@link #UNIT_TYPE_MB} 单位类型：MB
     * {@link #UNIT_TYPE_GB} 单位类型：GB
     *
     * @param path 文件(夹)的路径
     * @return double 文件(夹)大小
     */
    public static double getFileSize(String path, int unitType) {
        long blockSize = 0;
        File f = new File(path);
        try {
            if (f.isDirectory()) {
                blockSize = getDirectorySize(f);
            } else {
                blockSize = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, unitType);
    }

    /**
     * 获取指定文件夹大小
     */
    private static long getDirectorySize(File f) throws Exception {
        long size = 0;
        File[] files = f.listFiles();
        // Recurses into subdirectories, so the total covers every nested file, each measured by
        // getFileLength.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size = size + getDirectorySize(files[i]);
            } else {
                size = size + getFileLength(files[i]);
            }
        }
        return size;
    }

    /**
     * 获取指定文件大小
     */
    public static long getFileLength(File f) throws Exception {
        long size = 0;
        // A missing file counts as 0 bytes and is logged instead of throwing.
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = f.length();
            } finally {
                fis.close();
            }
        } else {
            AppLog.error("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 文件大小转换
     */
    public static double formatSize(long size, int unitType) {
        double filesize = 0;
        // A fixed locale keeps the point as decimal separator, which Double.valueOf reads.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Each unit divides by a power of 1024, then rounds through the text format and parses
        // back. For example, 1536 bytes in KB gives 1.5, formatted "1.50", returned 1.5.
        // DecimalFormat rounds half-even by default. A unitType outside 1 to 4 matches no case and
        // returns 0.
        switch (unitType) {
            case UNIT_TYPE_B:
                filesize = Double.valueOf(df.format((double) size)).doubleValue();
                break;
            case UNIT_TYPE_KB:
                filesize = Double.valueOf(df.format((double) size / 1024)).doubleValue();
                break;
            case UNIT_TYPE_MB:
                filesize = Double.valueOf(df.format((double) size / 1048576)).doubleValue();
                break;
            case UNIT_TYPE_GB:
                filesize = Double.valueOf(df.format((double) size / 1073741824)).doubleValue();
                break;
        }
        return filesize;
    }
}
