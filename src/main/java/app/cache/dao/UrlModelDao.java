package app.cache.dao;

import b.v.a.f_2;
import b.v.a.g.e_2;

import app.json.parser.UiUtils;
import app.model.UrlModel;

public abstract class UrlModelDao {

    /**
     * Deletes every row with this url, then inserts urlModel, so a non-null url ends with only the
     * new row. The cast throws ClassCastException for any subclass other than UrlModelDao_Impl.
     */
    public void replace(UrlModel urlModel) {
        String url = urlModel.url;
        UrlModelDao_Impl dao = (UrlModelDao_Impl) this;
        // remove the cached row for this url before inserting the new one
        f_2 statement = dao.deleteAdapter.a();
        dao.database.b();
        try {
            if (url == null) {
                statement.a(1);
            } else {
                statement.a(1, url);
            }
            ((e_2) statement).a();
            dao.database.j();
        } finally {
            dao.database.d();
            dao.deleteAdapter.a(statement);
        }
        UiUtils.init();
        dao.database.b();
        try {
            dao.insertAdapter.a(new UrlModel[]{urlModel});
            dao.database.j();
        } finally {
            dao.database.d();
        }
    }

    public abstract UrlModel findByUrl(String url);

}
