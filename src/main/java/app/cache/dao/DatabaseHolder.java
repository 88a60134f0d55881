/*
 * Builds the app's Room database once and shares it through the static AppDatabase.instance, which
 * every DatabaseHolder then exposes as its database field. The first constructor call assembles a
 * DatabaseConfiguration by hand from the app_name string, the Arch IO-thread executor and the
 * framework SQLite open helper. It then loads AppDatabase_Impl by reflection and calls init on it.
 * Later holders skip all of this and just read the existing instance.
 */
package app.cache.dao;

import ae.admedia.radio1.R;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.my.tv.startfmmobile.database.AppDatabase;

import java.util.concurrent.Executor;

public class DatabaseHolder {

    public static DatabaseHolder instance;
    public AppDatabase database;

    /**
     * Any Context works, because the configuration only keeps its application context. Only a call
     * made while AppDatabase.instance is still null does any setup.
     */
    public DatabaseHolder(Context context) {
        if (AppDatabase.instance == null) {
            Context applicationContext = context.getApplicationContext();
            String databaseName = context.getString(R.string.app_name);
            // A name made only of whitespace counts as empty because of trim(), and it fails here
            // before any database work.
            if (databaseName == null || databaseName.trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            final RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            // A freshly created container holds no migrations, so none are registered for this
            // database.
            final RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor queryExecutor = ArchTaskExecutor.getIOThreadExecutor();
            final FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, databaseName, openHelperFactory, migrationContainer,
                    null, false, RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING, queryExecutor, true, null);
            // locate the generated AppDatabase_Impl class by name
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // Trace: for a top-level AppDatabase, canonicalName is the package plus
            // ".AppDatabase". Cutting the package and its dot leaves "AppDatabase", any nesting
            // dots become underscores, and adding "_Impl" gives "AppDatabase_Impl", loaded from
            // the same package.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object implInstance;
            try {
                // Each of the three reflection failures below is rethrown as an unchecked
                // RuntimeException whose message names AppDatabase, so the holder cannot be
                // constructed.
                implInstance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                        .append(AppDatabase.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                        .toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                        .append(AppDatabase.class.getCanonicalName()).toString());
            }
            RoomDatabase roomDatabase = (RoomDatabase) implInstance;
            // init wires the open helper, executor and journal mode from the configuration into
            // the instance, and it must run before the database is handed out.
            roomDatabase.init(configuration);
            // Assigned only after init(configuration) returns, so if that throws, instance stays null
            // and the next holder tries again.
            AppDatabase.instance = (AppDatabase) roomDatabase;
        }
        // Every holder, first or later, points at the same shared AppDatabase.
        database = AppDatabase.instance;
    }
}
