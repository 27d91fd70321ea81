/*
 * Static file helpers for a log folder. copyDir and delete recurse depth-first over the tree.
 * zipDirectory flattens a tree into zip entries named relative to its root. captureToFile renders
 * a view into a JPEG in AppDetailReport.LOG_PATH. copy streams bytes for both copying and zipping.
 */
package com.nhn.android.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File work for AppDetailReport's C/S mode: copying and zipping the log folder, deleting it, and
 * a screen capture into it.
 */
public class FileUtils {

    /** Copies the directory's files and sub-directories into target (created as needed). */
    public static void copyDir(File source, File target) throws IOException {
        if (source == null || !source.exists()) {
            throw new IOException("No such directory: " + source);
        }
        // A plain file is copied to the target path itself, so copyDir also works on a single
        // file.
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            // list() returns null on an I/O error, and then the directory is created but left
            // empty.
            String[] children = source.list();
            if (children != null) {
                for (String child : children) {
                    copyDir(new File(source, child), new File(target, child));
                }
            }
        } else {
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
        }
    }

    /** Zips the directory's files (paths relative to it) into zipFile. */
    public static void zipDirectory(File directory, File zipFile) throws IOException {
        File parent = zipFile.getParentFile();
        // The mkdirs result is not checked. A missing parent makes the FileOutputStream below
        // throw instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // The root is passed twice so every entry name can be made relative to it.
            zip(directory, directory, zos);
        }
    }

    /** Deletes the file, or the directory with everything in it. */
    public static void delete(File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children go first because a directory can only be deleted once it is empty.
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A file that does not exist counts as deleted and throws nothing.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /** Draws the view into a JPEG of the given quality in AppDetailReport's log folder. */
    public static boolean captureToFile(View view, int quality) {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view returns false
        // first.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = AppDetailReport.LOG_PATH;
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The millisecond timestamp keeps successive captures from overwriting each other.
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            // recycle() frees the bitmap's pixels once the JPEG is written or has failed.
            bitmap.recycle();
        }
    }

    private static void zip(File root, File file, ZipOutputStream zos) throws IOException {
        File[] children = file.listFiles();
        // listFiles() is null for a non-directory or on an error. Only files get entries, so empty
        // sub-directories leave no trace in the zip.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                zip(root, child, zos);
                continue;
            }
            // For example, root /logs and child /logs/a/b.txt give the entry name "a/b.txt".
            String name = root.toURI().relativize(child.toURI()).getPath();
            zos.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(child)) {
                copy(in, zos);
            }
            zos.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read() returns -1 only at end of stream. Each pass writes just the bytes read, up to
        // 8192.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
