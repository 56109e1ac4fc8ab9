/*
 * UserStore keeps user profile rows in a local SQLite table and keeps single-chat conversations in
 * step with them. Reads go through DbHelper or a caller's SQLiteDatabase, and small cursor readers
 * turn the rows into InternalUserInfo objects or single values, closing the cursor when they
 * finish. Writes build ContentValues with toContentValues and then update rows by user ID or by
 * user name plus app key, or insert a new row. After each successful insert, and after an update
 * when the caller asks, syncConversation passes the name, avatar path and target info to
 * ConversationManager and notifies UserInfoFetcher. Saves come in an async Task form (saveUser,
 * insertUserAsync, updateUserAsync) and a synchronous form (upsertUser), which batchSaveUsers runs
 * inside one transaction. Most public entry points first call ApiHelper.checkSdkInit and stop with
 * null, 0 or false when it fails, but the single-column getters skip that check.
 */
package cn.zensaro.biz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zensaro.core.task.Continuation;
import cn.zensaro.core.task.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.biz.DeviceConfig;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserManager;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.biz.util.UserInfoFetcher;
import cn.zensaro.base.config.AppKeyProvider;
import cn.zensaro.storage.db.Database;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so the class acts only as a set of functions over the table and the
 * shared string table.
 */
public final class UserStore {
   /**
    * Holds 43 entries, filled once by the static initializer at the end of the class. Its entries
    * are used as the table name, the column names, SQL fragments, log texts and the labels passed
    * to checkSdkInit, so every query depends on this table being built before first use.
    */
   static final String[] strings;

   /**
    * Walks every row and keeps only the last one, so when several rows match, the last row wins.
    * It returns null for a null cursor, and also for a cursor with no rows, because info stays
    * null. A non-null cursor is closed on every path, and an exception thrown while reading closes
    * it before being rethrown.
    */
   private static InternalUserInfo readLastUser(Cursor cursor) {
      InternalUserInfo info = null;
      if (cursor != null && cursor.getCount() > 0) {
         try {
            while (cursor.moveToNext()) {
               info = readUser(cursor);
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return null;
      }
      cursor.close();
      return info;
   }

   /**
    * Reads only the first row, into slot 0 from column strings[12] and slot 1 from column
    * strings[5]. A null cursor or an empty result returns the two-slot array with both slots null,
    * never a null array.
    */
   private static String[] readNameAndAppKey(Cursor cursor) {
      String[] result = new String[2];
      if (cursor != null && cursor.getCount() > 0) {
         try {
            if (cursor.moveToNext()) {
               result[0] = cursor.getString(cursor.getColumnIndex(strings[12]));
               result[1] = cursor.getString(cursor.getColumnIndex(strings[5]));
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return result;
      }
      cursor.close();
      return result;
   }

   /**
    * Maps the stored gender string onto the Gender enum. The branches are tried in order and the
    * first match wins. A string that matches none of them leaves the gender field as it was, and a
    * null string would throw here.
    */
   private static void applyGender(InternalUserInfo info) {
      String gender = info.getGenderString();
      if (gender.equals("")) {
         info.setGender(UserInfo.Gender.unknown);
      } else if (gender.equals("")) {
         info.setGender(UserInfo.Gender.male);
      } else if (gender.equals("")) {
         info.setGender(UserInfo.Gender.female);
      }
   }

   /**
    * Builds one entry for each row in cursor order. A null or empty cursor gives an empty list,
    * never null, so callers can iterate without a null check.
    */
   private static List<UserInfo> readUserList(Cursor cursor) {
      List<UserInfo> result = new ArrayList<>();
      if (cursor != null && cursor.getCount() > 0) {
         try {
            while (cursor.moveToNext()) {
               result.add(readUser(cursor));
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return result;
      }
      cursor.close();
      return result;
   }

   /**
    * Reads the named int column from the first row only. No cursor or no row gives 0, so a caller
    * can't tell a missing user from a stored 0.
    */
   private static int readInt(Cursor cursor, String column) {
      int value = 0;
      if (cursor != null && cursor.getCount() > 0) {
         try {
            if (cursor.moveToNext()) {
               value = cursor.getInt(cursor.getColumnIndex(column));
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return 0;
      }
      cursor.close();
      return value;
   }

   /**
    * Looks up one row of the table whose name is strings[3]: the selection is the column name
    * followed by the fragment strings[21], and selectionArgs fills in the value. The rest is
    * handed on to readInt.
    */
   private static int queryInt(String selectionColumn, String[] selectionArgs, String column) {
      return readInt(DbHelper.query(strings[3], new String[]{}, selectionColumn + strings[21], selectionArgs, null, null), column);
   }

   /**
    * Works like readInt, but the fallback is the empty string rather than 0 when there is no
    * cursor or no row.
    */
   private static String readString(Cursor cursor, String column) {
      String value = "";
      if (cursor != null && cursor.getCount() > 0) {
         try {
            if (cursor.moveToNext()) {
               value = cursor.getString(cursor.getColumnIndex(column));
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return "";
      }
      cursor.close();
      return value;
   }

   /**
    * Follows the same query shape as queryInt. syncConversation also uses this helper to read back
    * stored name columns after a write.
    */
   private static String queryString(String selectionColumn, String[] selectionArgs, String column) {
      return readString(DbHelper.query(strings[3], new String[]{}, selectionColumn + strings[21], selectionArgs, null, null), column);
   }

   /**
    * Reads column strings[1], the same column readUser puts into the user ID, from the first row.
    * It returns 0 when there is no cursor or no row, so 0 is the "not found" value for findUserId
    * and queryUserId.
    */
   private static long readUserId(Cursor cursor) {
      long result = 0L;
      if (cursor != null && cursor.getCount() > 0) {
         try {
            if (cursor.moveToNext()) {
               result = cursor.getLong(cursor.getColumnIndex(strings[1]));
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
      } else if (cursor == null) {
         return 0L;
      }
      cursor.close();
      return result;
   }

   /**
    * Returns null when the SDK check fails but an empty list when the table has no rows, so
    * callers must handle both. The selection is strings[40], with no arguments.
    */
   public static List<UserInfo> getAllUsers() {
      if (!ApiHelper.checkSdkInit(strings[41])) {
         return null;
      }
      return readUserList(DbHelper.query(strings[3], null, strings[40], null, null, null));
   }

   /**
    * This getter and the four below it skip the SDK check and read by the strings[1] ID column. A
    * user with no row reads as 0 here, and as the empty string in the two string getters.
    */
   public static int getBlacklist(long userId) {
      return queryInt(strings[1], new String[]{String.valueOf(userId)}, strings[10]);
   }

   public static int getFriendFlag(long userId) {
      return queryInt(strings[1], new String[]{String.valueOf(userId)}, strings[14]);
   }

   public static int getNoDisturb(long userId) {
      return queryInt(strings[1], new String[]{String.valueOf(userId)}, strings[8]);
   }

   public static String getNoteName(long userId) {
      return queryString(strings[1], new String[]{String.valueOf(userId)}, strings[0]);
   }

   public static String getNoteText(long userId) {
      return queryString(strings[1], new String[]{String.valueOf(userId)}, strings[4]);
   }

   public static InternalUserInfo getUserById(long userId) {
      // The where clause is built before the SDK check, which only decides whether the query runs.
      // If several rows share the ID, readLastUser returns the last of them.
      String whereClause = StringUtils.joinStrings(new String[]{strings[1]});
      String[] selectionArgs = new String[]{String.valueOf(userId)};
      if (!ApiHelper.checkSdkInit(strings[2])) {
         return null;
      }
      return readLastUser(DbHelper.query(strings[3], null, whereClause, selectionArgs, null, null));
   }

   /**
    * Has three results: null when the SDK check fails, a pair of nulls when no row matches, or the
    * user name and app key of the first matching row.
    */
   public static String[] getUserNameAndAppKey(long userId) {
      if (!ApiHelper.checkSdkInit(strings[42])) {
         return null;
      }
      return readNameAndAppKey(DbHelper.query(strings[3], new String[]{}, StringUtils.joinStrings(new String[]{strings[1]}),
            new String[]{String.valueOf(userId)}, null, null));
   }

   /**
    * Queries the database the caller passes in directly, not through DbHelper, and selects only
    * the ID column, matching on the user name alone. 0 means either that the SDK check failed or
    * that no row exists.
    */
   public static long findUserId(SQLiteDatabase db, String userName) {
      if (!ApiHelper.checkSdkInit(strings[20])) {
         return 0L;
      }
      Cursor cursor = db.query(strings[3], new String[]{strings[1]}, StringUtils.joinStrings(new String[]{strings[12]}),
            new String[]{userName}, null, null, null);
      return readUserId(cursor);
   }

   /**
    * Unlike findUserId, this matches on user name and app key together, so rows with the same name
    * under other app keys are not found.
    */
   public static long queryUserId(String userName, String appKey) {
      if (!ApiHelper.checkSdkInit(strings[33])) {
         return 0L;
      }
      String whereClause = StringUtils.joinStrings(new String[]{strings[12], strings[5]});
      Cursor cursor = DbHelper.query(strings[3], new String[]{}, whereClause, new String[]{userName, appKey}, null, null);
      return readUserId(cursor);
   }

   /**
    * Returns a Task that resolves to whether the row was written. A null info resolves to false
    * right away. The gender is normalized first, so both the update path and the insert path store
    * the mapped value.
    */
   public static Task<Boolean> saveUser(final InternalUserInfo info) {
      if (info == null) {
         Logger.error(strings[24], strings[34]);
         return Task.forResult(Boolean.valueOf(false));
      }
      applyGender(info);
      String userName = info.getUserName();
      String appKey = info.getAppKey();
      Task existsTask;
      // When the SDK check fails, existsTask resolves to false, so the chain below goes on to
      // insertUserAsync, which does no SDK check of its own.
      if (!ApiHelper.checkSdkInit(strings[2])) {
         existsTask = Task.forResult(Boolean.valueOf(false));
      } else {
         // The raw SQL is strings[30] followed by a name-and-app-key where clause. countIsPositive
         // reads the count column from the result and closes the cursor.
         existsTask = DbHelper.rawQueryAsync(strings[30] + StringUtils.joinStrings(new String[]{strings[12], strings[5]}),
               new String[]{userName, appKey}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               return countIsPositive((Cursor) task.getResult());
            }
         });
      }
      // Updates the row when it already exists, otherwise inserts it
      return existsTask.continueWithTask(new Continuation() {
         @Override
         public final Object then(Task task) throws Exception {
            // On the update path all three optional column groups are written and the conversation
            // is always synced, because all four flags passed are true.
            if ((Boolean) task.getResult()) {
               return updateUserAsync(info, true, true, true, true);
            }
            return insertUserAsync(info);
         }
      });
   }

   /**
    * Updates by user ID rather than by name. The sync afterwards looks the user up through
    * UserManager, and when that returns null, syncConversation does nothing.
    */
   public static Task<Boolean> updateByUserId(final ContentValues values, final long userId) {
      if (!ApiHelper.checkSdkInit(strings[29])) {
         return Task.forResult(Boolean.valueOf(false));
      }
      String whereClause = StringUtils.joinStrings(new String[]{strings[1]});
      return DbHelper.updateAsync(strings[3], values, whereClause, new String[]{String.valueOf(userId)}).continueWith(new Continuation() {
         @Override
         public final Object then(Task task) throws Exception {
            boolean result = (Boolean) task.getResult();
            if (result) {
               // Runs only after the update task reports success, so conversation changes never
               // get ahead of the stored row.
               syncConversationByUserId(userId, values);
            }
            return result;
         }
      });
   }

   /**
    * A null or empty collection, or a failed SDK check, resolves to false without touching the
    * database. The where clause comes from StringUtils.joinIds, and no selection arguments are
    * passed.
    */
   public static Task<Boolean> updateByUserIds(final Collection<Long> userIds, final ContentValues values) {
      if (ApiHelper.checkSdkInit(strings[29]) && userIds != null && !userIds.isEmpty()) {
         String whereClause = StringUtils.joinIds(strings[1], userIds);
         return DbHelper.updateAsync(strings[3], values, whereClause, null).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               if ((Boolean) task.getResult()) {
                  // The sync runs once for each requested ID after a successful update, whether or
                  // not that ID actually had a row.
                  for (Long userId : userIds) {
                     syncConversationByUserId(userId, values);
                  }
               }
               return (Boolean) task.getResult();
            }
         });
      }
      return Task.forResult(Boolean.valueOf(false));
   }

   /**
    * Keeps the count column strings[39] from the last row and tests whether it is above zero. For
    * example, a single row holding 3 gives true, and a row holding 0 gives false. A null or empty
    * cursor gives false. The finally block closes the cursor even when reading throws.
    */
   private static boolean countIsPositive(Cursor cursor) {
      int count;
      if (cursor != null && cursor.getCount() > 0) {
         count = 0;
         try {
            while (cursor.moveToNext()) {
               count = cursor.getInt(cursor.getColumnIndex(strings[39]));
            }
         } finally {
            cursor.close();
         }
      } else {
         if (cursor != null) {
            cursor.close();
         }
         count = 0;
      }
      return count > 0;
   }

   /**
    * Runs upsertUser for each user inside DbHelper.runInTransaction, so the writes are grouped in
    * one transaction. The boolean that each upsert returns is ignored, so a user that fails to
    * save does not stop the rest. A null list would throw when the for-each starts.
    */
   public static Task<Void> batchSaveUsers(final List<InternalUserInfo> users, final boolean syncConversation, final boolean includeBlacklist, final boolean includeNoDisturb, final boolean includeFriendInfo) {
      return DbHelper.runInTransaction(new DbHelper.Transaction() {
         // A separate three-entry table for this anonymous class: entry 1 is the first argument to
         // Logger.debug, and entries 0 and 2 are the messages logged before and after the loop.
         private static final String[] strings;

         static {
            // Fills the three slots with the same scheme as the outer class's initializer: each
            // encoded string has every char XORed with one of five keys, picked by position modulo
            // 5. The state machine then stores the result in slots 0, 1 and 2 in turn and stops
            // after slot 2.
            String[] decoded = new String[3];
            String encoded = "";
            int state = -1;
            int index = 0;
            outer:
            while (true) {
               char[] chars = encoded.toCharArray();
               int length = chars.length;
               int position;
               int xorPending;
               if (length <= 1) {
                  position = 0;
                  xorPending = 1;
               } else {
                  position = 0;
                  xorPending = 0;
               }
               while (true) {
                  if (xorPending != 0 && position < length) {
                     int keyIndex = position;
                     while (true) {
                        char ch = chars[position];
                        int key;
                        switch (keyIndex % 5) {
                        case 0:
                           key = 77;
                           break;
                        case 1:
                           key = 10;
                           break;
                        case 2:
                           key = 102;
                           break;
                        case 3:
                           key = 85;
                           break;
                        default:
                           key = 22;
                           break;
                        }
                        chars[position] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                           break;
                        }
                        position = length;
                     }
                     position = keyIndex;
                     xorPending = 0;
                     continue;
                  }
                  if (length <= position) {
                     String value = new String(chars).intern();
                     switch (state) {
                     case 0:
                        decoded[index] = value;
                        index = 2;
                        encoded = "";
                        state = 1;
                        continue outer;
                     case 1:
                        decoded[index] = value;
                        break outer;
                     default:
                        decoded[index] = value;
                        encoded = "";
                        state = 0;
                        index = 1;
                        continue outer;
                     }
                  }
                  xorPending = 1;
               }
            }
            strings = decoded;
         }

         @Override
         public final Object execInTransaction(Database database) throws JMessageException {
            Logger.debug(strings[1], strings[0]);
            // The three flags control only the update branch of upsertUser. New rows are always
            // inserted with every column group and always synced.
            for (InternalUserInfo user : users) {
               UserStore.upsertUser(user, syncConversation, includeBlacklist, includeNoDisturb, includeFriendInfo);
            }
            Logger.debug(strings[1], strings[2]);
            return null;
         }
      });
   }

   /**
    * The synchronous counterpart of saveUser. It checks whether a row with this name and app key
    * exists, then inserts or updates that row. It returns true only when a row was written, and
    * false for a null user, a failed write or a failed SDK check on the update path.
    */
   public static boolean upsertUser(InternalUserInfo user, boolean syncConversation, boolean includeBlacklist, boolean includeNoDisturb, boolean includeFriendInfo) {
      if (user == null) {
         Logger.error(strings[24], strings[28]);
         return false;
      }
      applyGender(user);
      String userName = user.getUserName();
      String appKey = user.getAppKey();
      boolean exists;
      if (!ApiHelper.checkSdkInit(strings[2])) {
         exists = false;
      } else {
         // Same existence query as saveUser, run synchronously. countIsPositive closes the cursor
         // it returns.
         Cursor cursor = DbHelper.rawQuery(strings[30] + StringUtils.joinStrings(new String[]{strings[12], strings[5]}), new String[]{userName, appKey});
         exists = countIsPositive(cursor);
      }

      if (!exists) {
         // An insert always fills all column groups, whatever the include flags say.
         ContentValues insertValues = toContentValues(user, true, true, true);
         // With CONFLICT_IGNORE, a clash with an existing row is not treated as an exception, and
         // only a row ID above zero counts as success here.
         long rowId = DbHelper.insert(strings[3], insertValues, SQLiteDatabase.CONFLICT_IGNORE);
         if (rowId > 0L) {
            // After an insert the conversation is synced even when syncConversation is false. That
            // flag only affects the update branch.
            syncConversation(user, insertValues);
         }

         return rowId > 0L;
      } else {
         if (!ApiHelper.checkSdkInit(strings[29])) {
            return false;
         } else if (user == null) {
            return false;
         } else {
            // Only the groups whose flags are set end up in updateValues. An UPDATE leaves the
            // omitted columns as they are, so a caller can refresh the profile without clearing
            // blacklist, no-disturb or friend data.
            ContentValues updateValues = toContentValues(user, includeBlacklist, includeNoDisturb, includeFriendInfo);
            boolean updated = DbHelper.update(strings[3], updateValues, StringUtils.joinStrings(new String[]{strings[12], strings[5]}), new String[]{user.getUserName(), user.getAppKey()});
            if (updated && syncConversation) {
               syncConversation(user, updateValues);
            }

            return updated;
         }
      }
   }

   /**
    * Resolves the user through UserManager, then reuses the same sync as the name-based paths.
    */
   static void syncConversationByUserId(long userId, ContentValues values) {
      syncConversation(UserManager.getInstance().getUserInfo(userId), values);
   }

   /**
    * Writes every column group, with no SDK check. The returned Task resolves to true only when
    * the insert reports a row ID above zero, and only then is the conversation synced.
    */
   static Task insertUserAsync(final InternalUserInfo user) {
      final ContentValues values = toContentValues(user, true, true, true);
      return DbHelper.insertAsync(strings[3], values).continueWithTask(new Continuation() {
         @Override
         public final Object then(Task task) throws Exception {
            boolean inserted = (Long) task.getResult() > 0L;
            if (inserted) {
               syncConversation(user, values);
            }
            return Task.forResult(inserted);
         }
      });
   }

   /**
    * Resolves to false at once when the SDK check fails or the user is null. Otherwise it updates
    * the row matched by user name and app key, then syncs when the update succeeded and
    * syncConversation is true.
    */
   static Task updateUserAsync(final InternalUserInfo user, final boolean syncConversation, boolean includeBlacklist, boolean includeNoDisturb, boolean includeFriendInfo) {
      if (ApiHelper.checkSdkInit(strings[29]) && user != null) {
         final ContentValues values = toContentValues(user, includeBlacklist, includeNoDisturb, includeFriendInfo);
         return DbHelper.updateAsync(strings[3], values, StringUtils.joinStrings(new String[]{strings[12], strings[5]}),
               new String[]{user.getUserName(), user.getAppKey()}).continueWith(new Continuation() {
            @Override
            public final Object then(Task task) throws Exception {
               boolean updated = (Boolean) task.getResult();
               if (updated && syncConversation) {
                  syncConversation(user, values);
               }
               return updated;
            }
         });
      }
      return Task.forResult(Boolean.valueOf(false));
   }

   /**
    * Fills userMap in place with stored rows for its keys. The key set is turned into an ID
    * clause, and a blank clause is logged and returns without a query, leaving the map unchanged.
    * A null map would throw at keySet.
    */
   public static void loadUsers(Map<Long, InternalUserInfo> userMap) {
      if (!ApiHelper.checkSdkInit(strings[35])) {
         return;
      }
      Set<Long> ids = userMap.keySet();
      String idClause = StringUtils.joinIds(strings[1], ids);
      String queryStr;
      if (TextUtils.isEmpty(idClause)) {
         Logger.debug(strings[24], strings[38]);
         queryStr = null;
      } else {
         // The full SQL is the prefix strings[37] followed by the ID clause.
         queryStr = strings[37] + idClause;
      }

      if (queryStr == null) {
         Logger.info(strings[24], strings[36]);
         return;
      }
      Cursor cursor = DbHelper.rawQuery(queryStr, null);
      fillUsers(cursor, userMap);
   }

   /**
    * Each row is put under the ID read from that row. A returned row therefore replaces the entry
    * with the same key, and any key with no stored row keeps the value the caller put there. The
    * cursor is closed on every non-null path.
    */
   private static void fillUsers(Cursor cursor, Map<Long, InternalUserInfo> userMap) {
      if (cursor != null && cursor.getCount() > 0) {
         try {
            while (cursor.moveToNext()) {
               InternalUserInfo user = readUser(cursor);
               userMap.put(user.getUserID(), user);
            }
         } catch (Throwable e) {
            cursor.close();
            throw e;
         }
         cursor.close();
      } else if (cursor != null) {
         cursor.close();
      }
      userMap.values();
   }

   /**
    * Builds one InternalUserInfo from the cursor's current row. The caller must already have moved
    * the cursor onto a row. A null cursor gives null.
    */
   private static InternalUserInfo readUser(Cursor cursor) {
      if (cursor == null) {
         return null;
      }
      InternalUserInfo userInfo = new InternalUserInfo();
      userInfo.setUserID(cursor.getLong(cursor.getColumnIndex(strings[1])));
      userInfo.setUserName(cursor.getString(cursor.getColumnIndex(strings[12])));
      userInfo.setNickname(cursor.getString(cursor.getColumnIndex(strings[13])));
      userInfo.setNotename(cursor.getString(cursor.getColumnIndex(strings[0])));
      userInfo.setNoteText(cursor.getString(cursor.getColumnIndex(strings[4])));
      userInfo.setSignature(cursor.getString(cursor.getColumnIndex(strings[17])));
      userInfo.setBirthdayString(cursor.getString(cursor.getColumnIndex(strings[18])));
      userInfo.setRegion(cursor.getString(cursor.getColumnIndex(strings[9])));
      userInfo.setAddress(cursor.getString(cursor.getColumnIndex(strings[11])));
      userInfo.setStar(cursor.getInt(cursor.getColumnIndex(strings[7])));
      userInfo.setBlacklist(cursor.getInt(cursor.getColumnIndex(strings[10])));
      userInfo.setNoDisturb(cursor.getInt(cursor.getColumnIndex(strings[8])));
      String gender = cursor.getString(cursor.getColumnIndex(strings[19]));
      // The friend flag is true only when the stored int is exactly 1, so values such as 0 or 2
      // both read as not a friend.
      userInfo.setFriend(cursor.getInt(cursor.getColumnIndex(strings[14])) == 1);
      userInfo.setExtrasString(cursor.getString(cursor.getColumnIndex(strings[6])));
      // The gender string is set before applyGender because applyGender reads the string to choose
      // the enum value.
      userInfo.setGenderString(gender);
      applyGender(userInfo);
      userInfo.setAvatar(cursor.getString(cursor.getColumnIndex(strings[16])));
      userInfo.setmTime(cursor.getInt(cursor.getColumnIndex(strings[15])));
      String appKey = cursor.getString(cursor.getColumnIndex(strings[5]));
      // A read can also cause a write here: a row with a null or empty app key is given the
      // current key from AppKeyProvider.
      if (TextUtils.isEmpty(appKey)) {
         // Rows without an app key get the current one, in memory and in the table
         userInfo.setAppKey(AppKeyProvider.getAppKey());
         String userName = userInfo.getUserName();
         if (ApiHelper.checkSdkInit(strings[32])) {
            if (userName != null) {
               ContentValues values = new ContentValues();
               values.put(strings[5], AppKeyProvider.getAppKey());
               // The write-back is started but not awaited, and its result is ignored. It matches
               // on the user name alone, so every row with that name receives the key. When the
               // name is null, a warning is logged instead and the row is left unchanged.
               DbHelper.updateAsync(strings[3], values, StringUtils.joinStrings(new String[]{strings[12]}), new String[]{userName});
               return userInfo;
            }
            Logger.warn(strings[24], strings[31]);
         }
         Task.forResult(Boolean.valueOf(false));
         return userInfo;
      }
      userInfo.setAppKey(appKey);
      return userInfo;
   }

   /**
    * Derives the conversation name from the values just written. It also sets the avatar path as
    * conversation extra, updates target info, refreshes the no-disturb state when needed and
    * notifies UserInfoFetcher. A null info does nothing. Callers run it only after a successful
    * write, so the lookups below see the row as it was just stored.
    */
   private static void syncConversation(InternalUserInfo info, ContentValues infoValues) {
      if (info == null) {
         return;
      }

      String userName = info.getUserName();
      String appKey = info.getAppKey();
      long userId = info.getUserID();
      // Both keys are read from the written values, not from info. toContentValues always puts the
      // nickname, but puts the note name only when friend info is included, so notename is null
      // whenever that group was left out.
      String nickname = infoValues.getAsString(strings[13]);
      String notename = infoValues.getAsString(strings[0]);
      boolean needUpdate = false;
      // The order of cases: a non-empty note name is used as it is. Otherwise a non-empty nickname
      // is used only when the stored note name is empty. For example, values with no note name and
      // the nickname "nick" over a stored empty note name set the conversation title to "nick",
      // while a stored note name leaves the title alone.
      if (TextUtils.isEmpty(notename)) {
         if (!TextUtils.isEmpty(nickname)) {
            if (TextUtils.isEmpty(queryString(strings[1], new String[]{String.valueOf(userId)}, strings[0]))) {
               Logger.debug(strings[24], strings[27]);
               notename = nickname;
               needUpdate = true;
            } else {
               notename = null;
            }
         } else if (notename != null) {
            notename = queryString(strings[1], new String[]{String.valueOf(userId)}, strings[13]);
            if (!TextUtils.isEmpty(notename)) {
               Logger.debug(strings[24], strings[25]);
               needUpdate = true;
            } else {
               notename = null;
            }
         } else {
            notename = null;
         }
      } else {
         Logger.debug(strings[24], strings[22]);
         needUpdate = true;
      }

      if (needUpdate) {
         Logger.debug(strings[24], strings[26] + notename);
         ConversationManager.getInstance().setConversationName(ConversationType.single, userName, appKey, notename);
      }

      // The avatar path is set only when info can give a file. Otherwise the conversation extra is
      // left as it was.
      File avatarFile = info.getAvatarFile();
      if (avatarFile != null) {
         Logger.debug(strings[24], strings[23] + avatarFile);
         ConversationManager.getInstance().setConversationExtra(ConversationType.single, userName, appKey, avatarFile.getAbsolutePath());
      }

      // The full ContentValues are passed on, whatever the name branch above decided.
      ConversationManager.getInstance().updateTargetInfo(userName, appKey, infoValues);
      // The no-disturb column is present only when includeNoDisturb was set, so a device-wide
      // refresh happens only when that value may have changed.
      if (infoValues.containsKey(strings[8])) {
         DeviceConfig.refreshNoDisturbState();
      }

      UserInfoFetcher.onUserInfoUpdated(userName, appKey, userId);
   }

   /**
    * Always puts 13 profile columns, including the user ID, user name and app key. It adds 1
    * column for the blacklist, 1 for no-disturb and 3 for friend info (a friend flag stored as 1
    * or 0, the note name and the note text). For example, all flags false give 13 entries and all
    * flags true give 18.
    */
   static ContentValues toContentValues(InternalUserInfo info, boolean includeBlacklist, boolean includeNoDisturb, boolean includeFriendInfo) {
      ContentValues values = new ContentValues();
      values.put(strings[1], Long.valueOf(info.getUserID()));
      values.put(strings[12], info.getUserName());
      values.put(strings[13], info.getNickname());
      values.put(strings[17], info.getSignature());
      values.put(strings[19], info.getGenderString());
      values.put(strings[18], info.getBirthdayString());
      values.put(strings[9], info.getRegion());
      values.put(strings[16], info.getAvatar());
      values.put(strings[5], info.getAppKey());
      values.put(strings[7], Integer.valueOf(info.getStar()));
      values.put(strings[11], info.getAddress());
      values.put(strings[15], Integer.valueOf(info.getmTime()));
      values.put(strings[6], info.getExtrasString());
      if (includeBlacklist) {
         values.put(strings[10], Integer.valueOf(info.getBlacklist()));
      }

      if (includeNoDisturb) {
         values.put(strings[8], Integer.valueOf(info.getNoDisturb()));
      }

      // The friend flag, note name and note text travel as one group, so the note fields can't be
      // written without the friend flag.
      if (includeFriendInfo) {
         values.put(strings[14], Integer.valueOf(info.isFriend() ? 1 : 0));
         values.put(strings[0], info.getNotename());
         values.put(strings[4], info.getNoteText());
      }

      return values;
   }

   // Builds the string table used for table and column names and log texts
   static {
      // Fills 43 slots one after another. Each pass of the outer loop takes the current encoded
      // string, XORs it char by char and interns the result.
      String[] decoded = new String[43];
      String encoded = "";
      int state = -1;
      int index = 0;
      outer:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position;
         int xorPending;
         if (length <= 1) {
            position = 0;
            xorPending = 1;
         } else {
            position = 0;
            xorPending = 0;
         }

         while (true) {
            // Each char is XORed once with one of the five keys below, picked by its position
            // modulo 5. A string of zero or one chars goes straight into this step, and a longer
            // one sets the pending flag on each pass of the loop.
            if (xorPending != 0 && position < length) {
               int keyIndex = position;
               while (true) {
                  char ch = chars[position];
                  int key;
                  switch (keyIndex % 5) {
                  case 0:
                     key = 19;
                     break;
                  case 1:
                     key = 12;
                     break;
                  case 2:
                     key = 22;
                     break;
                  case 3:
                     key = 125;
                     break;
                  default:
                     key = 84;
                     break;
                  }
                  chars[position] = (char) (ch ^ key);
                  keyIndex++;
                  if (length != 0) {
                     break;
                  }
                  position = length;
               }
               position = keyIndex;
               xorPending = 0;
               continue;
            }
            // Once every char has been processed, the value is stored. The state starts at -1, so
            // the default case fills slot 0, states 0 to 40 fill slots 1 to 41, and state 41 fills
            // slot 42 and leaves the loop, so each slot is written exactly once.
            if (length <= position) {
               String value = new String(chars).intern();
               // Every case except 41 resets encoded and moves to the next slot. The break after
               // the switch leaves the inner loop so the outer loop starts on the next string.
               switch (state) {
               case 0:
                  decoded[index] = value;
                  index = 2;
                  encoded = "";
                  state = 1;
                  break;
               case 1:
                  decoded[index] = value;
                  index = 3;
                  encoded = "";
                  state = 2;
                  break;
               case 2:
                  decoded[index] = value;
                  index = 4;
                  encoded = "";
                  state = 3;
                  break;
               case 3:
                  decoded[index] = value;
                  encoded = "";
                  state = 4;
                  index = 5;
                  break;
               case 4:
                  decoded[index] = value;
                  index = 6;
                  encoded = "";
                  state = 5;
                  break;
               case 5:
                  decoded[index] = value;
                  index = 7;
                  encoded = "";
                  state = 6;
                  break;
               case 6:
                  decoded[index] = value;
                  index = 8;
                  encoded = "";
                  state = 7;
                  break;
               case 7:
                  decoded[index] = value;
                  index = 9;
                  encoded = "";
                  state = 8;
                  break;
               case 8:
                  decoded[index] = value;
                  index = 10;
                  encoded = "";
                  state = 9;
                  break;
               case 9:
                  decoded[index] = value;
                  index = 11;
                  encoded = "";
                  state = 10;
                  break;
               case 10:
                  decoded[index] = value;
                  encoded = "";
                  state = 11;
                  index = 12;
                  break;
               case 11:
                  decoded[index] = value;
                  index = 13;
                  encoded = "";
                  state = 12;
                  break;
               case 12:
                  decoded[index] = value;
                  index = 14;
                  encoded = "";
                  state = 13;
                  break;
               case 13:
                  decoded[index] = value;
                  index = 15;
                  encoded = "";
                  state = 14;
                  break;
               case 14:
                  decoded[index] = value;
                  index = 16;
                  encoded = "";
                  state = 15;
                  break;
               case 15:
                  decoded[index] = value;
                  index = 17;
                  encoded = "";
                  state = 16;
                  break;
               case 16:
                  decoded[index] = value;
                  index = 18;
                  encoded = "";
                  state = 17;
                  break;
               case 17:
                  decoded[index] = value;
                  encoded = "";
                  state = 18;
                  index = 19;
                  break;
               case 18:
                  decoded[index] = value;
                  index = 20;
                  encoded = "";
                  state = 19;
                  break;
               case 19:
                  decoded[index] = value;
                  index = 21;
                  encoded = "";
                  state = 20;
                  break;
               case 20:
                  decoded[index] = value;
                  encoded = "";
                  state = 21;
                  index = 22;
                  break;
               case 21:
                  decoded[index] = value;
                  index = 23;
                  encoded = "";
                  state = 22;
                  break;
               case 22:
                  decoded[index] = value;
                  index = 24;
                  encoded = "";
                  state = 23;
                  break;
               case 23:
                  decoded[index] = value;
                  index = 25;
                  encoded = "";
                  state = 24;
                  break;
               case 24:
                  decoded[index] = value;
                  index = 26;
                  encoded = "";
                  state = 25;
                  break;
               case 25:
                  decoded[index] = value;
                  index = 27;
                  encoded = "";
                  state = 26;
                  break;
               case 26:
                  decoded[index] = value;
                  index = 28;
                  encoded = "";
                  state = 27;
                  break;
               case 27:
                  decoded[index] = value;
                  index = 29;
                  encoded = "";
                  state = 28;
                  break;
               case 28:
                  decoded[index] = value;
                  index = 30;
                  encoded = "";
                  state = 29;
                  break;
               case 29:
                  decoded[index] = value;
                  index = 31;
                  encoded = "";
                  state = 30;
                  break;
               case 30:
                  decoded[index] = value;
                  index = 32;
                  encoded = "";
                  state = 31;
                  break;
               case 31:
                  decoded[index] = value;
                  encoded = "";
                  state = 32;
                  index = 33;
                  break;
               case 32:
                  decoded[index] = value;
                  encoded = "";
                  state = 33;
                  index = 34;
                  break;
               case 33:
                  decoded[index] = value;
                  encoded = "";
                  state = 34;
                  index = 35;
                  break;
               case 34:
                  decoded[index] = value;
                  encoded = "";
                  state = 35;
                  index = 36;
                  break;
               case 35:
                  decoded[index] = value;
                  encoded = "";
                  state = 36;
                  index = 37;
                  break;
               case 36:
                  decoded[index] = value;
                  encoded = "";
                  state = 37;
                  index = 38;
                  break;
               case 37:
                  decoded[index] = value;
                  encoded = "";
                  state = 38;
                  index = 39;
                  break;
               case 38:
                  decoded[index] = value;
                  encoded = "";
                  state = 39;
                  index = 40;
                  break;
               case 39:
                  decoded[index] = value;
                  encoded = "";
                  state = 40;
                  index = 41;
                  break;
               case 40:
                  decoded[index] = value;
                  index = 42;
                  encoded = "";
                  state = 41;
                  break;
               case 41:
                  decoded[index] = value;
                  break outer;
               default:
                  decoded[index] = value;
                  encoded = "";
                  state = 0;
                  index = 1;
                  break;
               }
               break;
            }

            xorPending = 1;
         }
      }
      strings = decoded;
   }
}
