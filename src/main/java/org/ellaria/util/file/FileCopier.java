/*
 * Static file helpers on java.io.File; copyFile opens the source and hands it to copy, which
 * creates missing parent folders, streams in 8 KB chunks and closes both streams. Every method
 * reports failure as false, a missing file or silence rather than throwing IOException.
 */
package org.ellaria.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File helpers: copy, create and delete files and folders. Failures are reported through the
 * return value, not thrown.
 */
public class FileCopier {

	private static final int BUFFER_SIZE = 8192;

	/** Copies the file at from to the path to; false when it could not be done. */
	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		try {
			in = new FileInputStream(from);
			return copy(to, in);
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(in);
		}
	}

	/** Writes everything that remains in the stream to the file at path, then closes the stream. */
	public static boolean copy(String path, InputStream in) {
		OutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// FileOutputStream truncates an existing file, so the target is overwritten.
			out = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int n;
			// read returns -1 only at end of stream; n may be less than the buffer, so only n
			// bytes are written.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/** Creates the file (and its folders) when it does not exist yet. */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			// reported by the file not existing
		}
		// The File is returned even when creation failed; callers check exists() to tell.
		return file;
	}

	/** Creates the folder and its parents when missing; true when it exists afterwards. */
	public static boolean createDirs(String dir) {
		File file = new File(dir);
		// An existing folder gives true without calling mkdirs; a plain file at that path makes
		// both checks false.
		return file.isDirectory() || file.mkdirs();
	}

	public static boolean ensureDir(String dir) {
		return createDirs(dir);
	}

	public static boolean makeDirs(String dir) {
		return createDirs(dir);
	}

	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Folders are not deleted here and give false, as does a missing path.
		return file.isFile() && file.delete();
	}

	/** Deletes every file of the list; the items are Files or paths. A null list is ignored. */
	public static void deleteFiles(List<?> files) {
		if (files == null) {
			return;
		}
		for (Object item : files) {
			if (item instanceof File) {
				((File) item).delete();
			} else if (item != null) {
				// Any other item is taken as a path through toString; each delete result is
				// ignored.
				new File(item.toString()).delete();
			}
		}
	}

	/** Deletes the folder with everything in it. */
	public static boolean deleteDirectory(String dir) {
		return deleteRecursively(new File(dir));
	}

	private static boolean deleteRecursively(File file) {
		if (!file.exists()) {
			return false;
		}
		// Children go first because File.delete removes only empty folders; listFiles is null for
		// a plain file, which ends the recursion. The result is that of deleting the top file
		// alone.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
