package com.my.tv.startfmmobile.database;

import android.content.Context;
import android.database.Cursor;

import app.cache.dao.UrlModelDao;
import app.cache.dao.UrlModelDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile UrlModelDao _urlModelDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is an autoincrement key, url and response are nullable text, and last_updated_time
        // must be non-null; validateMigration expects exactly these columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UrlModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `response` TEXT, `last_updated_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash in row 42 must equal the first hash passed to RoomOpenHelper below; otherwise
        // the stored schema is treated as different from this code's.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c4ceee34e0e893a2038a8a2dc2ab7f7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; only UrlModel is dropped, and room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `UrlModel`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no callbacks were registered on the builder, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The open database is handed to Room, so that isOpen(), close() and the invalidation
      // tracker work on it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: the Column arguments are name, type, notNull and primary-key position,
        // so uid is key column 1 and the rest are 0. These must mirror the CREATE TABLE above or
        // every migration check fails.
        final HashMap<String, TableInfo.Column> _columnsUrlModel = new HashMap<String, TableInfo.Column>(4);
        _columnsUrlModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUrlModel.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUrlModel.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        _columnsUrlModel.put("last_updated_time", new TableInfo.Column("last_updated_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrlModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrlModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrlModel = new TableInfo("UrlModel", _columnsUrlModel, _foreignKeysUrlModel, _indicesUrlModel);

        final SupportSQLiteDatabase _database = _db;

        // read the columns that exist in the table
        final Cursor _columnsCursor = _database.query("PRAGMA table_info(`" + "UrlModel" + "`)");
        final Map<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
        try {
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
              _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnsCursor.close();
        }

        // read the foreign keys that exist in the table
        final Set<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
        final Cursor _fkCursor = _database.query(new StringBuilder().append("PRAGMA foreign_key_list(`").append("UrlModel")
                .append("`)").toString());
        try {
          final int _idColumn = _fkCursor.getColumnIndex("id");
          final int _seqColumn = _fkCursor.getColumnIndex("seq");
          final int _tableColumn = _fkCursor.getColumnIndex("table");
          final int _onDeleteColumn = _fkCursor.getColumnIndex("on_delete");
          final int _onUpdateColumn = _fkCursor.getColumnIndex("on_update");
          // The helper moves the cursor itself, so the loop below uses moveToPosition rather than
          // moveToNext. Only seq 0 rows start a key; all mappings with that id are then gathered
          // in seq order, e.g. rows (id 0, seq 0) and (id 0, seq 1) give one two-column
          // ForeignKey.
          final List<ForeignKeyWithSequence> _fkMappings = readForeignKeyFieldMappings(_fkCursor);
          final int _count = _fkCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _fkCursor.moveToPosition(_position);
            if (_fkCursor.getInt(_seqColumn) == 0) {
              final int _id = _fkCursor.getInt(_idColumn);
              final List<String> _myColumns = new ArrayList<String>();
              final List<String> _refColumns = new ArrayList<String>();
              for (ForeignKeyWithSequence _mapping : _fkMappings) {
                if (_mapping.id == _id) {
                  _myColumns.add(_mapping.from);
                  _refColumns.add(_mapping.to);
                }
              }
              _existingForeignKeys.add(new TableInfo.ForeignKey(_fkCursor.getString(_tableColumn), _fkCursor.getString(_onDeleteColumn),
                      _fkCursor.getString(_onUpdateColumn), _myColumns, _refColumns));
            }
          }
        } finally {
          _fkCursor.close();
        }

        // read the indices that exist in the table; stays null when they cannot be read
        Set<TableInfo.Index> _existingIndices = null;
        final Cursor _indexCursor = _database.query(new StringBuilder().append("PRAGMA index_list(`").append("UrlModel").append("`)")
                .toString());
        try {
          final int _nameColumn = _indexCursor.getColumnIndex("name");
          final int _originColumn = _indexCursor.getColumnIndex("origin");
          final int _uniqueColumn = _indexCursor.getColumnIndex("unique");
          if (_nameColumn != -1 && _originColumn != -1 && _uniqueColumn != -1) {
            Set<TableInfo.Index> _foundIndices = new HashSet<TableInfo.Index>();
            while (_indexCursor.moveToNext()) {
              // Origin "c" marks indexes made by CREATE INDEX; those that SQLite makes for UNIQUE
              // or PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indexCursor.getString(_originColumn))) {
                continue;
              }
              final TableInfo.Index _index = readIndex(_database, _indexCursor.getString(_nameColumn),
                      _indexCursor.getInt(_uniqueColumn) == 1);
              // One unreadable index makes the whole set null; TableInfo equality treats null
              // indices as unknown and does not compare them.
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

        final TableInfo _existingUrlModel = new TableInfo("UrlModel", _existingColumns, _existingForeignKeys, _existingIndices);
        // The message carries both schemas so the differing column, key or index can be seen.
        if (! _infoUrlModel.equals(_existingUrlModel)) {
          throw new IllegalStateException("Migration didn't properly handle UrlModel(com.my.tv.startfmmobile.models.UrlModel).\n"
                  + " Expected:\n" + _infoUrlModel + "\n"
                  + " Found:\n" + _existingUrlModel);
        }
      }
    }, "4c4ceee34e0e893a2038a8a2dc2ab7f7", "9d571822e2b9d580803cf985ca6edcde");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The SQLite implementation comes from the factory in the configuration, so the builder
    // decides it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers registered for UrlModel are notified when writes touch that table.
    return new InvalidationTracker(this, "UrlModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in the finally block commits only when setTransactionSuccessful was
      // reached; an exception from the DELETE rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UrlModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /** One column pair of a foreign key, as PRAGMA foreign_key_list lists it. */
  static final class ForeignKeyWithSequence implements Comparable<ForeignKeyWithSequence> {
    final int id;
    final int sequence;
    final String from;
    final String to;

    ForeignKeyWithSequence(int id, int sequence, String from, String to) {
      this.id = id;
      this.sequence = sequence;
      this.from = from;
      this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyWithSequence other) {
      // Orders by key id first, then by position inside the key, e.g. (0,1) against (0,0) gives 1,
      // so seq 0 sorts first.
      final int byId = id - other.id;
      return byId == 0 ? sequence - other.sequence : byId;
    }
  }

  /** Reads every row of a PRAGMA foreign_key_list cursor, ordered by key id, then by sequence. */
  static List<ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
    final int idColumn = cursor.getColumnIndex("id");
    final int seqColumn = cursor.getColumnIndex("seq");
    final int fromColumn = cursor.getColumnIndex("from");
    final int toColumn = cursor.getColumnIndex("to");
    final List<ForeignKeyWithSequence> result = new ArrayList<ForeignKeyWithSequence>();
    // Positions from 0 regardless of where the caller left the cursor, and leaves it on the last
    // row.
    for (int position = 0; position < cursor.getCount(); position++) {
      cursor.moveToPosition(position);
      result.add(new ForeignKeyWithSequence(cursor.getInt(idColumn), cursor.getInt(seqColumn),
              cursor.getString(fromColumn), cursor.getString(toColumn)));
    }
    Collections.sort(result);
    return result;
  }

  /** Reads one index's columns in order; null when PRAGMA index_info does not answer them. */
  static TableInfo.Index readIndex(SupportSQLiteDatabase database, String name, boolean unique) {
    // The name is placed inside backticks, as an identifier.
    final Cursor cursor = database.query("PRAGMA index_info(`" + name + "`)");
    try {
      final int seqnoColumn = cursor.getColumnIndex("seqno");
      final int nameColumn = cursor.getColumnIndex("name");
      if (seqnoColumn == -1 || nameColumn == -1) {
        return null;
      }
      // Keyed by seqno, so the columns come out in index order even if rows arrive unordered, e.g.
      // seqno 1 "b" and seqno 0 "a" give [a, b].
      final Map<Integer, String> columns = new java.util.TreeMap<Integer, String>();
      while (cursor.moveToNext()) {
        columns.put(cursor.getInt(seqnoColumn), cursor.getString(nameColumn));
      }
      return new TableInfo.Index(name, unique, new ArrayList<String>(columns.values()));
    } finally {
      cursor.close();
    }
  }

  @Override
  public UrlModelDao getUrlModelDao() {
    // Double-checked locking: the volatile field lets the unsynchronized read see a fully built
    // DAO, and the second null check inside the lock stops two threads from each creating one.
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
