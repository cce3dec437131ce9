/*
 * Maps favourite channels, movies and series, cached guide data, watch progress and download
 * records between entity objects and their SQLite tables, all through one RoomDatabase. Most
 * writes go through an insert adapter whose INSERT OR REPLACE overwrites a conflicting row.
 * updateDownload instead runs an UPDATE matched on id, and the five deletes share __delete.
 * One-shot calls run through DBUtil.performSuspending, with writes in a transaction and reads on a
 * read-only connection. Observed reads are Flows from FlowUtil.createFlow that re-run their query
 * whenever a named table changes. Row mapping is shared: __readDownloads serves every download
 * query, two converters serve favorites and history, and __existsFlow serves the three membership
 * checks.
 */
package com.talrorix.app.data.local;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for favourites, EPG cache, watch history and downloads. Writes and one-shot reads run as
 * suspending calls; observed reads come back as a Flow of the tables they read.
 */
public final class ChannelDao_Impl implements ChannelDao {
  /**
   * Every method passes this database to performSuspending or createFlow, which take connections
   * from it and watch its tables for writes.
   */
  private final RoomDatabase __db;

  /**
   * Used only by addFavorite; each insert adapter pairs one SQL text with a bind step that fills
   * its placeholders from an entity.
   */
  private final EntityInsertAdapter<FavoriteChannelEntity> __insertAdapterOfFavoriteChannelEntity;

  /**
   * Used only by saveEpgCache, which writes one cached guide row per call.
   */
  private final EntityInsertAdapter<EpgCacheEntity> __insertAdapterOfEpgCacheEntity;

  /**
   * Used only by addFavoriteMovie; its bind step is where a missing rating becomes SQL NULL.
   */
  private final EntityInsertAdapter<FavoriteMovieEntity> __insertAdapterOfFavoriteMovieEntity;

  private final EntityInsertAdapter<FavoriteSeriesEntity> __insertAdapterOfFavoriteSeriesEntity;

  /**
   * Used only by saveWatchHistory, so progress updates and first saves take the same REPLACE path.
   */
  private final EntityInsertAdapter<WatchHistoryEntity> __insertAdapterOfWatchHistoryEntity;

  /**
   * Used by insertDownload, which needs the row id back; it shares its binding with the update
   * adapter so both write the same ten columns.
   */
  private final EntityInsertAdapter<DownloadedItemEntity> __insertAdapterOfDownloadedItemEntity;

  /**
   * Used by updateDownload; it binds the same ten values and then the id a second time for the
   * WHERE clause.
   */
  private final EntityDeleteOrUpdateAdapter<DownloadedItemEntity> __updateAdapterOfDownloadedItemEntity;

  /**
   * Builds all seven adapters once. They hold only SQL text and binding logic, so every call
   * reuses them with whatever connection performSuspending hands it.
   */
  public ChannelDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavoriteChannelEntity = new EntityInsertAdapter<FavoriteChannelEntity>() {
      @Override
      protected String createQuery() {
        // On a unique-key conflict, REPLACE deletes the old row and inserts this one, so re-adding
        // a favourite overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `favorites` (`streamId`,`num`,`name`,`streamType`,`streamIcon`,`categoryId`,`directSource`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final FavoriteChannelEntity entity) {
        // Placeholder numbers start at 1 and follow the column list in the SQL; reordering one
        // side without the other puts values into the wrong columns.
        statement.bindLong(1, entity.getStreamId());
        statement.bindLong(2, entity.getNum());
        statement.bindText(3, entity.getName());
        statement.bindText(4, entity.getStreamType());
        statement.bindText(5, entity.getStreamIcon());
        statement.bindText(6, entity.getCategoryId());
        statement.bindText(7, entity.getDirectSource());
      }
    };
    this.__insertAdapterOfEpgCacheEntity = new EntityInsertAdapter<EpgCacheEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `epg_cache` (`compositeKey`,`jsonPrograms`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final EpgCacheEntity entity) {
        statement.bindText(1, entity.getCompositeKey());
        statement.bindText(2, entity.getJsonPrograms());
        // timestamp is written on every save, and clearOldEpgCache later deletes rows by comparing
        // against it.
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__insertAdapterOfFavoriteMovieEntity = new EntityInsertAdapter<FavoriteMovieEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_movies` (`streamId`,`name`,`streamIcon`,`categoryId`,`rating`,`containerExtension`,`addedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final FavoriteMovieEntity entity) {
        statement.bindLong(1, entity.getStreamId());
        statement.bindText(2, entity.getName());
        statement.bindText(3, entity.getStreamIcon());
        statement.bindText(4, entity.getCategoryId());
        // rating is the only nullable value for a movie, so it gets an explicit bindNull while the
        // other text values are bound directly.
        if (entity.getRating() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRating());
        }
        statement.bindText(6, entity.getContainerExtension());
        statement.bindLong(7, entity.getAddedAt());
      }
    };
    this.__insertAdapterOfFavoriteSeriesEntity = new EntityInsertAdapter<FavoriteSeriesEntity>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_series` (`seriesId`,`name`,`streamIcon`,`categoryId`,`rating`,`plot`,`addedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final FavoriteSeriesEntity entity) {
        statement.bindLong(1, entity.getSeriesId());
        statement.bindText(2, entity.getName());
        statement.bindText(3, entity.getStreamIcon());
        statement.bindText(4, entity.getCategoryId());
        // rating and plot are checked separately, so a series can store one of them and leave the
        // other NULL.
        if (entity.getRating() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRating());
        }
        if (entity.getPlot() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPlot());
        }
        statement.bindLong(7, entity.getAddedAt());
      }
    };
    this.__insertAdapterOfWatchHistoryEntity = new EntityInsertAdapter<WatchHistoryEntity>() {
      @Override
      protected String createQuery() {
        // On a key conflict the whole old row is replaced, so position, duration and lastWatched
        // all take the new values rather than being merged.
        return "INSERT OR REPLACE INTO `watch_history` (`streamId`,`type`,`position`,`duration`,`lastWatched`,`name`,`streamIcon`,`containerExtension`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final WatchHistoryEntity entity) {
        statement.bindLong(1, entity.getStreamId());
        statement.bindText(2, entity.getType());
        statement.bindLong(3, entity.getPosition());
        statement.bindLong(4, entity.getDuration());
        // lastWatched drives the newest-first order and the 30-row cap in getContinueWatching.
        statement.bindLong(5, entity.getLastWatched());
        statement.bindText(6, entity.getName());
        statement.bindText(7, entity.getStreamIcon());
        statement.bindText(8, entity.getContainerExtension());
      }
    };
    this.__insertAdapterOfDownloadedItemEntity = new EntityInsertAdapter<DownloadedItemEntity>() {
      @Override
      protected String createQuery() {
        // nullif turns id 0 into NULL, so SQLite assigns a fresh id.
        return "INSERT OR REPLACE INTO `downloaded_items` (`id`,`streamId`,`title`,`posterUrl`,`filePath`,`fileSize`,`downloadedAt`,`status`,`downloadId`,`progress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final DownloadedItemEntity entity) {
        // Fills placeholders 1 to 10. Because of nullif, an id of 0 gets a new value, while a
        // nonzero id is written as given.
        __bindDownloadedItemEntity(statement, entity);
      }
    };
    this.__updateAdapterOfDownloadedItemEntity = new EntityDeleteOrUpdateAdapter<DownloadedItemEntity>() {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement. If no row has the
        // given id, the update changes nothing and raises no error.
        return "UPDATE OR ABORT `downloaded_items` SET `id` = ?,`streamId` = ?,`title` = ?,`posterUrl` = ?,`filePath` = ?,`fileSize` = ?,`downloadedAt` = ?,`status` = ?,`downloadId` = ?,`progress` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final DownloadedItemEntity entity) {
        // Placeholders 1 to 10 fill the SET list, id included, so the matched row keeps the id it
        // was found by.
        __bindDownloadedItemEntity(statement, entity);
        // Placeholder 11 is the WHERE id; for example, an entity with id 7 rewrites only row 7.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  /**
   * Shared by both download adapters so the INSERT column order and the SET list cannot drift
   * apart; it fills placeholders 1 to 10 only.
   */
  private void __bindDownloadedItemEntity(final SQLiteStatement statement,
      final DownloadedItemEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getStreamId());
    statement.bindText(3, entity.getTitle());
    statement.bindText(4, entity.getPosterUrl());
    statement.bindText(5, entity.getFilePath());
    statement.bindLong(6, entity.getFileSize());
    statement.bindLong(7, entity.getDownloadedAt());
    // status is stored as the enum constant's name and read back by name in __readDownloads.
    // Renaming a constant therefore breaks reading rows saved under the old name.
    statement.bindText(8, __DownloadStatus_enumToString(entity.getStatus()));
    statement.bindLong(9, entity.getDownloadId());
    statement.bindLong(10, entity.getProgress());
  }

  @Override
  public Object addFavorite(final FavoriteChannelEntity channel,
      final Continuation<? super Unit> $completion) {
    // The flags request a writable connection inside a transaction; the block's return value, here
    // Unit, becomes the suspended call's result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFavoriteChannelEntity.insert(_connection, channel);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object saveEpgCache(final EpgCacheEntity entity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfEpgCacheEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object addFavoriteMovie(final FavoriteMovieEntity movie,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFavoriteMovieEntity.insert(_connection, movie);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object addFavoriteSeries(final FavoriteSeriesEntity series,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFavoriteSeriesEntity.insert(_connection, series);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object saveWatchHistory(final WatchHistoryEntity history,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfWatchHistoryEntity.insert(_connection, history);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertDownload(final DownloadedItemEntity item,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Returns the SQLite row id of the inserted row. For an entity with id 0 this is the newly
      // assigned id; the entity passed in is not changed here.
      return __insertAdapterOfDownloadedItemEntity.insertAndReturnId(_connection, item);
    }, $completion);
  }

  @Override
  public Object updateDownload(final DownloadedItemEntity item,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle returns the number of rows changed, but that count is dropped, so callers cannot
      // tell whether any row matched.
      __updateAdapterOfDownloadedItemEntity.handle(_connection, item);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<FavoriteChannelEntity>> getFavorites() {
    final String _sql = "SELECT * FROM favorites";
    // The Flow runs this block when collected and again after any write to favorites, emitting a
    // fresh list each time. An empty table gives an empty list, never null.
    return FlowUtil.createFlow(__db, false, new String[] {"favorites"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<FavoriteChannelEntity> _result = new ArrayList<FavoriteChannelEntity>();
        while (_stmt.step()) {
          // The converter looks up columns by name, so the column order of SELECT * does not have
          // to match the constructor's argument order.
          _result.add(__entityStatementConverter_FavoriteChannelEntity(_stmt));
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Boolean> isChannelFavorite(final int streamId) {
    // Emits true or false for one id, and emits again after any change to favorites, including
    // changes to other channels.
    return __existsFlow("SELECT EXISTS(SELECT 1 FROM favorites WHERE streamId = ?)", "favorites", streamId);
  }

  @Override
  public Object removeFavorite(final int streamId, final Continuation<? super Unit> $completion) {
    // The int id is widened to long for binding; deleting an id that is not stored does nothing
    // and does not throw.
    return __delete("DELETE FROM favorites WHERE streamId = ?", streamId, $completion);
  }

  @Override
  public Object getEpgCache(final String key,
      final Continuation<? super EpgCacheEntity> $completion) {
    final String _sql = "SELECT * FROM epg_cache WHERE compositeKey = ? LIMIT 1";
    // The flags request a read-only connection with no transaction, since this call runs a single
    // SELECT.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindText(_argIndex, key);
        final EpgCacheEntity _result;
        // Only the first row is read; with no match the call resumes with null instead of
        // throwing.
        if (_stmt.step()) {
          final int _columnIndexOfCompositeKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "compositeKey");
          final int _columnIndexOfJsonPrograms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonPrograms");
          final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
          _result = new EpgCacheEntity(_stmt.getText(_columnIndexOfCompositeKey), _stmt.getText(_columnIndexOfJsonPrograms), _stmt.getLong(_columnIndexOfTimestamp));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object clearOldEpgCache(final long threshold,
      final Continuation<? super Unit> $completion) {
    // The comparison is strict: with a threshold of 1000, a row stamped 999 is deleted and one
    // stamped 1000 stays. The unit is whatever saveEpgCache callers store.
    return __delete("DELETE FROM epg_cache WHERE timestamp < ?", threshold, $completion);
  }

  @Override
  public Flow<List<FavoriteMovieEntity>> getFavoriteMovies() {
    // Newest favourites come first by addedAt; rows with equal addedAt come back in no set order.
    final String _sql = "SELECT * FROM favorite_movies ORDER BY addedAt DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"favorite_movies"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indices are resolved once before the loop and reused for every row.
        final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamIcon");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfContainerExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "containerExtension");
        final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedAt");
        final List<FavoriteMovieEntity> _result = new ArrayList<FavoriteMovieEntity>();
        while (_stmt.step()) {
          final String _tmpRating;
          // A NULL rating maps to a Kotlin null instead of being read as text.
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating);
          }
          // streamId is read as a long and narrowed to int to fit the entity's constructor.
          _result.add(new FavoriteMovieEntity((int) (_stmt.getLong(_columnIndexOfStreamId)), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfStreamIcon), _stmt.getText(_columnIndexOfCategoryId), _tmpRating, _stmt.getText(_columnIndexOfContainerExtension), _stmt.getLong(_columnIndexOfAddedAt)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Boolean> isMovieFavorite(final int streamId) {
    return __existsFlow("SELECT EXISTS(SELECT 1 FROM favorite_movies WHERE streamId = ?)", "favorite_movies", streamId);
  }

  @Override
  public Object removeFavoriteMovie(final int streamId,
      final Continuation<? super Unit> $completion) {
    return __delete("DELETE FROM favorite_movies WHERE streamId = ?", streamId, $completion);
  }

  @Override
  public Flow<List<FavoriteSeriesEntity>> getFavoriteSeries() {
    final String _sql = "SELECT * FROM favorite_series ORDER BY addedAt DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"favorite_series"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfSeriesId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seriesId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamIcon");
        final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _columnIndexOfPlot = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plot");
        final int _columnIndexOfAddedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedAt");
        final List<FavoriteSeriesEntity> _result = new ArrayList<FavoriteSeriesEntity>();
        while (_stmt.step()) {
          final String _tmpRating;
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating);
          }
          final String _tmpPlot;
          // plot gets the same NULL check as rating, since either may have been stored through
          // bindNull.
          if (_stmt.isNull(_columnIndexOfPlot)) {
            _tmpPlot = null;
          } else {
            _tmpPlot = _stmt.getText(_columnIndexOfPlot);
          }
          _result.add(new FavoriteSeriesEntity((int) (_stmt.getLong(_columnIndexOfSeriesId)), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfStreamIcon), _stmt.getText(_columnIndexOfCategoryId), _tmpRating, _tmpPlot, _stmt.getLong(_columnIndexOfAddedAt)));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Boolean> isSeriesFavorite(final int seriesId) {
    return __existsFlow("SELECT EXISTS(SELECT 1 FROM favorite_series WHERE seriesId = ?)", "favorite_series", seriesId);
  }

  @Override
  public Object removeFavoriteSeries(final int seriesId,
      final Continuation<? super Unit> $completion) {
    return __delete("DELETE FROM favorite_series WHERE seriesId = ?", seriesId, $completion);
  }

  @Override
  public Object getWatchHistory(final int id, final String type,
      final Continuation<? super WatchHistoryEntity> $completion) {
    // Both streamId and type must match, so the same numeric id stored under two different type
    // values is looked up separately.
    final String _sql = "SELECT * FROM watch_history WHERE streamId = ? AND type = ? LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        _stmt.bindText(_argIndex, type);
        // A missing row resumes the call with null; only the first matching row is converted.
        return _stmt.step() ? __entityStatementConverter_WatchHistoryEntity(_stmt) : null;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<List<WatchHistoryEntity>> getContinueWatching() {
    // Returns the 30 newest entries by lastWatched. With 45 stored rows, the 15 watched longest
    // ago are left out of the list but stay in the table.
    final String _sql = "SELECT * FROM watch_history ORDER BY lastWatched DESC LIMIT 30";
    return FlowUtil.createFlow(__db, false, new String[] {"watch_history"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<WatchHistoryEntity> _result = new ArrayList<WatchHistoryEntity>();
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_WatchHistoryEntity(_stmt));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<DownloadedItemEntity>> getAllDownloads() {
    final String _sql = "SELECT * FROM downloaded_items ORDER BY downloadedAt DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"downloaded_items"}, (_connection) -> {
      // __readDownloads closes the statement itself, so no finally block is needed here; rows come
      // newest download first.
      return __readDownloads(_connection.prepare(_sql));
    });
  }

  @Override
  public Flow<DownloadedItemEntity> getDownloadByStreamId(final int streamId) {
    final String _sql = "SELECT * FROM downloaded_items WHERE streamId = ? LIMIT 1";
    // Re-queries after any write to downloaded_items, even one for another stream id, and emits
    // null while no download has this stream id.
    return FlowUtil.createFlow(__db, false, new String[] {"downloaded_items"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      _stmt.bindLong(1, streamId);
      final List<DownloadedItemEntity> _rows = __readDownloads(_stmt);
      // LIMIT 1 leaves at most one row, so the first element is the whole result.
      return _rows.isEmpty() ? null : _rows.get(0);
    });
  }

  @Override
  public Object getDownloadByDownloadId(final long downloadId,
      final Continuation<? super DownloadedItemEntity> $completion) {
    final String _sql = "SELECT * FROM downloaded_items WHERE downloadId = ? LIMIT 1";
    // Unlike getDownloadByStreamId, this reads once and does not observe later changes.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      _stmt.bindLong(1, downloadId);
      final List<DownloadedItemEntity> _rows = __readDownloads(_stmt);
      return _rows.isEmpty() ? null : _rows.get(0);
    }, $completion);
  }

  @Override
  public Object deleteDownload(final int id, final Continuation<? super Unit> $completion) {
    // Deletes by row id, not by streamId or downloadId; an unknown id deletes nothing.
    return __delete("DELETE FROM downloaded_items WHERE id = ?", id, $completion);
  }

  @Override
  public Object getAllDownloadsSync(
      final Continuation<? super List<DownloadedItemEntity>> $completion) {
    // With no ORDER BY, the rows come in no guaranteed order, unlike getAllDownloads; this is a
    // one-time snapshot rather than a Flow.
    final String _sql = "SELECT * FROM downloaded_items";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return __readDownloads(_connection.prepare(_sql));
    }, $completion);
  }

  /**
   * Shared by the three favourite checks. The table argument must be the table the SQL reads, or
   * the Flow will not re-query when that table changes.
   */
  private Flow<Boolean> __existsFlow(final String _sql, final String table, final int id) {
    return FlowUtil.createFlow(__db, false, new String[] {table}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        final boolean _result;
        // SELECT EXISTS yields one row holding 1 or 0; a stored id gives 1, so the result is true.
        // The false branch only covers a result with no row.
        if (_stmt.step()) {
          final int _tmp;
          _tmp = (int) (_stmt.getLong(0));
          _result = _tmp != 0;
        } else {
          _result = false;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Shared by all five delete methods: arg fills the single placeholder, and one step runs the
   * statement, which returns no rows.
   */
  private Object __delete(final String _sql, final long arg,
      final Continuation<? super Unit> $completion) {
    // Runs in a write transaction like the inserts, so Flows watching the table re-query once the
    // delete is committed.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, arg);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Maps the current row of a SELECT * on favorites. It does not step the statement, so callers
   * step first and call it once per row.
   */
  private FavoriteChannelEntity __entityStatementConverter_FavoriteChannelEntity(
      final SQLiteStatement _stmt) {
    final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamId");
    final int _columnIndexOfNum = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "num");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfStreamType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamType");
    final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamIcon");
    final int _columnIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryId");
    final int _columnIndexOfDirectSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "directSource");
    return new FavoriteChannelEntity((int) (_stmt.getLong(_columnIndexOfStreamId)), (int) (_stmt.getLong(_columnIndexOfNum)), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfStreamType), _stmt.getText(_columnIndexOfStreamIcon), _stmt.getText(_columnIndexOfCategoryId), _stmt.getText(_columnIndexOfDirectSource));
  }

  /**
   * Maps the current row of a SELECT * on watch_history in the same way; both the single lookup
   * and the continue-watching list use it.
   */
  private WatchHistoryEntity __entityStatementConverter_WatchHistoryEntity(
      final SQLiteStatement _stmt) {
    final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamId");
    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
    final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
    final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
    final int _columnIndexOfLastWatched = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastWatched");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfStreamIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamIcon");
    final int _columnIndexOfContainerExtension = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "containerExtension");
    return new WatchHistoryEntity((int) (_stmt.getLong(_columnIndexOfStreamId)), _stmt.getText(_columnIndexOfType), _stmt.getLong(_columnIndexOfPosition), _stmt.getLong(_columnIndexOfDuration), _stmt.getLong(_columnIndexOfLastWatched), _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfStreamIcon), _stmt.getText(_columnIndexOfContainerExtension));
  }

  /**
   * Reads every row of a SELECT * on downloaded_items and closes the statement.
   */
  private List<DownloadedItemEntity> __readDownloads(final SQLiteStatement _stmt) {
    // Takes ownership of the statement: callers bind their arguments first, then hand it over.
    // They must not use it afterwards, because it is closed on return and on error.
    try {
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamId");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfPosterUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "posterUrl");
      final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
      final int _columnIndexOfFileSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileSize");
      final int _columnIndexOfDownloadedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedAt");
      final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
      final int _columnIndexOfDownloadId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadId");
      final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
      final List<DownloadedItemEntity> _result = new ArrayList<DownloadedItemEntity>();
      // Each step moves to the next row; an empty result leaves the list empty, which the
      // single-row callers turn into null.
      while (_stmt.step()) {
        // status goes through __DownloadStatus_stringToEnum, so a stored name with no matching
        // constant throws and fails the whole read.
        _result.add(new DownloadedItemEntity((int) (_stmt.getLong(_columnIndexOfId)), (int) (_stmt.getLong(_columnIndexOfStreamId)), _stmt.getText(_columnIndexOfTitle), _stmt.getText(_columnIndexOfPosterUrl), _stmt.getText(_columnIndexOfFilePath), _stmt.getLong(_columnIndexOfFileSize), _stmt.getLong(_columnIndexOfDownloadedAt), __DownloadStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus)), _stmt.getLong(_columnIndexOfDownloadId), (int) (_stmt.getLong(_columnIndexOfProgress))));
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  private String __DownloadStatus_enumToString(final DownloadStatus _value) {
    // name() returns the constant's declared identifier exactly; a null status would throw
    // NullPointerException here.
    return _value.name();
  }

  private DownloadStatus __DownloadStatus_stringToEnum(final String _value) {
    // valueOf requires the exact name, case included, and throws IllegalArgumentException for any
    // other text.
    return DownloadStatus.valueOf(_value);
  }

  /**
   * No converter classes are needed, because the only non-primitive column type, the status enum,
   * is mapped by the two private methods above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
