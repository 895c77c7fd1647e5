/*
 * Stand-in for SQLCipher for Android's Cursor (see database/SQLiteDatabase.java in this folder).
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
