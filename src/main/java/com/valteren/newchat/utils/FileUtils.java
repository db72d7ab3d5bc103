package com.valteren.newchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * Picture folder; saved pictures go to getSDPath() + getDirectory() + Pic_Directory.
     */
    public static final String Pic_Directory = "/Pictures";
    /**
     * Asset listing the emoji: one "file name,text code" per line, the file name without extension
     * being the mipmap name.
     */
    private static final String FACE_FILE = "emoji.txt";

    /**
     * The external storage root, without a trailing "/".
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app folder under getSDPath().
     */
    public static String getDirectory() {
        return "/NewChat";
    }

    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Folder of the web bundle served by CoreService.
     */
    public static String getDiskWebsDir(Context context) {
        return diskDir(context, "webs");
    }

    /**
     * Folder for documents downloaded from web pages.
     */
    public static String getDiskFilesDir(Context context) {
        return diskDir(context, "files");
    }

    private static String diskDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A new file name for a voice recording.
     */
    public static String getRecordFileName() {
        return "record_" + System.currentTimeMillis() + ".amr";
    }

    /**
     * Full path of a recording named fileName.
     */
    public static String getFilePath(Context context, String fileName) {
        return diskDir(context, "record") + File.separator + fileName;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Size text such as "512B", "1.50KB", "2.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Hex MD5 of the file's bytes, or "" when it cannot be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text of an asset file, "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The lines of the emoji asset, or null when it cannot be read.
     */
    public static List<String> getFaceFile(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FACE_FILE), "UTF-8"))) {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as JPEG to path, replacing the file.
     */
    public static void saveBmpToPath(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap as fileName in the picture folder; false when it could not be written.
     */
    public static boolean savePicture(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(getSDPath() + getDirectory() + Pic_Directory);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unpacks the zip file zipFile into the folder outPath.
     */
    public static void unZipFile(String outPath, String zipFile) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outPath, entry.getName());
                if (!target.getCanonicalPath().startsWith(new File(outPath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
