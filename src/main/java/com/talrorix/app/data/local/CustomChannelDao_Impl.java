/*
 * Implements the custom-channel DAO over a Room database, keeping per-stream overrides (a custom
 * name, a hidden flag and a sort order) in the custom_channels table. The three write methods run
 * as suspending calls through DBUtil.performSuspending. getAll instead returns a Flow that runs
 * its query again whenever custom_channels changes. The insert adapter built in the constructor
 * holds the SQL and column binding for upsert, so the column order in its query and in bind must
 * stay in step.
 */
package com.talrorix.app.data.local;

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

public final class CustomChannelDao_Impl implements CustomChannelDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every upsert call.
   */
  private final EntityInsertAdapter<CustomChannel> __insertAdapterOfCustomChannel;

  public CustomChannelDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCustomChannel = new EntityInsertAdapter<CustomChannel>() {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on a key is deleted and the new one is inserted, so
        // upsert overwrites every column rather than merging.
        return "INSERT OR REPLACE INTO `custom_channels` (`streamId`,`customName`,`isHidden`,`sortOrder`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final CustomChannel entity) {
        // Placeholders are 1-based and follow the column list: 1 streamId, 2 customName, 3
        // isHidden, 4 sortOrder.
        statement.bindLong(1, entity.getStreamId());
        // A null custom name is stored as SQL NULL, and getAll reads it back as null.
        if (entity.getCustomName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCustomName());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        final int _tmp = entity.isHidden() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getSortOrder());
      }
    };
  }

  @Override
  public Object upsert(final CustomChannel customChannel,
      final Continuation<? super Unit> $completion) {
    // The false and true arguments mark this as a write run inside a transaction; the continuation
    // lets the caller suspend until the insert completes.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfCustomChannel.insert(_connection, customChannel);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Flow<List<CustomChannel>> getAll() {
    final String _sql = "SELECT * FROM custom_channels";
    // The table-name array tells Room what to observe: any write to custom_channels re-runs this
    // query and emits a new list.
    return FlowUtil.createFlow(__db, false, new String[] {"custom_channels"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once, before the loop, and a missing column throws
        // rather than reading the wrong field.
        final int _columnIndexOfStreamId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "streamId");
        final int _columnIndexOfCustomName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customName");
        final int _columnIndexOfIsHidden = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isHidden");
        final int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
        // With no rows the loop never runs, and an empty list is emitted rather than null.
        final List<CustomChannel> _result = new ArrayList<CustomChannel>();
        while (_stmt.step()) {
          final CustomChannel _item;
          final int _tmpStreamId;
          // Values come back as 64-bit longs and are narrowed to int by the cast, which keeps only
          // the low 32 bits.
          _tmpStreamId = (int) (_stmt.getLong(_columnIndexOfStreamId));
          final String _tmpCustomName;
          if (_stmt.isNull(_columnIndexOfCustomName)) {
            _tmpCustomName = null;
          } else {
            _tmpCustomName = _stmt.getText(_columnIndexOfCustomName);
          }
          final boolean _tmpIsHidden;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsHidden));
          // Any non-zero stored value reads as true, so a stored 1 gives true and a stored 0 gives
          // false.
          _tmpIsHidden = _tmp != 0;
          final int _tmpSortOrder;
          _tmpSortOrder = (int) (_stmt.getLong(_columnIndexOfSortOrder));
          _item = new CustomChannel(_tmpStreamId,_tmpCustomName,_tmpIsHidden,_tmpSortOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The finally block closes the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public Object delete(final int streamId, final Continuation<? super Unit> $completion) {
    // A streamId with no matching row deletes nothing and does not fail.
    final String _sql = "DELETE FROM custom_channels WHERE streamId = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        _stmt.bindLong(_argIndex, streamId);
        // One step runs the DELETE, which returns no rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // With no WHERE clause, this clears every custom override at once.
    final String _sql = "DELETE FROM custom_channels";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * An empty list means this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
