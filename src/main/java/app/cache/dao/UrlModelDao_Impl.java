/*
 * Implements UrlModelDao over a RoomDatabase. It prepares an insert adapter and a shared
 * delete-by-url statement, which the inherited replace uses, and runs findByUrl as a one-row
 * lookup. replace is wrapped in an outer transaction so the delete and the insert belong to one
 * unit.
 */
package app.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.UrlModel;

public final class UrlModelDao_Impl extends UrlModelDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<UrlModel> insertAdapter;

    public final SharedSQLiteStatement deleteAdapter;

    public UrlModelDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<UrlModel>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL for a uid of 0: a fresh UrlModel with uid 0 is inserted
                // with uid NULL, while uid 7 is written as 7. OR ABORT makes a constraint conflict
                // abort the statement with an exception.
                return "INSERT OR ABORT INTO `UrlModel`(`uid`,`url`,`response`,`last_updated_time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UrlModel value) {
                // Bind positions 1 to 4 follow the INSERT column list: uid, url, response,
                // last_updated_time.
                stmt.bindLong(1, value.uid);
                if (value.url == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.url);
                }
                if (value.response == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.response);
                }
                stmt.bindLong(4, value.lastUpdatedTime);
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE From UrlModel WHERE url =?";
            }
        };
    }

    @Override
    public void replace(UrlModel urlModel) {
        // Wraps the two inner brackets of super.replace in an outer one. setTransactionSuccessful() is
        // skipped if super.replace throws; endTransaction() always runs.
        this.database.beginTransaction();
        try {
            // The two inner transactions are nested inside this one, so the delete and the insert
            // are committed together only when this outer transaction ends successfully.
            super.replace(urlModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public UrlModel findByUrl(String url) {
        final String _sql = "SELECT * From UrlModel WHERE url = ?";
        // The query object comes from Room's pool and is released in the finally block, after the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks any of
            // these four columns.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
            final int _cursorIndexOfLastUpdatedTime = _cursor.getColumnIndexOrThrow("last_updated_time");
            final UrlModel _result;
            // Only the first matching row is read. No match, including a null url that equals
            // nothing in SQL, returns null.
            if (_cursor.moveToFirst()) {
                _result = new UrlModel();
                _result.uid = _cursor.getLong(_cursorIndexOfUid);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.response = _cursor.getString(_cursorIndexOfResponse);
                _result.lastUpdatedTime = _cursor.getLong(_cursorIndexOfLastUpdatedTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
