/*
 * Defines the SQLite schema of the book database and hands out one process-wide helper through
 * which DBAdapter opens it. On first open SQLiteOpenHelper calls onCreate, which builds eleven
 * tables. Eight share one twenty-column book-record layout keyed by listid, one holds page and
 * catalogue data keyed by listid, and two share a download-record layout keyed by downloadID. When
 * an existing database carries a lower version number, onUpgrade either adds the three tables
 * missing from version 1 or drops every table and rebuilds it. Every column is declared as text.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.teldadex.utils.LogUtils;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	
	/**
	 * The single helper for the process, created lazily by getInstance.
	 */
	private static DBHelper db_helper_instance;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of a database stored
	 * with a lower number; with the switch below, any old version other than 1 loses all rows.
	 */
	private static final int DATABASE_VERSION = 23;

	private static final String DATABASE_NAME = "bookan_book.db";

	/**
	 * Private, so instances come only from getInstance; the null factory selects the default
	 * cursor factory.
	 */
	private DBHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * The Context from the first call is kept for the life of the process; later calls return that
	 * instance and ignore their argument.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if(db_helper_instance == null) {
			synchronized (DBHelper.class) {
				if(db_helper_instance == null) {
					db_helper_instance = new DBHelper(context);
				}
			}
		}
		return db_helper_instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes each statement a no-op when the table is already present; listid as
		// primary key means a second insert with the same listid is rejected.
		db.execSQL("CREATE TABLE IF NOT EXISTS BookInfo ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		// Page-level data per book, keyed by the same listid as the book-record tables; list-like
		// values such as mllist and pageList are stored as plain text.
		db.execSQL("CREATE TABLE IF NOT EXISTS BkInfoNew ("
				+ "listid text primary key,"
				+ "pages text,"
				+ "py text,"
				+ "ml text,"
				+ "bkpath text,"
				+ "mllist text,"
				+ "updatedate text,"
				+ "readdate text,"
				+ "iffree text,"
				+ "row text,"
				+ "col text,"
				+ "ad1 text,"
				+ "ad1link text,"
				+ "ad2 text,"
				+ "ad2link text,"
				+ "wzmllist text,"
				+ "width text,"
				+ "height text,"
				+ "datatype text,"
				+ "urlPrefix text,"
				+ "pageList text"
				+ ");");
		// Same twenty columns as BookInfo; the eight book-record tables differ only in name, so a
		// change to that layout must be repeated in each of them.
		db.execSQL("CREATE TABLE IF NOT EXISTS Book_Info_All ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS FavouriteBook ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS Today_Book_Info ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS Rank_List_Book ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS Hot_List_Book ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS List_Book_By_Sort ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS Outdate_Book_List ("
				+ "listid text primary key,"
				+ "qishu text,"
				+ "coverPath text,"
				+ "bkpath text,"
				+ "bkdz text,"
				+ "updatetime text,"
				+ "readdate text,"
				+ "ifFree text,"
				+ "bkmc text,"
				+ "bkdh text,"
				+ "bkpzid text,"
				+ "sortid text,"
				+ "sortmc text,"
				+ "hints text,"
				+ "dj text,"
				+ "rank text,"
				+ "logoUrl text,"
				+ "freetype text,"
				+ "candl text,"
				+ "insertdate text"
				+ ");");
		// 下载彻底，加入书架
		db.execSQL("CREATE TABLE IF NOT EXISTS Downloaded_Book_List ("
				+ "downloadID text primary key,"
				+ "downloadSize text,"
				+ "totalSize text,"
				+ "downloadState text,"
				+ "_index text,"
				+ "_type text,"
				+ "startPos text,"
				+ "endPos text,"
				+ "baseUrl text,"
				+ "bookPageNum text,"
				+ "pdfFileSize text,"
				+ "fileName text,"
				+ "coverUrl text,"
				+ "bookListId text,"
				+ "bkdz text,"
				+ "downloadUrlMs text,"
				+ "downloadUrlHd text,"
				+ "downloadUrlTxt text,"
				+ "wzmllist text,"
				+ "insertdate text,"
				+ "bigJpgBaseUrl text"
				+ ");");
		// 正在下载中的书籍
		db.execSQL("CREATE TABLE IF NOT EXISTS Downloading_Book_List ("
				+ "downloadID text primary key,"
				+ "downloadSize text,"
				+ "totalSize text,"
				+ "downloadState text,"
				+ "_index text,"
				+ "_type text,"
				+ "startPos text,"
				+ "endPos text,"
				+ "baseUrl text,"
				+ "bookPageNum text,"
				+ "pdfFileSize text,"
				+ "fileName text,"
				+ "coverUrl text,"
				+ "bookListId text,"
				+ "bkdz text,"
				+ "downloadUrlMs text,"
				+ "downloadUrlHd text,"
				+ "downloadUrlTxt text,"
				+ "wzmllist text,"
				+ "insertdate text,"
				+ "bigJpgBaseUrl text"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.w("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// Only oldVersion selects the path; newVersion is not consulted, so an upgrade from 1 to
		// any later version takes case 1.
		switch(oldVersion){
		/**
		 * 旧的数据库版本为1时，只补建新版本中新增的表BkInfoNew、Downloaded_Book_List和Downloading_Book_List，
		 * 不采用下面的删除重建策略。
		 */
		case 1:
			// The three CREATE statements run in one transaction and are kept only if
			// setTransactionSuccessful is reached before endTransaction.
			db.beginTransaction();
			// Same definition as in onCreate, so an upgraded database ends up with the same
			// columns as a fresh one.
			db.execSQL("CREATE TABLE IF NOT EXISTS BkInfoNew ("
							+ "listid text primary key,"
							+ "pages text,"
							+ "py text,"
							+ "ml text,"
							+ "bkpath text,"
							+ "mllist text,"
							+ "updatedate text,"
							+ "readdate text,"
							+ "iffree text,"
							+ "row text,"
							+ "col text,"
							+ "ad1 text,"
							+ "ad1link text,"
							+ "ad2 text,"
							+ "ad2link text,"
							+ "wzmllist text,"
							+ "width text,"
							+ "height text,"
							+ "datatype text,"
							+ "urlPrefix text,"
							+ "pageList text"
							+ ");");
			// Identical to the onCreate definition of the downloaded-book table, keyed by
			// downloadID.
			db.execSQL("CREATE TABLE IF NOT EXISTS Downloaded_Book_List ("
							+ "downloadID text primary key,"
							+ "downloadSize text,"
							+ "totalSize text,"
							+ "downloadState text,"
							+ "_index text,"
							+ "_type text,"
							+ "startPos text,"
							+ "endPos text,"
							+ "baseUrl text,"
							+ "bookPageNum text,"
							+ "pdfFileSize text,"
							+ "fileName text,"
							+ "coverUrl text,"
							+ "bookListId text,"
							+ "bkdz text,"
							+ "downloadUrlMs text,"
							+ "downloadUrlHd text,"
							+ "downloadUrlTxt text,"
							+ "wzmllist text,"
							+ "insertdate text,"
							+ "bigJpgBaseUrl text"
							+ ");");
			// Identical to the onCreate definition of the downloading-book table, keyed by
			// downloadID.
			db.execSQL("CREATE TABLE IF NOT EXISTS Downloading_Book_List ("
							+ "downloadID text primary key,"
							+ "downloadSize text,"
							+ "totalSize text,"
							+ "downloadState text,"
							+ "_index text,"
							+ "_type text,"
							+ "startPos text,"
							+ "endPos text,"
							+ "baseUrl text,"
							+ "bookPageNum text,"
							+ "pdfFileSize text,"
							+ "fileName text,"
							+ "coverUrl text,"
							+ "bookListId text,"
							+ "bkdz text,"
							+ "downloadUrlMs text,"
							+ "downloadUrlHd text,"
							+ "downloadUrlTxt text,"
							+ "wzmllist text,"
							+ "insertdate text,"
							+ "bigJpgBaseUrl text"
							+ ");");
			// Without this mark, endTransaction would roll back the newly created tables.
			db.setTransactionSuccessful();
			db.endTransaction();

			// Stops version-1 databases from falling through into the drop-and-rebuild branch, so
			// their existing rows survive.
			break;
		// Any old version except 1: every table is dropped, including Download_Book_List, which
		// onCreate does not create; IF EXISTS makes absent tables harmless.
		default:
			db.execSQL("DROP TABLE IF EXISTS BookInfo");
			db.execSQL("DROP TABLE IF EXISTS BkInfoNew");
			db.execSQL("DROP TABLE IF EXISTS Book_Info_All");
			db.execSQL("DROP TABLE IF EXISTS FavouriteBook");
			db.execSQL("DROP TABLE IF EXISTS Today_Book_Info");
			db.execSQL("DROP TABLE IF EXISTS Rank_List_Book");
			db.execSQL("DROP TABLE IF EXISTS Hot_List_Book");
			db.execSQL("DROP TABLE IF EXISTS List_Book_By_Sort");
			db.execSQL("DROP TABLE IF EXISTS Outdate_Book_List");
			db.execSQL("DROP TABLE IF EXISTS Download_Book_List");
			db.execSQL("DROP TABLE IF EXISTS Downloaded_Book_List");
			db.execSQL("DROP TABLE IF EXISTS Downloading_Book_List");
			
			// Rebuilds the current schema with every table empty.
			onCreate(db);
			break;
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Adds nothing to the base class behaviour.
		super.onOpen(db);
	}
}
