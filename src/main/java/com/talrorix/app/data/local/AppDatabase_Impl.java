/*
 * Describes to Room how to create, check, clear and observe the seven tables of the app's
 * database, and hands out its two DAOs. createOpenDelegate fixes schema version 12 and returns
 * callbacks that Room runs on its connections: createAllTables for a new file, dropAllTables for a
 * destructive rebuild, onValidateSchema to compare each live table with the expected columns, and
 * onOpen to start change tracking. The table list is repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means changing all five. DAO instances are built lazily and share this database.
 */
package com.talrorix.app.data.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Room database for the seven tables of AppDatabase; Room.databaseBuilder finds it by name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO is created on first request and then reused. Kotlin's default lazy is synchronized,
   * so concurrent first calls still get one instance.
   */
  private final Lazy<ChannelDao> _channelDao = LazyKt.lazy(() -> {
    return new ChannelDao_Impl(this);
  });

  /**
   * Uses the same lazy pattern as the channel DAO, with its own instance.
   */
  private final Lazy<CustomChannelDao> _customChannelDao = LazyKt.lazy(() -> {
    return new CustomChannelDao_Impl(this);
  });

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 12 comes with the same hash twice, once as the identity hash and once as the legacy
    // hash. On open, Room compares the value stored in room_master_table against them to detect a
    // schema that changed without a version bump.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(12, "de10cfa271fe2325d3043fc71a950f5b", "de10cfa271fe2325d3043fc71a950f5b") {
      @Override
      public void createAllTables(final SQLiteConnection connection) {
        // Runs only for a new database file; IF NOT EXISTS keeps a repeated call from failing on
        // tables that already exist. The nullability of each column here must match
        // onValidateSchema, or the first validation of a fresh database fails.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favorites` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `streamIcon` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `directSource` TEXT NOT NULL, PRIMARY KEY(`streamId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `epg_cache` (`compositeKey` TEXT NOT NULL, `jsonPrograms` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`compositeKey`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favorite_movies` (`streamId` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamIcon` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `rating` TEXT, `containerExtension` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`streamId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favorite_series` (`seriesId` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamIcon` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `rating` TEXT, `plot` TEXT, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`seriesId`))");
        // watch_history is keyed on streamId and type together, so one streamId can hold one row
        // per type, and a second insert with both values equal collides on the key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `watch_history` (`streamId` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `name` TEXT NOT NULL, `streamIcon` TEXT NOT NULL, `containerExtension` TEXT NOT NULL, PRIMARY KEY(`streamId`, `type`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `custom_channels` (`streamId` INTEGER NOT NULL, `customName` TEXT, `isHidden` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, PRIMARY KEY(`streamId`))");
        // Only downloaded_items has a surrogate key. AUTOINCREMENT makes SQLite hand out ids that
        // are never reused, even after the highest row is deleted, and streamId may repeat across
        // rows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloaded_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `streamId` INTEGER NOT NULL, `title` TEXT NOT NULL, `posterUrl` TEXT NOT NULL, `filePath` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `status` TEXT NOT NULL, `downloadId` INTEGER NOT NULL, `progress` INTEGER NOT NULL)");
        // room_master_table holds the schema hash; INSERT OR REPLACE keeps it as the single row
        // with id 42, however often this runs.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de10cfa271fe2325d3043fc71a950f5b')");
      }

      // Removes the seven data tables but leaves room_master_table, so after a destructive rebuild
      // createAllTables overwrites that row rather than adding one.
      @Override
      public void dropAllTables(final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favorites`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `epg_cache`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favorite_movies`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favorite_series`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watch_history`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `custom_channels`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `downloaded_items`");
      }

      // No extra work is done after the tables are created.
      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Starts the invalidation tracker on this connection so that writes to the seven tables
        // reach observers; without it, observing queries would not refresh.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        // Drops any FTS content-sync triggers before migrations alter tables; this schema declares
        // no FTS tables, which matches the empty shadow-table map below.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      // Checks the tables in the order they were created and returns at the first mismatch, so a
      // failure message names only one table. Each expected TableInfo lists columns, foreign keys
      // and indices, and TableInfo.read loads the same description from the live table for
      // comparison.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        // The map's capacity equals the column count; entry order does not matter because columns
        // are compared by name.
        final Map<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, SQL type, NOT NULL, position in the primary key (0 when not part
        // of it) and default value; streamId is the sole key column, at position 1.
        _columnsFavorites.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("streamType", new TableInfo.Column("streamType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("streamIcon", new TableInfo.Column("streamIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorites.put("directSource", new TableInfo.Column("directSource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live definition of favorites over this connection. A missing table yields a
        // description that cannot equal the expected one, so validation fails here.
        final TableInfo _existingFavorites = TableInfo.Companion.read(connection, "favorites");
        // Any difference in type, nullability, key position, foreign keys or indices fails
        // validation. The message pairs the expected and found descriptions so the differing
        // column can be read off.
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenDelegate.ValidationResult(false, "favorites(com.talrorix.app.data.local.FavoriteChannelEntity).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // epg_cache is keyed by a single text column rather than an integer id.
        final Map<String, TableInfo.Column> _columnsEpgCache = new HashMap<String, TableInfo.Column>(3);
        _columnsEpgCache.put("compositeKey", new TableInfo.Column("compositeKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgCache.put("jsonPrograms", new TableInfo.Column("jsonPrograms", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpgCache.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoEpgCache = new TableInfo("epg_cache", _columnsEpgCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEpgCache = TableInfo.Companion.read(connection, "epg_cache");
        if (!_infoEpgCache.equals(_existingEpgCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "epg_cache(com.talrorix.app.data.local.EpgCacheEntity).\n"
                  + " Expected:\n" + _infoEpgCache + "\n"
                  + " Found:\n" + _existingEpgCache);
        }
        final Map<String, TableInfo.Column> _columnsFavoriteMovies = new HashMap<String, TableInfo.Column>(7);
        _columnsFavoriteMovies.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMovies.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMovies.put("streamIcon", new TableInfo.Column("streamIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMovies.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rating is the only nullable column in favorite_movies (notNull false), matching the bare
        // TEXT in createAllTables. Declaring it NOT NULL on only one side would fail the
        // comparison.
        _columnsFavoriteMovies.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMovies.put("containerExtension", new TableInfo.Column("containerExtension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteMovies.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavoriteMovies = new TableInfo("favorite_movies", _columnsFavoriteMovies, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFavoriteMovies = TableInfo.Companion.read(connection, "favorite_movies");
        if (!_infoFavoriteMovies.equals(_existingFavoriteMovies)) {
          return new RoomOpenDelegate.ValidationResult(false, "favorite_movies(com.talrorix.app.data.local.FavoriteMovieEntity).\n"
                  + " Expected:\n" + _infoFavoriteMovies + "\n"
                  + " Found:\n" + _existingFavoriteMovies);
        }
        final Map<String, TableInfo.Column> _columnsFavoriteSeries = new HashMap<String, TableInfo.Column>(7);
        _columnsFavoriteSeries.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteSeries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteSeries.put("streamIcon", new TableInfo.Column("streamIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteSeries.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rating and plot are nullable here; every other column of favorite_series is NOT NULL.
        _columnsFavoriteSeries.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteSeries.put("plot", new TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteSeries.put("addedAt", new TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavoriteSeries = new TableInfo("favorite_series", _columnsFavoriteSeries, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFavoriteSeries = TableInfo.Companion.read(connection, "favorite_series");
        if (!_infoFavoriteSeries.equals(_existingFavoriteSeries)) {
          return new RoomOpenDelegate.ValidationResult(false, "favorite_series(com.talrorix.app.data.local.FavoriteSeriesEntity).\n"
                  + " Expected:\n" + _infoFavoriteSeries + "\n"
                  + " Found:\n" + _existingFavoriteSeries);
        }
        final Map<String, TableInfo.Column> _columnsWatchHistory = new HashMap<String, TableInfo.Column>(8);
        // Position 1 for streamId and position 2 for type reproduce PRIMARY KEY(streamId, type).
        // Swapping them would describe a different key and fail against tables built by
        // createAllTables.
        _columnsWatchHistory.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("lastWatched", new TableInfo.Column("lastWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("streamIcon", new TableInfo.Column("streamIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWatchHistory.put("containerExtension", new TableInfo.Column("containerExtension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWatchHistory = new TableInfo("watch_history", _columnsWatchHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWatchHistory = TableInfo.Companion.read(connection, "watch_history");
        if (!_infoWatchHistory.equals(_existingWatchHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "watch_history(com.talrorix.app.data.local.WatchHistoryEntity).\n"
                  + " Expected:\n" + _infoWatchHistory + "\n"
                  + " Found:\n" + _existingWatchHistory);
        }
        final Map<String, TableInfo.Column> _columnsCustomChannels = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomChannels.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // customName is the only column of custom_channels that may be null.
        _columnsCustomChannels.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomChannels.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomChannels.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCustomChannels = new TableInfo("custom_channels", _columnsCustomChannels, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCustomChannels = TableInfo.Companion.read(connection, "custom_channels");
        if (!_infoCustomChannels.equals(_existingCustomChannels)) {
          return new RoomOpenDelegate.ValidationResult(false, "custom_channels(com.talrorix.app.data.local.CustomChannel).\n"
                  + " Expected:\n" + _infoCustomChannels + "\n"
                  + " Found:\n" + _existingCustomChannels);
        }
        final Map<String, TableInfo.Column> _columnsDownloadedItems = new HashMap<String, TableInfo.Column>(10);
        // id is the key at position 1. The AUTOINCREMENT keyword is not part of this description,
        // so it is compared like any integer key.
        _columnsDownloadedItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("streamId", new TableInfo.Column("streamId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("posterUrl", new TableInfo.Column("posterUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedItems.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoDownloadedItems = new TableInfo("downloaded_items", _columnsDownloadedItems, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingDownloadedItems = TableInfo.Companion.read(connection, "downloaded_items");
        if (!_infoDownloadedItems.equals(_existingDownloadedItems)) {
          return new RoomOpenDelegate.ValidationResult(false, "downloaded_items(com.talrorix.app.data.local.DownloadedItemEntity).\n"
                  + " Expected:\n" + _infoDownloadedItems + "\n"
                  + " Found:\n" + _existingDownloadedItems);
        }
        // Reached only when all seven tables match; success carries a null message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified per table name. The empty maps mean no table is shadowed by an FTS
    // table and no view depends on these tables. A table left out of this list would change
    // without notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "epg_cache", "favorite_movies", "favorite_series", "watch_history", "custom_channels", "downloaded_items");
  }

  @Override
  public void clearAllTables() {
    // false tells Room that no table uses foreign keys, so it deletes rows without toggling
    // foreign-key enforcement; this matches the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "favorites", "epg_cache", "favorite_movies", "favorite_series", "watch_history", "custom_channels", "downloaded_items");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes it requires, so Room can check, when the database is
    // built, that every one of them was supplied.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChannelDao.class, ChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomChannelDao.class, CustomChannelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because no automatic migrations are declared and so no specs are needed.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a new, empty list on each call, so no upgrade path comes from auto-migrations.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ChannelDao channelDao() {
    // getValue builds ChannelDao_Impl on the first call and returns that same instance afterwards.
    return _channelDao.getValue();
  }

  @Override
  public CustomChannelDao customChannelDao() {
    // Works the same way for the custom-channel DAO; both DAOs receive this database in their
    // constructor.
    return _customChannelDao.getValue();
  }
}
