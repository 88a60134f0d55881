/*
 * Declares the cache DAO for UrlModel rows keyed by url: replace swaps the stored row for a url by
 * a delete followed by an insert, and findByUrl is left to UrlModelDao_Impl.
 */
package app.cache.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.UrlModel;

public abstract class UrlModelDao {

    public void replace(UrlModel urlModel) {
        String url = urlModel.url;
        // Because of this cast, replace only works on UrlModelDao_Impl instances, and any other
        // subclass throws ClassCastException here.
        UrlModelDao_Impl dao = (UrlModelDao_Impl) this;
        // remove the cached row for this url before inserting the new one
        SupportSQLiteStatement statement = dao.deleteAdapter.acquire();
        dao.database.beginTransaction();
        try {
            // A null url binds NULL, and since url = NULL matches no row in SQL, nothing is
            // deleted and the insert still adds a row.
            if (url == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, url);
            }
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // Releasing in finally returns the shared statement for reuse even when the delete
            // throws.
            dao.deleteAdapter.release(statement);
        }
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert(new UrlModel[]{urlModel});
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    public abstract UrlModel findByUrl(String url);

}
