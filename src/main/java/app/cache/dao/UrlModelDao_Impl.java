package app.cache.dao;

import android.database.Cursor;

import b.t.b_2;
import b.t.d_2;
import b.t.f_2;
import b.t.g_2;

import app.model.UrlModel;

public final class UrlModelDao_Impl extends UrlModelDao {
    public final d_2 database;

    public final b_2<UrlModel> insertAdapter;

    public final g_2 deleteAdapter;

    public UrlModelDao_Impl(d_2 database) {
        this.database = database;
        this.insertAdapter = new b_2<UrlModel>(database) {
            @Override
            public String c() {
                // nullif(?, 0) stores NULL instead of 0 in uid, so a model whose uid is still 0 is
                // not inserted with 0. OR ABORT fails on a constraint conflict rather than
                // overwriting.
                return "INSERT OR ABORT INTO `UrlModel`(`uid`,`url`,`response`,`last_updated_time`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteAdapter = new g_2(database) {
            @Override
            public String c() {
                return "DELETE From UrlModel WHERE url =?";
            }
        };
    }

    @Override
    public void replace(UrlModel urlModel) {
        // Wraps the two inner brackets of super.replace in an outer one. j() is skipped if
        // super.replace throws; d() always runs.
        this.database.b();
        try {
            super.replace(urlModel);
            this.database.j();
        } finally {
            this.database.d();
        }
    }

    @Override
    public UrlModel findByUrl(String url) {
        final String _sql = "SELECT * From UrlModel WHERE url = ?";
        final f_2 _statement = f_2.a(_sql, 1);
        if (url == null) {
            _statement.a(1);
        } else {
            _statement.a(1, url);
        }
        final Cursor _cursor = this.database.a(_statement);
        try {
            // Indices are looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
            final int _cursorIndexOfLastUpdatedTime = _cursor.getColumnIndexOrThrow("last_updated_time");
            final UrlModel _result;
            // Only the first matching row is read; no row gives null.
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
            _statement.b();
        }
    }
}
