/*
 * Provides one process-wide Room database for translation history. getInstance creates it lazily
 * on the first call and shares it with every later caller. The DAO comes from
 * translateHistoryDao().
 */
package com.ralvera.ime.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralvera.ime.data.dao.TranslateHistoryDao;

public abstract class TranslateDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "translate_database";

    private static volatile com.ralvera.ime.data.database.TranslateDatabase INSTANCE;

    public abstract TranslateHistoryDao translateHistoryDao();

    public static com.ralvera.ime.data.database.TranslateDatabase getInstance(Context context) {
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (com.ralvera.ime.data.database.TranslateDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. The
                    // destructive fallback drops all stored history when the schema version
                    // changes without a migration.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            com.ralvera.ime.data.database.TranslateDatabase.class,
                            DATABASE_NAME
                    ).fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }
}
