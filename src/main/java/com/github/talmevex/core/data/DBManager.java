/*
 * Opens a SQLite database that the gojuon.sql asset fills the first time it is created, then reads
 * its word table back as ordered WordEntry lists, one per list number. getInstance binds the
 * helper to the current MainApp instance. When that instance changes, it closes the old helper and
 * makes a new one.
 */
package com.github.talmevex.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.talmevex.MainApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The kana lists, read from a database that assets/gojuon.sql fills when it is created.
 */
public final class DBManager extends SQLiteOpenHelper {
    private static DBManager instance;
    private final Context context;

    private DBManager(Context context) {
        super(context, "gojuon.db", null, 1);
        this.context = context;
    }

    /**
     * The manager of the running application; a new application gets a new one.
     */
    public static synchronized DBManager getInstance() {
        Context context = MainApp.Companion.getInstance();
        // Contexts are compared by identity, so a new application object never reuses a helper
        // whose context belongs to an earlier application.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new DBManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (Scanner scanner = new Scanner(context.getAssets().open("gojuon.sql"), "UTF-8")) {
            // The whole script is read as one token and split on ';' so that each statement goes
            // through execSQL on its own. Blank pieces, such as the one after the last semicolon,
            // are skipped.
            for (String statement : scanner.useDelimiter("\\A").next().split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("gojuon.sql can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 清音, the basic kana. */
    public List<WordEntry> loadFirstList() {
        return loadList(1);
    }

    /** 浊音 and 半浊音. */
    public List<WordEntry> loadSecondList() {
        return loadList(2);
    }

    /** 拗音. */
    public List<WordEntry> loadThirdList() {
        return loadList(3);
    }

    private List<WordEntry> loadList(int list) {
        List<WordEntry> entries = new ArrayList<>();
        // The list number is bound as a query argument and rows come back in id order.
        // Try-with-resources closes the cursor even when reading a row fails.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT left_text, center_text, right_text FROM word WHERE list = ? ORDER BY id",
                new String[]{String.valueOf(list)})) {
            while (cursor.moveToNext()) {
                entries.add(new WordEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return entries;
    }
}
