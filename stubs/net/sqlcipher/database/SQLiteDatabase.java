/*
 * Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library is built for Android's
 * libc and can't load here. It hands the work on to Debian's sqlcipher program: the password
 * decrypts the database into a plain temporary copy (a wrong one fails), which
 * android.database.sqlite opens; query values are bound there. Only the members that the app
 * calls are here, and writes are not carried back to the encrypted file.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import net.sqlcipher.Cursor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {
	private final android.database.sqlite.SQLiteDatabase plain;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase plain) {
		this.plain = plain;
	}

	/** The sqlcipher program needs nothing loaded. */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String password,
			CursorFactory factory) {
		try {
			File copy = File.createTempFile("sqlcipher", ".db");
			copy.delete();
			copy.deleteOnExit();
			Process process = new ProcessBuilder("sqlcipher", "-bail", path)
					.redirectErrorStream(true).start();
			try (OutputStream script = process.getOutputStream()) {
				script.write(("PRAGMA key = " + quote(password) + ";\n"
						+ "ATTACH DATABASE " + quote(copy.getPath()) + " AS plaintext KEY '';\n"
						+ "SELECT sqlcipher_export('plaintext');\n")
						.getBytes(StandardCharsets.UTF_8));
			}
			String output = new String(process.getInputStream().readAllBytes(),
					StandardCharsets.UTF_8);
			if (process.waitFor() != 0) {
				throw new SQLiteException(path + ": " + output.trim());
			}
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(
					copy.getPath(), factory, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE));
		} catch (IOException | InterruptedException e) {
			throw new SQLiteException("sqlcipher: " + e.getMessage());
		}
	}

	/** An SQL string literal; the sqlcipher program takes no bound values. */
	private static String quote(String text) {
		return "'" + text.replace("'", "''") + "'";
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new PlainCursor(plain.rawQuery(sql, selectionArgs));
	}

	public void close() {
		plain.close();
	}

	private static class PlainCursor extends CursorWrapper implements Cursor {
		PlainCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
