/*
 * Stores and reads the app's local data in SQLite through the FinalDb ORM: excerpts, excerpt
 * messages, graphic excerpts, chats, thumbnails and input drafts. Methods that take a Context get
 * their handle from getDb, which passes the name, debug flag, version and MyDbUpdateListener to
 * FinalDb.create; onUpgrade adds columns one version step at a time. Each excerpt can have two
 * side rows, ExcerptCollectionData and ExcerptRepostData, linked by the excerpt's primary key in
 * excerptKey. These side rows are written on save and update, read back by findExcerpt and
 * findExcerpts, and removed with the excerpt. Where clauses are built by string concatenation,
 * with values passed through escapeSql, and several paths turn a storage-full error into a toast
 * instead of throwing.
 */
package com.torlaria.teldalio.app;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptCollectionData;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.ExcerptRepost;
import com.torlaria.teldalio.model.ExcerptRepostData;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;

/**
 * Holds only static helpers; most accessors are package-private, so callers must live in the same
 * package.
 */
public class Database {

	public static final String TAG = "Database";
	
	/**是否开启数据库调试*/
	public static final boolean DATABASE_DEBUG = true;
	
	/**数据库版本号 <br/>
	 * 每次升级更改数据库版本号时， <br/>
	 * 在{@link MyDbUpdateListener}的{@code onUpgrade}方法中写升级的逻辑.
	 * */
	public static final int DATABASE_VERSION = 23;

	/**数据库名称*/
	public static final String DATABASE_NAME = "teldalio";

	/**
	 * Each constant is one ALTER TABLE ADD COLUMN statement, run by the onUpgrade step whose
	 * number is in its name. SQLite raises an error when the column already exists; execSQL
	 * catches and logs it, so the later steps still run.
	 */
	private static final String VERSION_2_UPGRADE_SQL = "ALTER TABLE excerpt_message ADD COLUMN belongTo VARCHAR(128);";

	private static final String VERSION_3_UPGRADE_SQL = "ALTER TABLE excerpt ADD COLUMN shareLink VARCHAR(128);";

	/**
	 * Version 4 adds userType with DEFAULT 0 to chat, excerpt and excerpt_message, so existing
	 * rows read 0 rather than NULL.
	 */
	private static final String VERSION_4_UPGRADE_CHAT_SQL = "ALTER TABLE chat ADD COLUMN userType INT DEFAULT 0;";
	private static final String VERSION_4_UPGRADE_EXCERPT_SQL = "ALTER TABLE excerpt ADD COLUMN userType INT DEFAULT 0;";
	private static final String VERSION_4_UPGRADE_EXCERPT_MESSAGE_SQL = "ALTER TABLE excerpt_message ADD COLUMN userType INT DEFAULT 0;";


	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_RELATION_SQL = "ALTER TABLE excerpt_message ADD COLUMN relation INT DEFAULT 0;";
	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_APPLY_SQL = "ALTER TABLE excerpt_message ADD COLUMN apply INT;";
	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_NAME_SQL = "ALTER TABLE excerpt_message ADD COLUMN name VARCHAR(128);";
	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_COMMUNITY_SQL = "ALTER TABLE excerpt_message ADD COLUMN communityId VARCHAR(128);";
	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_COVER_URL_SQL = "ALTER TABLE excerpt_message ADD COLUMN coverUrl VARCHAR(128);";

	private static final String VERSION_5_UPGRADE_EXCERPT_MESSAGE_PERMIT_SQL = "ALTER TABLE excerpt_message ADD COLUMN permit VARCHAR(128);";

	private static final String VERSION_6_UPGRADE_EXCERPT_COLLECT_SQL = "ALTER TABLE excerpt ADD COLUMN collectNum VARCHAR(128);";
	private static final String VERSION_6_UPGRADE_EXCERPT_IS_COLLECT_SQL = "ALTER TABLE excerpt ADD COLUMN isCollect INT DEFAULT 0;";

	private static final String VERSION_7_UPGRADE_EXCERPT_PUBLISH_SQL = "ALTER TABLE excerpt ADD COLUMN publish VARCHAR(128);";
	private static final String VERSION_7_UPGRADE_EXCERPT_COMMUNITY_ID_SQL = "ALTER TABLE excerpt ADD COLUMN communityId VARCHAR(128);";

	private static final String VERSION_8_UPGRADE_EXCERPT_MESSAGE_SHORT_LINK_SQL = "ALTER TABLE excerpt_message ADD COLUMN shortLink VARCHAR(128);";
	private static final String VERSION_8_UPGRADE_EXCERPT_MESSAGE_LONG_ARTICLE_ID_SQL = "ALTER TABLE excerpt_message ADD COLUMN longArticleId VARCHAR(128);";
	private static final String VERSION_8_UPGRADE_EXCERPT_MESSAGE_GRAPHIC_EXCERPT_ID_SQL = "ALTER TABLE excerpt_message ADD COLUMN graphicExcerptId VARCHAR(128);";
	private static final String VERSION_8_UPGRADE_EXCERPT_IS_SELECT_SQL = "ALTER TABLE excerpt ADD COLUMN isSelect INT DEFAULT 0;";
	/**
	 * Adds the connectNum column and is run by the version-10 step.
	 */
	private static final String VERSION_10_UPGRADE_EXCERPT_IS_SELECT_SQL = "ALTER TABLE excerpt ADD COLUMN connectNum INT DEFAULT 0;";

	private static final String VERSION_11_UPGRADE_EXCERPT_MESSAGE_READ_ACTIVITY_ID_SQL = "ALTER TABLE excerpt_message ADD COLUMN readActivityId VARCHAR(128);";
	private static final String VERSION_11_UPGRADE_EXCERPT_MESSAGE_AUTHOR_SQL = "ALTER TABLE excerpt_message ADD COLUMN author VARCHAR(128);";
	private static final String VERSION_11_UPGRADE_EXCERPT_MESSAGE_BOOK_NAME_SQL = "ALTER TABLE excerpt_message ADD COLUMN bookName VARCHAR(128);";
	/**
	 * Adds the likeNum integer column, defaulting to 0.
	 */
	private static final String VERSION_11_UPGRADE_EXCERPT_MESSAGE_SELECT_ID_SQL = "ALTER TABLE excerpt_message ADD COLUMN likeNum INT DEFAULT 0;";
	private static final String VERSION_12_UPGRADE_EXCERPT_CONTENT_LAYOUT = "ALTER TABLE excerpt ADD COLUMN contentLayout INT DEFAULT 0;";
	private static final String VERSION_12_UPGRADE_EXCERPT_TIMES_TEMP = "ALTER TABLE excerpt ADD COLUMN timestamp VARCHAR(128);";
	private static final String VERSION_13_UPGRADE_CHAT_GROUP_ID = "ALTER TABLE chat ADD COLUMN groupId VARCHAR(128);";
	private static final String VERSION_13_UPGRADE_CHAT_COMMUNITY_ID = "ALTER TABLE chat ADD COLUMN communityId VARCHAR(128);";
	private static final String VERSION_13_UPGRADE_CHAT_COMMUNITY_NAME = "ALTER TABLE chat ADD COLUMN communityName VARCHAR(128);";
	private static final String VERSION_13_UPGRADE_CHAT_COMMUNITY_COVER = "ALTER TABLE chat ADD COLUMN communityCover VARCHAR(128);";
	private static final String VERSION_13_UPGRADE_EXCERPT_ISBN = "ALTER TABLE excerpt ADD COLUMN isbn VARCHAR(128);";
	private static final String VERSION_14_UPGRADE_EXCERPT_BOOK_PAGE = "ALTER TABLE excerpt ADD COLUMN bookPage INT DEFAULT 0;";
	private static final String VERSION_15_UPGRADE_EXCERPT_RELATION = "ALTER TABLE excerpt ADD COLUMN relation INT DEFAULT 0;";
	/**
	 * Adds updateTime, which findExcerptMaxUpdateTimeByWhere reads to build the local sync cursor.
	 */
	private static final String VERSION_16_UPGRADE_EXCERPT_RELATION = "ALTER TABLE excerpt ADD COLUMN updateTime INT DEFAULT 0;";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_ID = "ALTER TABLE chat ADD COLUMN bookId VARCHAR(128);";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_AUTHOR = "ALTER TABLE chat ADD COLUMN bookAuthor VARCHAR(128);";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_NAME = "ALTER TABLE chat ADD COLUMN bookName VARCHAR(128);";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_SUMMARY = "ALTER TABLE chat ADD COLUMN bookSummary VARCHAR(128);";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_COVER = "ALTER TABLE chat ADD COLUMN bookCover VARCHAR(128);";
	private static final String VERSION_17_UPGRADE_CHAT_BOOK_LINK = "ALTER TABLE chat ADD COLUMN bookLink VARCHAR(128);";
	private static final String VERSION_18_UPGRADE_EXCERPT_MESSAGE_CARROT_SQL = "ALTER TABLE excerpt_message ADD COLUMN carrot VARCHAR(128);";
	private static final String VERSION_19_UPGRADE_EXCERPT_HOME_PAGE = "ALTER TABLE excerpt ADD COLUMN homePage INT DEFAULT 0;";
	private static final String VERSION_19_UPGRADE_EXCERPT_FORWARD_NUM = "ALTER TABLE excerpt ADD COLUMN forwardNum INT DEFAULT 0;";
	private static final String VERSION_19_UPGRADE_EXCERPT_COLLECT_USER_ID = "ALTER TABLE excerpt ADD COLUMN collectUserId VARCHAR(128);";
	private static final String VERSION_19_UPGRADE_EXCERPT_REPOST_USER_ID = "ALTER TABLE excerpt ADD COLUMN repostUserId VARCHAR(128);";
	private static final String VERSION_20_UPGRADE_EXCERPT_AUDIOURI = "ALTER TABLE excerpt ADD COLUMN audioUri VARCHAR(128);";
	private static final String VERSION_20_UPGRADE_EXCERPT_POINTCUT = "ALTER TABLE excerpt ADD COLUMN pointcut VARCHAR(128);";
	private static final String VERSION_21_UPGRADE_EXCERPT_DURATION = "ALTER TABLE excerpt ADD COLUMN duration VARCHAR(128);";
	private static final String VERSION_22_UPGRADE_EXCERPT_CONTENTTYPE = "ALTER TABLE excerpt ADD COLUMN contentType VARCHAR(128);";
	/**
	 * Adds messageUId to chat, the column that findChatByMessageUId filters on.
	 */
	private static final String VERSION_23_UPGRADE_CHAT_MESSAGE_UID = "ALTER TABLE chat ADD COLUMN messageUId VARCHAR(128);";
	

	/**
	 * Every Context-based accessor calls this, so every caller of FinalDb.create passes the same
	 * name, version and upgrade listener.
	 */
	static FinalDb getDb(Context context) {
		return FinalDb.create(context, DATABASE_NAME, DATABASE_DEBUG, DATABASE_VERSION, new MyDbUpdateListener());
	}

	/**
	 * Steps are independent `if (oldVersion < N)` blocks rather than else-if, so all later steps
	 * also run in ascending order. For example, a database at version 1 runs steps 2 through 23,
	 * and one at version 20 runs only 21, 22 and 23.
	 */
	static class MyDbUpdateListener implements FinalDb.DbUpdateListener {
		
		public MyDbUpdateListener() {
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.i(TAG, "数据库升级 OldVersion " + oldVersion + " >>>>>> NewVersion " + newVersion);
			
			// Every step checks that its table exists first, because ALTER TABLE on a missing
			// table fails. When the table is absent, that step is skipped.
			if(oldVersion < 2) {
                // The table name comes from the model class mapping through TableInfo, so it
                // follows the class's table annotation rather than a literal.
                boolean excerptExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
                if(excerptExist) {
                    execSQL(db, VERSION_2_UPGRADE_SQL);
                }
            }
			if(oldVersion < 3) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
                    execSQL(db, VERSION_3_UPGRADE_SQL);
                }
			}
			if(oldVersion < 4) {
				boolean chatExist = checkTableExist(db, TableInfo.get(Chat.class).getTableName());
				if(chatExist) {
					execSQL(db, VERSION_4_UPGRADE_CHAT_SQL);
				}
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
					execSQL(db, VERSION_4_UPGRADE_EXCERPT_SQL);
				}
				boolean excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if(excerptMessageExist) {
					execSQL(db, VERSION_4_UPGRADE_EXCERPT_MESSAGE_SQL);
				}
			}

			if(oldVersion < 5) {
				boolean excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if(excerptMessageExist) {
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_RELATION_SQL);
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_APPLY_SQL);
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_NAME_SQL);
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_COMMUNITY_SQL);
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_COVER_URL_SQL);
				}
				// The permit column is added under a second existence check. Because execSQL
				// swallows errors, it is attempted even if some of the five statements above
				// failed.
				excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if (excerptMessageExist) {
					execSQL(db, VERSION_5_UPGRADE_EXCERPT_MESSAGE_PERMIT_SQL);
				}
			}

			if(oldVersion < 6) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist){
					execSQL(db, VERSION_6_UPGRADE_EXCERPT_COLLECT_SQL);
					execSQL(db, VERSION_6_UPGRADE_EXCERPT_IS_COLLECT_SQL);
				}
			}

			if(oldVersion < 7) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist){
					execSQL(db, VERSION_7_UPGRADE_EXCERPT_PUBLISH_SQL);
					execSQL(db, VERSION_7_UPGRADE_EXCERPT_COMMUNITY_ID_SQL);
				}
			}

			if(oldVersion < 8) {
				boolean excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if(excerptMessageExist){
					execSQL(db, VERSION_8_UPGRADE_EXCERPT_MESSAGE_SHORT_LINK_SQL);
					execSQL(db, VERSION_8_UPGRADE_EXCERPT_MESSAGE_LONG_ARTICLE_ID_SQL);
					execSQL(db, VERSION_8_UPGRADE_EXCERPT_MESSAGE_GRAPHIC_EXCERPT_ID_SQL);
				}
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
					execSQL(db, VERSION_8_UPGRADE_EXCERPT_IS_SELECT_SQL);
				}
			}

			// Repeats the isSelect addition only when checkColumnExist reports the column missing,
			// so a table that already got it in step 8 does not hit a duplicate-column error here.
			if(oldVersion < 9) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
					boolean result = checkColumnExist(db, TableInfo.get(Excerpt.class).getTableName(), "isSelect");
					if(!result)execSQL(db, VERSION_8_UPGRADE_EXCERPT_IS_SELECT_SQL);
				}
			}

			if(oldVersion < 10) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
					execSQL(db, VERSION_10_UPGRADE_EXCERPT_IS_SELECT_SQL);
				}
			}

			if (oldVersion < 11) {
				boolean excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if (excerptMessageExist) {
					execSQL(db, VERSION_11_UPGRADE_EXCERPT_MESSAGE_READ_ACTIVITY_ID_SQL);
					execSQL(db, VERSION_11_UPGRADE_EXCERPT_MESSAGE_AUTHOR_SQL);
					execSQL(db, VERSION_11_UPGRADE_EXCERPT_MESSAGE_BOOK_NAME_SQL);
					execSQL(db, VERSION_11_UPGRADE_EXCERPT_MESSAGE_SELECT_ID_SQL);
				}
			}
			if (oldVersion < 12) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_12_UPGRADE_EXCERPT_CONTENT_LAYOUT);
					execSQL(db, VERSION_12_UPGRADE_EXCERPT_TIMES_TEMP);
				}
			}
			if (oldVersion < 13) {
				boolean chatExist = checkTableExist(db, TableInfo.get(Chat.class).getTableName());
				if (chatExist) {
					execSQL(db, VERSION_13_UPGRADE_CHAT_GROUP_ID);
					execSQL(db, VERSION_13_UPGRADE_CHAT_COMMUNITY_ID);
					execSQL(db, VERSION_13_UPGRADE_CHAT_COMMUNITY_NAME);
					execSQL(db, VERSION_13_UPGRADE_CHAT_COMMUNITY_COVER);
				}
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if(excerptExist) {
                    // Like step 9, isbn is added only when the column is not already present.
                    boolean result = checkColumnExist(db, TableInfo.get(Excerpt.class).getTableName(), "isbn");
                    if(!result) {
                        execSQL(db, VERSION_13_UPGRADE_EXCERPT_ISBN);
                    }
				}
			}
			if (oldVersion < 14) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_14_UPGRADE_EXCERPT_BOOK_PAGE);
				}
			}
			if (oldVersion < 15) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_15_UPGRADE_EXCERPT_RELATION);
				}
			}
			if (oldVersion < 16) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_16_UPGRADE_EXCERPT_RELATION);
				}
			}
			// All six book columns go onto chat together; a failure in one is logged and the rest
			// are still attempted.
			if (oldVersion < 17) {
				boolean chatExist = checkTableExist(db, TableInfo.get(Chat.class).getTableName());
				if (chatExist) {
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_ID);
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_AUTHOR);
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_NAME);
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_SUMMARY);
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_COVER);
					execSQL(db, VERSION_17_UPGRADE_CHAT_BOOK_LINK);
				}
			}

			if (oldVersion < 18) {
				boolean excerptMessageExist = checkTableExist(db, TableInfo.get(ExcerptMessage.class).getTableName());
				if (excerptMessageExist) {
					execSQL(db, VERSION_18_UPGRADE_EXCERPT_MESSAGE_CARROT_SQL);
				}
			}
			if (oldVersion < 19) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_19_UPGRADE_EXCERPT_HOME_PAGE);
					execSQL(db, VERSION_19_UPGRADE_EXCERPT_FORWARD_NUM);
					execSQL(db, VERSION_19_UPGRADE_EXCERPT_COLLECT_USER_ID);
					execSQL(db, VERSION_19_UPGRADE_EXCERPT_REPOST_USER_ID);
				}
			}
			if (oldVersion < 20) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_20_UPGRADE_EXCERPT_AUDIOURI);
					execSQL(db, VERSION_20_UPGRADE_EXCERPT_POINTCUT);
				}
			}
			if (oldVersion < 21) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_21_UPGRADE_EXCERPT_DURATION);
				}
			}
			if (oldVersion < 22) {
				boolean excerptExist = checkTableExist(db, TableInfo.get(Excerpt.class).getTableName());
				if (excerptExist) {
					execSQL(db, VERSION_22_UPGRADE_EXCERPT_CONTENTTYPE);
				}
			}
			if (oldVersion < 23) {
				boolean chatExist = checkTableExist(db, TableInfo.get(Chat.class).getTableName());
				if (chatExist) {
					execSQL(db, VERSION_23_UPGRADE_CHAT_MESSAGE_UID);
				}
			}
			// 注：数据库升级时不要做清数据操作
		}
	}

    /**
     * Wraps each upgrade statement so that an SQLException is only logged with the SQL text.
     * onUpgrade therefore never aborts partway, and a failed column stays missing without the
     * version step being retried.
     */
    private static void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        }catch (SQLException e) {
            Logger.e(TAG, "数据库升级失败 SQL " + sql + " message : " + e.getMessage());
        }
    }

	/** 将字符串中的单引号转义，用于拼接到 SQL 的字符串字面量中 */
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text null, so a null value matches the string 'null'
		// rather than SQL NULL. Doubling quotes makes O'Brien become 'O''Brien' inside the
		// literal. It also accepts numbers, as updateChat uses it on the primary key.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 查询表是否存在
	 * 
	 * @param db 数据库操作对象
	 * @param tableName 表名
	 * @return 存在返回{@code true}
	 */
	public static boolean checkTableExist(SQLiteDatabase db, String tableName) {
		int dataCount = 0;
		Cursor cursor = null;
		try {
			// The table name is bound as a parameter here, since it is a value compared against
			// sqlite_master.name. A count above 0 means the table exists; any exception is printed
			// and reported as false, and the cursor is closed in finally either way.
			cursor = db.rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name =? ", new String[]{tableName});
			if (cursor != null && cursor.moveToNext()) {
				dataCount = cursor.getInt(0);
				if (dataCount > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 查询字段是否存在
	 *
	 * @param db 数据库操作对象
	 * @param tableName 表名
	 * @param columnName 字段名
	 * @return 存在返回{@code true}
	 */
	public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false ;
		Cursor cursor = null ;
		try{
			// LIMIT 0 returns no rows, but the cursor still describes the result columns, so
			// getColumnIndex finds the column without reading data. The table name is concatenated
			// because identifiers cannot be bound; any error is logged and reported as false.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = db .rawQuery(sql , null );
			if (cursor != null ) {
				result = cursor.getColumnIndex(columnName)  != -1 ;
			}
		}catch (Exception e){
			Logger.e(TAG , "checkColumnExists1..." + e.getMessage());
		}finally{
			if(cursor!= null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result ;
	}

	/**
	 * Counts rows with this id whose userId is the logged-in user, so a row with the same id
	 * stored under another userId does not count.
	 */
	public static boolean isExcerptExist(FinalDb db, String excerptId) {
		String loginUserId = Util.getLoginUserId();
		return db.count(Excerpt.class, "id='" + escapeSql(excerptId) + "'" +
				" AND userId='" + escapeSql(loginUserId) + "'") > 0;
	}


	public static boolean isCollectOrRepostExcerptExits(FinalDb db, Excerpt excerpt){
		// When the excerpt has neither a repost nor a collect user, it is matched by owner userId.
		// Otherwise it matches a row whose collectUserId or repostUserId equals the excerpt's. For
		// example, collectUserId "u1" with a null repostUserId gives `id='x' AND
		// (collectUserId='u1' OR repostUserId='null')`.
		String where = "id='" + escapeSql(excerpt.getId()) + "'" ;
		if(TextUtils.isEmpty(excerpt.getRepostUserId()) && TextUtils.isEmpty(excerpt.getCollectUserId())){
			where += " AND userId='" + escapeSql(excerpt.getUserId()) + "'";
		}else{
			where += " AND (" +
					"collectUserId='" + escapeSql(excerpt.getCollectUserId()) + "'" + " OR " +
					"repostUserId='" + escapeSql(excerpt.getRepostUserId()) + "')" ;
		}

		// Any exception shows the storage-full toast and reports false, which sends
		// saveOrUpdateCollectAndRepostExcerpt down its save path.
		try {
			return db.count(Excerpt.class, where) > 0;
		}catch (Exception e){

			ToastUtil.showLong(MyAppContext.get().getString(R.string.sqlite_full_tips));
			return false ;
		}
	}

    /**
     * Orders by status ascending, then newest createTime. For each row, the community ids and
     * repost info are filled in from the side tables, costing two extra queries per excerpt.
     */
    static List<Excerpt> findExcerpts(Context context, String where) {
        FinalDb db = getDb(context);
        List<Excerpt> excerpts = db.findAllByWhere(Excerpt.class, where, " status, createTime desc") ;
        if(Util.noEmpty(excerpts)) {
            for (Excerpt excerpt : excerpts) {
                List<String> communityIdList = findCommunityIdList(db, excerpt);
                excerpt.setCommunityIdList(communityIdList);
				ExcerptRepost repost = findExcerptRepost(db, excerpt);
				excerpt.setRepostInfo(repost);
            }
        }
        return excerpts;
    }

    /**
     * Looks up by primary key. When nothing is found, it returns null without touching the side
     * tables.
     */
    static Excerpt findExcerpt(Context context, Object key) {
        FinalDb db = getDb(context);
        Excerpt excerpt = db.findById(key, Excerpt.class);
        if(excerpt != null) {
            List<String> communityIdList = findCommunityIdList(db, excerpt);
            excerpt.setCommunityIdList(communityIdList);
			ExcerptRepost repost = findExcerptRepost(db, excerpt);
			excerpt.setRepostInfo(repost);
        }
        return excerpt;
    }

    /**
     * 查询文摘的社区ID列表
     *
     * @param excerpt 必须要有 主键
     */
    static List<String> findCommunityIdList(FinalDb db, Excerpt excerpt) {
        // The excerpt must already have its primary key. Only the first matching side row is read,
        // and its single stored string is split back into a list by Util.convertStringList, the
        // counterpart of Util.convertString in makeExcerptCollectionData.
        int key = excerpt.getPrimaryKey();
        List<ExcerptCollectionData> excerptCollectionList = db.findAllByWhere(ExcerptCollectionData.class, "excerptKey=" + key);
        if(Util.noEmpty(excerptCollectionList)) {
            ExcerptCollectionData excerptCollection = excerptCollectionList.get(0);
            return Util.convertStringList(excerptCollection.getCommunityIdList());
        }

        return new ArrayList<String>(); // 默认返回长度为 0 的非空列表
    }

	static ExcerptRepost findExcerptRepost(FinalDb db, Excerpt excerpt) {
		ExcerptRepost repost = null ;
		int key = excerpt.getPrimaryKey();
		// Only the first side row for this key is used, and its JSON text is parsed into
		// ExcerptRepost with fastjson. When there is no side row, the result is null.
		List<ExcerptRepostData> excerptRepostList = db.findAllByWhere(ExcerptRepostData.class, "excerptKey=" + key);
		if(Util.noEmpty(excerptRepostList)) {
			ExcerptRepostData excerptRepostData = excerptRepostList.get(0);
			repost = JSON.parseObject(excerptRepostData.getData(),ExcerptRepost.class ) ;
		}

		return repost;
	}


	/** 保存文摘 */
	static void saveExcerpt(Context context, Excerpt excerpt){
        // Opens the database and delegates to the FinalDb overload, which writes the excerpt and
        // its side rows.
        FinalDb db = getDb(context);
        saveExcerpt(db, excerpt);
    }

    /** 保存文摘 */
    static void saveExcerpt(Context context, List<Excerpt> excerptList){
        FinalDb db = getDb(context);
        // Skips ids that the logged-in user already has stored, so saving the same list twice adds
        // no duplicates. Existing rows are not updated here.
        for (Excerpt excerpt : excerptList) {
            if(!isExcerptExist(db, excerpt.getId())) { // 判断是否存在
                saveExcerpt(db, excerpt);
            }
        }
    }

    /** 保存文摘 */
    static void saveExcerpt(FinalDb db, Excerpt excerpt) {
		try {
			// saveBindId inserts the row and writes the generated primary key back into the
			// excerpt. This must happen before the make...Data calls, which copy getPrimaryKey
			// into excerptKey to link the side rows.
			db.saveBindId(excerpt);

			// A community side row is written only when the list is non-empty, and a repost side
			// row only when repostInfo is set. findCommunityIdList then returns an empty list, and
			// findExcerptRepost returns null, for excerpts saved without them.
			if(Util.noEmpty(excerpt.getCommunityIdList())) {
				ExcerptCollectionData excerptCollection = makeExcerptCollectionData(excerpt);
				db.save(excerptCollection);
			}
			if(excerpt.getRepostInfo() != null){
				ExcerptRepostData excerptRepostData = makeExcerptRepostData(excerpt);
				db.save(excerptRepostData);
			}
		}catch (SQLiteFullException e){
			e.printStackTrace();

			ToastUtil.showLong(MyAppContext.get().getString(R.string.sqlite_full_tips));
			return ;
		}
	}

	/**
	 * 删除已收藏的文摘
     */
	static void deleteCollectExcerpt(Context context , Excerpt excerpt){
		FinalDb db = getDb(context);

		// Finds the collected copy by id and collectUserId. If that row has no repost user, it was
		// kept only for the collection, so the row and its side rows are deleted.
		List<Excerpt> list = db.findAllByWhere(Excerpt.class , "id='" + escapeSql(excerpt.getId()) + "' " + " AND " +
				"collectUserId='" + escapeSql(excerpt.getCollectUserId()) + "'") ;

		if(Util.noEmpty(list)){
			Excerpt cache = list.get(0) ;

			if(TextUtils.isEmpty(cache.getRepostUserId())){
				db.deleteByWhere(Excerpt.class , "id='" + escapeSql(excerpt.getId()) + "' " + " AND " +
						"collectUserId='" + escapeSql(excerpt.getCollectUserId()) + "'");
				// Side rows are removed by the argument's primary key, not the found row's, and
				// only when the argument carries one (not -1).
				if (excerpt.getPrimaryKey() != -1) {
					int key = excerpt.getPrimaryKey();
					db.deleteByWhere(ExcerptCollectionData.class, "excerptKey=" + key);
					int key2 = excerpt.getPrimaryKey();
					db.deleteByWhere(ExcerptRepostData.class, "excerptKey=" + key2);
				}
			}else{
				// The row is also a repost, so it is kept: collectUserId is set to empty, and the
				// collect state, collect count and like flag are copied from the argument before
				// the update.
				cache.setCollectUserId("");
				cache.setIsCollect(excerpt.getIsCollect());
				cache.setCollectNum(excerpt.getCollectNum());
				cache.setIsLike(excerpt.getIsLike());

				db.update(cache);
			}

		}

	}

	/**
	 * 删除转发的文摘
     */
	static void deleteRepostExcerpt(Context context , Excerpt excerpt){
		FinalDb db = getDb(context);

		// Mirrors deleteCollectExcerpt for reposts. The row is deleted outright only when no
		// collect user is recorded on it.
		List<Excerpt> list = db.findAllByWhere(Excerpt.class , "id='" + escapeSql(excerpt.getId()) + "' " +  " AND " +
				"repostUserId='" + escapeSql(excerpt.getRepostUserId()) + "'") ;

		if(Util.noEmpty(list)){
			Excerpt cache = list.get(0) ;
			if(TextUtils.isEmpty(cache.getCollectUserId())){
				db.deleteByWhere(Excerpt.class , "id='" + escapeSql(excerpt.getId()) + "' " +  " AND " +
						"repostUserId='" + escapeSql(excerpt.getRepostUserId()) + "'");

				if (excerpt.getPrimaryKey() != -1) {
					int key = excerpt.getPrimaryKey();
					db.deleteByWhere(ExcerptCollectionData.class, "excerptKey=" + key);
					int key2 = excerpt.getPrimaryKey();
					db.deleteByWhere(ExcerptRepostData.class, "excerptKey=" + key2);
				}
			}else{
				// The row stays as a collected excerpt: repostUserId is emptied and only the
				// repost side row is dropped, leaving the community side row in place.
				cache.setRepostUserId("");
				int key2 = excerpt.getPrimaryKey();
				db.deleteByWhere(ExcerptRepostData.class, "excerptKey=" + key2);
				db.update(cache);
			}
		}
	}

    /** 删除文摘 */
    static void deleteExcerpt(Context context, Excerpt excerpt) {
		// The audio file is deleted before the database rows, and a null audio path is skipped. An
		// empty id deletes by primary key; any other id deletes every excerpt row with that id,
		// whatever its user or collect or repost state.
		deleteRecord(excerpt.getAudioUri());
        FinalDb db = getDb(context);
        if("".equals(excerpt.getId())) {
            db.deleteById(Excerpt.class, excerpt.getPrimaryKey());
        } else {
            db.deleteByWhere(Excerpt.class, "id='" + escapeSql(excerpt.getId()) + "'");
        }
        // Side rows are keyed by primary key, so they can only be removed when the argument's key
        // is known (not -1).
        if(excerpt.getPrimaryKey() != -1) {
            int key = excerpt.getPrimaryKey();
            db.deleteByWhere(ExcerptCollectionData.class, "excerptKey=" + key);
			int key2 = excerpt.getPrimaryKey();
			db.deleteByWhere(ExcerptRepostData.class, "excerptKey=" + key2);
        }
    }

	/**
	 * The path is used as a local file path, and the file is removed through Util.safeDeleteFile.
	 */
	static void deleteRecord(String audioUrl){
		if(audioUrl != null){
			Util.safeDeleteFile(new File(audioUrl));
		}
	}

    /** 删除文摘 */
    static void deleteExcerpt(Context context, String id) {
        // Loads every row with this id and passes each one to the overload above, so each row's
        // audio file and side rows, keyed by that row's own primary key, are removed. The first
        // pass already deletes all excerpt rows by id, so later passes only clear files and side
        // rows.
        FinalDb db = getDb(context);
        List<Excerpt> excerptList = db.findAllByWhere(Excerpt.class, "id='" + escapeSql(id) + "'");
        if(Util.noEmpty(excerptList)) {
            for (Excerpt excerpt : excerptList) {
                deleteExcerpt(context, excerpt);
            }
        }
	}

    /** 更新文摘 */
    static void updateExcerpt(Context context, Excerpt excerpt) {
        // Targets only the own copy, where both collectUserId and repostUserId are NULL. Rows
        // whose field was emptied to "" by the delete methods are not NULL and so are not matched.
        String where = "id='" + escapeSql(excerpt.getId()) + "'" + " AND " +
                "collectUserId IS NULL AND " +
                "repostUserId IS NULL" ;
        updateExcerpt(context , excerpt , where);
    }

    /** 更新文摘 */
    static void updateExcerpt(Context context, Excerpt excerpt, String where) {
        FinalDb db = getDb(context);

		// update works from the primary key, so an excerpt without one (-1) takes the key of the
		// first row matching where. If nothing matches, the key stays -1 and the side rows are
		// skipped.
		if(excerpt.getPrimaryKey() == -1){
			List<Excerpt> caches = db.findAllByWhere(Excerpt.class , where) ;
			if(Util.noEmpty(caches)){
				excerpt.setPrimaryKey(caches.get(0).getPrimaryKey());
			}

		}

		// Unlike saveExcerpt, both side rows are always written: each is updated by excerptKey
		// when one exists, otherwise inserted. This happens even with an empty community list, and
		// an absent repostInfo is stored as an empty string.
		try {
			db.update(excerpt);
			if (excerpt.getPrimaryKey() != -1) {
				// 保存社区信息
				int key = excerpt.getPrimaryKey();
				int collectionSize = db.findAllByWhere(ExcerptCollectionData.class, "excerptKey=" + key).size();
				if (collectionSize > 0) {
					db.update(makeExcerptCollectionData(excerpt), "excerptKey=" + excerpt.getPrimaryKey());
				} else {
					db.save(makeExcerptCollectionData(excerpt));
				}

				int key2 = excerpt.getPrimaryKey();
				int repostSize = db.findAllByWhere(ExcerptRepostData.class, "excerptKey=" + key2).size();
				if (repostSize > 0) {
					db.update(makeExcerptRepostData(excerpt), "excerptKey=" + excerpt.getPrimaryKey());
				} else {
					db.save(makeExcerptRepostData(excerpt));
				}

			}
		}catch (SQLiteFullException e){
			Logger.e("updateExcerpt" , e.getMessage()) ;
			ToastUtil.showLong(context.getString(R.string.sqlite_full_tips));
		}
    }

	static void saveOrUpdateCollectAndRepostExcerpt(Context context , Excerpt excerpt){
		FinalDb db = getDb(context);

		// Chooses between update and insert by the same collect/repost/owner matching that
		// isCollectOrRepostExcerptExits builds.
		boolean isCollectOrRepostExcerptExits = isCollectOrRepostExcerptExits(db , excerpt) ;

		if(isCollectOrRepostExcerptExits){
			updateCollectAndRepostExcerpt(context , excerpt) ;
		}else{
			saveExcerpt(context , excerpt) ;
		}
	}

	static void updateCollectAndRepostExcerpt(Context context , Excerpt excerpt){
		// Matches the stored row by id plus either the collect user or the repost user, so one row
		// serving both roles is found through either id.
		String where = "id='" + escapeSql(excerpt.getId()) + "'" + " AND (" +
				"collectUserId='" + escapeSql(excerpt.getCollectUserId()) + "'" + " OR " +
				"repostUserId='" + escapeSql(excerpt.getRepostUserId()) + "')"  ;

		updateExcerpt(context , excerpt , where);
	}
	
    static void saveOrUpdateExcerptList(Context context, List<Excerpt> excerptList) {
        FinalDb db = getDb(context);
        for (Excerpt excerpt : excerptList) {
            // Existence is checked by id and logged-in user, but the update goes through the
            // own-copy clause. An existing collected or reposted copy therefore takes its key only
            // from an own copy, if one exists.
            if(isExcerptExist(db, excerpt.getId())) {
                updateExcerpt(context, excerpt);
            } else {
                saveExcerpt(context, excerpt);
            }
        }
    }

    static List<Excerpt> findExcerptList(Context context, String where) {
        FinalDb db = getDb(context);
        // Orders by newest createTime first, then status, and does not load the side tables. A
        // null result from FinalDb is replaced by an empty list.
        List<Excerpt> excerpts = db.findAllByWhere(Excerpt.class, where, "createTime desc, status") ;
        if(excerpts == null) excerpts = new ArrayList<Excerpt>() ;
        return excerpts;
    }

    static List<Excerpt> findExcerptList(Context context, String where, int offset, int length) {
        FinalDb db = getDb(context);
        // Paged form of the query above: it reads up to length rows starting at offset, in the
        // same order.
        List<Excerpt> excerpts = db.findWhere(Excerpt.class, where, "createTime desc, status", offset, length) ;
        if(excerpts == null) excerpts = new ArrayList<Excerpt>() ;
        return excerpts;
    }

	/** 查询本地文摘列表的游标（自己的、收藏的、转发的文摘各自的最大更新时间，以“_”连接）
	 *
	 * @return 游标
     */
	static String findLocalSearchExcerptCursor(Context context) {
		FinalDb db = getDb(context);
		// Each suffix starts with " AND " because it is appended to "updateTime > 0" or
		// "createTime > 0". All three require status 100 and the logged-in userId. They split rows
		// into own (both user fields NULL), collected by the user and reposted by the user.
		String wherePrefixSQl = " AND status=100 AND "
                + "userId='" + escapeSql(Util.getLoginUserId()) + "' AND "
                + "collectUserId IS NULL AND "
                + "repostUserId IS NULL" ;
        String collectWherePrefixSQl = " AND status=100 AND "
                + "userId='" + escapeSql(Util.getLoginUserId()) + "' AND "
                + "collectUserId='" + escapeSql(Util.getLoginUserId()) + "'";
        String repostWherePrefixSQl = " AND status=100 AND "
                + "userId='" + escapeSql(Util.getLoginUserId()) + "' AND "
                + "repostUserId='" + escapeSql(Util.getLoginUserId()) + "'";

		long maxId = findExcerptMaxUpdateTimeByWhere(db , wherePrefixSQl) ;
		long collectMaxId = findExcerptMaxUpdateTimeByWhere(db , collectWherePrefixSQl);
		long repostMaxId = findExcerptMaxUpdateTimeByWhere(db , repostWherePrefixSQl);

		// The three maxima are joined with underscores; for example, 1700, 0 and 1650 give
		// "1700_0_1650", where 0 means that group has no rows.
		return maxId + "_" + collectMaxId + "_" + repostMaxId;
	}

    static long findExcerptMaxUpdateTimeByWhere(FinalDb db , String wherePrefixSQl){
        long id ;
        // Reads one row, the highest positive updateTime. If no row has one, it falls back to the
        // highest positive createTime, and returns 0 when neither exists.
        List<Excerpt> excerpts = db.findWhere(Excerpt.class, "updateTime > 0" + wherePrefixSQl, "updateTime desc", 0, 1);
        if(Util.noEmpty(excerpts)) {
            id = excerpts.get(0).getUpdateTime();
        } else {
            excerpts = db.findWhere(Excerpt.class, "createTime > 0" + wherePrefixSQl, "createTime desc", 0, 1);
            if(Util.noEmpty(excerpts)) {
                id = excerpts.get(0).getCreateTime();
            } else {
                id = 0L;
            }
        }

        return id;
    }

    /**
     * The side row copies the excerpt's current primary key, so it must be built after the excerpt
     * has been saved or had its key resolved.
     */
    static ExcerptCollectionData makeExcerptCollectionData(Excerpt excerpt) {
        ExcerptCollectionData excerptCollection = new ExcerptCollectionData();
        excerptCollection.setExcerptKey(excerpt.getPrimaryKey());
        excerptCollection.setCommunityIdList(Util.convertString(excerpt.getCommunityIdList()));
        return excerptCollection;
    }

	/**
	 * Repost info is stored as fastjson text, or as an empty string when absent, so an update can
	 * blank out an earlier repost record.
	 */
	static ExcerptRepostData makeExcerptRepostData(Excerpt excerpt){
		ExcerptRepostData excerptRepostData = new ExcerptRepostData()  ;
		excerptRepostData.setExcerptKey(excerpt.getPrimaryKey());
		if(excerpt.getRepostInfo() != null)
			excerptRepostData.setData(JSON.toJSONString(excerpt.getRepostInfo()));
		else
			excerptRepostData.setData("") ;
		return excerptRepostData ;
	}

	/** 更新图文文摘 */
	static void updateGraphicExcerpt(Context context, GraphicExcerpt graphicExcerpt){
		FinalDb db = getDb(context);
		// Updates the row by its primary key.
		db.update(graphicExcerpt);
	}

	/** 保存图文文摘 */
	static void saveGraphicExcerpt(Context context, GraphicExcerpt graphicExcerpt){
		FinalDb db = getDb(context);
		// Inserts the row and binds the generated key back onto the object, which a later update
		// needs.
		db.saveBindId(graphicExcerpt);
	}

	/** 查找图文文摘 */
	static List<GraphicExcerpt> findGraphicExcerpt(Context context, String where){
		FinalDb db = getDb(context);
		// Orders by status ascending, then newest createTime; the caller supplies where as raw
		// SQL.
		return db.findAllByWhere(GraphicExcerpt.class, where, " status, createTime desc");
	}

	/** 删除图文文摘 */
	static void deleteGraphicExcerpt(Context context, GraphicExcerpt graphicExcerpt){
		FinalDb db = getDb(context);
		// Deletes every graphic excerpt row sharing this id.
		db.deleteByWhere(GraphicExcerpt.class, "id='" + escapeSql(graphicExcerpt.getId()) + "'");
	}

	/** 查询图文文摘列表 */
	static List<GraphicExcerpt> findGraphicExcerptList(Context context, String where){
		FinalDb db = getDb(context);
		// Orders by status only, so rows with equal status come back in no guaranteed order.
		return db.findAllByWhere(GraphicExcerpt.class, where, " status");
	}

	static void saveExcerptMessage(Context context, ExcerptMessage excerpt) {
		FinalDb db = getDb(context);
		// Inserts the row and binds the generated key before logging.
		db.saveBindId(excerpt);
		Logger.i(TAG, "save ExcerptMessage success id " + excerpt.getId());
	}

	static void updateExcerptMessage(Context context, ExcerptMessage excerpt) {
		FinalDb db = getDb(context);
		// Updates by the message's id column rather than its primary key, so every row with that
		// id receives the same values.
		String where = "id='" + escapeSql(excerpt.getId())+"'";
		db.update(excerpt, where);
		Logger.i(TAG, "update ExcerptMessage success id " + excerpt.getId());
	}

	static void deleteExcerptMessage(Context context, ExcerptMessage excerpt) {
		FinalDb db = getDb(context);
		// Deletes every message row with this id.
		db.deleteByWhere(ExcerptMessage.class, "id='" + escapeSql(excerpt.getId()) + "'");
		Logger.i(TAG, "delete ExcerptMessage success id" + excerpt.getId());
	}

	static void deleteChatExcerptMessage(Context context, String where){
		FinalDb db = getDb(context);
		// The caller supplies where as raw SQL, and it is passed on unchanged.
		db.deleteByWhere(ExcerptMessage.class, where);
	}

	static List<ExcerptMessage> findExcerptMessageList(Context context, String where){
		FinalDb db = getDb(context);
		// Orders by status ascending, then newest createTime. The result's size is logged before
		// it is returned.
		List<ExcerptMessage> list = db.findAllByWhere(ExcerptMessage.class, where,  " status, createTime DESC");
		Logger.i(TAG, "find ExcerptMessageList size : " +list.size());
		return list;
	}

	static ExcerptMessage findChatExcerptMessage(Context context, String userId) {
		FinalDb db = getDb(context);
		// Message types 100 and 101 are the ones matched for a user. With no ordering given, the
		// first row found is returned, or null when there is none.
		String where = "userId='" + escapeSql(userId) + "' AND msgtype IN (100,101)";
		List<ExcerptMessage> chatList = db.findAllByWhere(ExcerptMessage.class, where);
		if (chatList.size() > 0) {
			return chatList.get(0);
		}
		return null;
	}

	static void deleteAllExcerptMessage(Context context){
		FinalDb db = getDb(context);
		// Removes every excerpt message row regardless of user.
		db.deleteAll(ExcerptMessage.class);
	}

	public static void saveChat(Context context, Chat chat){
		FinalDb db = getDb(context);
		// saveBindId fills in the generated primaryKey, which the log line then reports.
		db.saveBindId(chat);
		Logger.i(TAG, "save Chat success id " + chat.getPrimaryKey()+" msgId "+ chat.getEmMessageId()+" SendStatus "+ chat.getSendStatus());
	}

	public static void updateChat(Context context, Chat chat) {
		FinalDb db = getDb(context);
		// The integer key goes through escapeSql and is compared as a quoted literal.
		String where = "primaryKey='" + escapeSql(chat.getPrimaryKey())+"'";
		db.update(chat, where);
		Logger.i(TAG, "update Chat success id " + chat.getPrimaryKey()+" msgId "+ chat.getEmMessageId() + " SendStatus "+ chat.getSendStatus());
	}

	public static void updateReceiveChatUserInfo(Context context, Chat chat){
		FinalDb db = getDb(context);
		// Rewrites name, icon and type on every received (direct=1) chat row from this user in one
		// raw UPDATE on the chat table. userType is numeric, so it is concatenated without quotes.
		String where = "userId='" + escapeSql(chat.getUserId())+"' AND direct=1";
		String updateStr = "SET userName='"+escapeSql(chat.getUserName())+"', "
				+ "userIcon='"+escapeSql(chat.getUserIcon())+"', "
				+"userType="+chat.getUserType();
		String sql = "UPDATE chat "+updateStr+" WHERE "+where;
		db.executeUpdateSql(sql);
	}

	static List<Chat> findAllChat(Context context){
		FinalDb db = getDb(context);
		// Returns every chat row without filtering or ordering.
		return db.findAll(Chat.class);
	}

	public static Chat findChatById(Context context, Object key) {
		FinalDb db = getDb(context);
		// Looks up a chat by its primary key.
		return db.findById(key, Chat.class);
	}

	static void deleteChatList(Context context, String where){
		FinalDb db = getDb(context);
		// Deletes the chat rows matched by the caller's raw where clause.
		db.deleteByWhere(Chat.class, where);
	}

	static boolean isChatExist(FinalDb db, String chatId) {
		// Counts by emMessageId alone, not scoped to the logged-in user as findChatByEmMessageId
		// is.
		return db.count(Chat.class, "emMessageId='" + escapeSql(chatId) + "'") > 0;
	}


	public static Chat findChatByEmMessageId(Context context, String emMessageId) {
		String userId = CacheBean.getInstance().getLoginUserId();
		FinalDb db = getDb(context);
		// Scoped to rows created by the logged-in user, whose id is read from CacheBean here
		// rather than Util. With no ordering, the first match is returned, or null when none
		// exists.
		List<Chat> list = db.findAllByWhere(Chat.class, "emMessageId='" + escapeSql(emMessageId) + "' and createUserId='" + escapeSql(userId) + "'");
		if (Util.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	public static Chat findChatByMessageUId(Context context, String messageUId) {
		String userId = CacheBean.getInstance().getLoginUserId();
		FinalDb db = getDb(context);
		// Same lookup as above, but keyed on messageUId, the column added in version 23.
		List<Chat> list = db.findAllByWhere(Chat.class, "messageUId='" + escapeSql(messageUId) + "' and createUserId='" + escapeSql(userId) + "'");
		if (Util.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	public static List<Chat> findChatList(Context context, String where, int offset, int length) {
		List<Chat> chatList = null;

		try{
			FinalDb db = getDb(context);
			// Orders by newest createTime and reads up to length rows from offset. A full disk
			// shows a toast and yields an empty list instead of throwing.
			chatList = db.findWhere(Chat.class, where, " createTime desc", offset, length) ;
		}catch (SQLiteFullException e){
			Logger.e("findChatList" , e.getMessage()) ;
			ToastUtil.showLong(context.getString(R.string.sqlite_full_tips));
			chatList = new ArrayList<>() ;
		}
		return chatList;
	}

	static void saveThumbnailImage(Context context, ThumbnailImage info){
		FinalDb db = getDb(context);
		// save does not bind the key, so the last inserted id for the table is read back into the
		// object. This makes a later updateThumbnailImage hit the right row.
		db.save(info);
		info.setPrimaryKey(db.getLastSaveId(ThumbnailImage.class));
	}

	static void updateThumbnailImage(Context context, ThumbnailImage info){
		FinalDb db = getDb(context);
		db.update(info);
	}

	static List<ThumbnailImage> findThumbnailImage(Context context, String url, String primaryKey){
		FinalDb db = getDb(context);
		// Filters by the graphic excerpt key, compared as a quoted string.
		String where = " graphicExcerptPk='"+escapeSql(primaryKey)+"'";
		return db.findAllByWhere(ThumbnailImage.class, where);
	}

	static void saveInputText(Context context, InputText info){
		FinalDb db = getDb(context);
		// Plain save, so the object's primary key is not filled in from the insert.
		db.save(info);
	}

	static void updateInputText(Context context, InputText info){
		FinalDb db = getDb(context);
		db.update(info);
	}

	static InputText findInputText(Context context, String userId, String saveId){
		try{
			FinalDb db = getDb(context);
			// Returns the first draft stored for this user and saveId, or null. A full disk also
			// yields null after a toast.
			List<InputText> inputTexts = db.findAllByWhere(InputText.class, " userId='"+escapeSql(userId)+"' AND saveId='"+escapeSql(saveId)+"'");
			if(Util.noEmpty(inputTexts)){
				return inputTexts.get(0) ;
			}else{
				return null ;
			}
		}catch (SQLiteFullException e){
			Logger.e("findInputText" , e.getMessage()) ;
			ToastUtil.showLong(context.getString(R.string.sqlite_full_tips));
			return null ;
		}
	}


}
