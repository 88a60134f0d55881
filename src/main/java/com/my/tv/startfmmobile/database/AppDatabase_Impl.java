package com.my.tv.startfmmobile.database;

import android.content.Context;
import android.database.Cursor;

import app.cache.dao.UrlModelDao;
import app.cache.dao.UrlModelDao_Impl;

import b.t.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and checks the UrlModel table, and lazily builds its DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  public volatile UrlModelDao _urlModelDao;

  @Override
  public b.v.a.c_2 a(b.t.a_2 configuration) {
    // The identity hash written into room_master_table repeats the first hash string passed to
    // this callback's constructor below. Change them together.
    final e_2 _openCallback = new e_2(configuration, new e_2.a_2(1) {
      @Override
      public void a(b.v.a.b_2 _db) {
        ((b.v.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `UrlModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `response` TEXT, `last_updated_time` INTEGER NOT NULL)");
        ((b.v.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((b.v.a.g.a_2) _db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c4ceee34e0e893a2038a8a2dc2ab7f7\")");
      }

      // Dropping the table discards every cached row.
      @Override
      public void b(b.v.a.b_2 _db) {
        ((b.v.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `UrlModel`");
      }

      @Override
      public void c(b.v.a.b_2 _db) {
        // Expected schema: uid is the sole primary-key column (position 1). url and response may
        // be null, and last_updated_time is NOT NULL. There are no foreign keys or indices.
        final HashMap<String, b.t.i.a_2.a_3> _columnsUrlModel = new HashMap<String, b.t.i.a_2.a_3>(4);
        _columnsUrlModel.put("uid", new b.t.i.a_2.a_3("uid", "INTEGER", true, 1));
        _columnsUrlModel.put("url", new b.t.i.a_2.a_3("url", "TEXT", false, 0));
        _columnsUrlModel.put("response", new b.t.i.a_2.a_3("response", "TEXT", false, 0));
        _columnsUrlModel.put("last_updated_time", new b.t.i.a_2.a_3("last_updated_time", "INTEGER", true, 0));
        final HashSet<b.t.i.a_2.b_2> _foreignKeysUrlModel = new HashSet<b.t.i.a_2.b_2>(0);
        final HashSet<b.t.i.a_2.d_2> _indicesUrlModel = new HashSet<b.t.i.a_2.d_2>(0);
        final b.t.i.a_2 _infoUrlModel = new b.t.i.a_2("UrlModel", _columnsUrlModel, _foreignKeysUrlModel, _indicesUrlModel);

        final b.v.a.g.a_2 _database = (b.v.a.g.a_2) _db;

        // read the columns that exist in the table
        final Cursor _columnsCursor = _database.a("PRAGMA table_info(`" + "UrlModel" + "`)");
        final Map<String, b.t.i.a_2.a_3> _existingColumns = new HashMap<String, b.t.i.a_2.a_3>();
        try {
          // A missing table yields no columns here, so the comparison below fails instead of this
          // loop throwing.
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameColumn = _columnsCursor.getColumnIndex("name");
            final int _typeColumn = _columnsCursor.getColumnIndex("type");
            final int _notNullColumn = _columnsCursor.getColumnIndex("notnull");
            final int _pkColumn = _columnsCursor.getColumnIndex("pk");
            while (_columnsCursor.moveToNext()) {
              final String _name = _columnsCursor.getString(_nameColumn);
              final String _type = _columnsCursor.getString(_typeColumn);
              final boolean _notNull = _columnsCursor.getInt(_notNullColumn) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkColumn);
              _existingColumns.put(_name, new b.t.i.a_2.a_3(_name, _type, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnsCursor.close();
        }

        // read the foreign keys that exist in the table
        final Set<b.t.i.a_2.b_2> _existingForeignKeys = new HashSet<b.t.i.a_2.b_2>();
        final Cursor _fkCursor = _database.a(new StringBuilder().append("PRAGMA foreign_key_list(`").append("UrlModel")
                .append("`)").toString());
        try {
          final int _idColumn = _fkCursor.getColumnIndex("id");
          final int _seqColumn = _fkCursor.getColumnIndex("seq");
          final int _tableColumn = _fkCursor.getColumnIndex("table");
          final int _onDeleteColumn = _fkCursor.getColumnIndex("on_delete");
          final int _onUpdateColumn = _fkCursor.getColumnIndex("on_update");
          final List<b.t.i.a_2.c_2> _fkMappings = b.t.i.a_2.a(_fkCursor);
          final int _count = _fkCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _fkCursor.moveToPosition(_position);
            // Only the seq 0 row starts a foreign key. Columns of a multi-column key share its id
            // and are gathered from _fkMappings in that order.
            if (_fkCursor.getInt(_seqColumn) == 0) {
              final int _id = _fkCursor.getInt(_idColumn);
              final List<String> _myColumns = new ArrayList<String>();
              final List<String> _refColumns = new ArrayList<String>();
              for (b.t.i.a_2.c_2 _mapping : _fkMappings) {
                if (_mapping.b == _id) {
                  _myColumns.add(_mapping.d);
                  _refColumns.add(_mapping.e);
                }
              }
              _existingForeignKeys.add(new b.t.i.a_2.b_2(_fkCursor.getString(_tableColumn), _fkCursor.getString(_onDeleteColumn),
                      _fkCursor.getString(_onUpdateColumn), _myColumns, _refColumns));
            }
          }
        } finally {
          _fkCursor.close();
        }

        // read the indices that exist in the table; stays null when they cannot be read
        Set<b.t.i.a_2.d_2> _existingIndices = null;
        final Cursor _indexCursor = _database.a(new StringBuilder().append("PRAGMA index_list(`").append("UrlModel").append("`)")
                .toString());
        try {
          final int _nameColumn = _indexCursor.getColumnIndex("name");
          final int _originColumn = _indexCursor.getColumnIndex("origin");
          final int _uniqueColumn = _indexCursor.getColumnIndex("unique");
          if (_nameColumn != -1 && _originColumn != -1 && _uniqueColumn != -1) {
            Set<b.t.i.a_2.d_2> _foundIndices = new HashSet<b.t.i.a_2.d_2>();
            while (_indexCursor.moveToNext()) {
              // Only indices created by CREATE INDEX (origin "c") are compared. Those SQLite makes
              // for UNIQUE or PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indexCursor.getString(_originColumn))) {
                continue;
              }
              final b.t.i.a_2.d_2 _index = b.t.i.a_2.a(_database, _indexCursor.getString(_nameColumn),
                      _indexCursor.getInt(_uniqueColumn) == 1);
              if (_index == null) {
                _foundIndices = null;
                break;
              }
              _foundIndices.add(_index);
            }
            _existingIndices = _foundIndices;
          }
        } finally {
          _indexCursor.close();
        }

        final b.t.i.a_2 _existingUrlModel = new b.t.i.a_2("UrlModel", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference throws when the database is opened: columns, types, nullability, key
        // positions, foreign keys or indices. The message holds both the expected and found
        // schemas.
        if (! _infoUrlModel.equals(_existingUrlModel)) {
          throw new IllegalStateException("Migration didn't properly handle UrlModel(com.my.tv.startfmmobile.models.UrlModel).\n"
                  + " Expected:\n" + _infoUrlModel + "\n"
                  + " Found:\n" + _existingUrlModel);
        }
      }
    }, "4c4ceee34e0e893a2038a8a2dc2ab7f7", "9d571822e2b9d580803cf985ca6edcde");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Without a context the open helper cannot locate the database file, so this fails early.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.v.a.c_2.b_2 _sqliteConfig = new b.v.a.c_2.b_2(_context, _name, _openCallback);
    final b.v.a.c_2 _helper = ((b.v.a.g.c_2) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public b.t.c_2 c() {
    return new b.t.c_2(this, "UrlModel");
  }

  @Override
  public UrlModelDao getUrlModelDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The lock and second check
    // make sure only one instance is ever created.
    if (_urlModelDao != null) {
      return _urlModelDao;
    } else {
      synchronized(this) {
        if(_urlModelDao == null) {
          _urlModelDao = new UrlModelDao_Impl(this);
        }
        return _urlModelDao;
      }
    }
  }
}
