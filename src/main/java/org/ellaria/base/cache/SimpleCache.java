/*
 * Stores each entry as one file named by the MD5 hex of its key, so any key string makes a valid
 * file name; the file holds the expiry in epoch milliseconds, a newline, then the value. get and
 * put go through read, which parses that layout, and write, which replaces the whole file. An
 * expired entry is deleted the first time get meets it, and every public method locks the
 * instance.
 */
package org.ellaria.base.cache;

import android.content.Context;

import org.ellaria.util.digest.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * A small string cache kept in files under the app's cache folder, one folder per cache name.
 * An entry may have a lifetime in seconds; once it has run out the entry reads as absent.
 */
public class SimpleCache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** expiry stored for an entry that never runs out */
	private static final long NEVER = Long.MAX_VALUE;

	private final File dir;

	private SimpleCache(File dir) {
		this.dir = dir;
	}

	public static SimpleCache open(Context context, String name) {
		File dir = new File(context.getCacheDir(), "SimpleCache_" + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new SimpleCache(dir);
	}

	/** the value, or null when absent or run out */
	public synchronized String get(String key) {
		String[] entry = read(key);
		if (entry == null) {
			return null;
		}
		// NEVER is Long.MAX_VALUE, so this test can only be true for entries stored with seconds.
		if (Long.parseLong(entry[0]) < System.currentTimeMillis()) {
			remove(key);
			return null;
		}
		return entry[1];
	}

	/** Stores the value; an entry that is still live keeps its lifetime. */
	public synchronized void put(String key, String value) {
		String[] entry = read(key);
		long expiry = NEVER;
		// Example: put(k, v, 60) and then, ten seconds later, put(k, w) keeps the expiry sixty
		// seconds after the first put; had that already run out, w gets NEVER.
		if (entry != null) {
			long old = Long.parseLong(entry[0]);
			if (old >= System.currentTimeMillis()) {
				expiry = old;
			}
		}
		write(key, expiry, value);
	}

	/** Stores the value for the given number of seconds. */
	public synchronized void put(String key, String value, int seconds) {
		// seconds is widened to long before multiplying; 0 gives an entry that reads as absent
		// from the next millisecond on, and a negative value one that is already expired.
		write(key, System.currentTimeMillis() + seconds * 1000L, value);
	}

	public synchronized void remove(String key) {
		fileOf(key).delete();
	}

	private File fileOf(String key) {
		return new File(dir, Md5Util.encode(key));
	}

	private String[] read(String key) {
		File file = fileOf(key);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			String text = new String(data, 0, off, UTF8);
			// Only the first newline splits, so values may themselves hold newlines; a file
			// without one, or whose first line is not a number, reads as absent.
			int nl = text.indexOf('\n');
			if (nl < 0) {
				return null;
			}
			String expiry = text.substring(0, nl);
			Long.parseLong(expiry);
			return new String[] { expiry, text.substring(nl + 1) };
		} catch (IOException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	private void write(String key, long expiry, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileOf(key));
			// A null value is written as empty, so get later returns "" rather than null.
			out.write((expiry + "\n" + (value == null ? "" : value)).getBytes(UTF8));
		} catch (IOException e) {
			// the entry stays absent
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
