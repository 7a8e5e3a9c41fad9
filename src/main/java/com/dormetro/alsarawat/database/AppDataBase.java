/*
 * Room database with a single notifications table, kept as a lazily built singleton for the whole
 * process. Its DAO loads rows filtered by the read flag or all rows newest first, and sets the
 * read flag for one article.
 */
package com.dormetro.alsarawat.database;

import android.content.Context;

import androidx.room.*;

import java.util.List;

@Database(entities = {AppDataBase.Notification.class}, version = 1)
public abstract class AppDataBase extends RoomDatabase {

    private static AppDataBase instance;

    public abstract NotificationsDao notificationsDao();

    // Builds with the application context, so the singleton holds no activity. Main-thread queries
    // are allowed, so DAO calls can run directly on the UI thread, as the fragments do.
    public static AppDataBase getAppDatabase(Context context) {
        if (instance == null)
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "alsarawat")
                    .allowMainThreadQueries().build();
        return instance;
    }

    @Entity(tableName = "notifications")
    public static class Notification {

        @PrimaryKey
        public int id;
        public int articleId;
        public String type;
        public String title;
        public String created_at;
        /**
         * Room stores this as 0 or 1, and false is unread.
         */
        public boolean reading;

        /**
         * Text shown in the plain notification rows: the title, a newline, then the timestamp.
         */
        @Override
        public String toString() { return title + "\n" + created_at; }
    }

    @Dao
    public interface NotificationsDao {

        @Query("SELECT * FROM notifications WHERE reading = :reading")
        List<Notification> loadUnReading(boolean reading);

        /**
         * created_at is sorted as text, so newest first holds only for a format that sorts
         * lexically, such as yyyy-MM-dd HH:mm:ss.
         */
        @Query("SELECT * FROM notifications ORDER BY created_at DESC")
        List<Notification> loadAll();

        /**
         * Updates every row with this articleId, not just one notification.
         */
        @Query("UPDATE notifications SET reading = :reading WHERE articleId = :articleId")
        void setReading(boolean reading, int articleId);
    }
}
