/*
 * Performs the same read, insert, delete, existence-check and state-update operations as the
 * downloaded-book DAO, but against the Downloading_Book_List table, again filling
 * DownloadingBookInfoDTO objects. Every method opens a fresh DBAdapter, does one operation and
 * closes it, so there is no shared state and no required call order. Quoted values are passed
 * through escapeSql first, list and single-row lookups signal "no rows" with null, and write
 * methods turn caught exceptions into false.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * DAO层,包含所有对下载任务数据库的操作 TABLE : Downloading_Book_List
 * 
 * */
public class DownloadingBookInfoDAO {

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL
	 * literal.
	 */
	private static String escapeSql(String value) {
		// A null value becomes the four characters null, and each single quote is doubled, so it's
		// becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 获取所有下载数据
	 * 
	 * @param ctx
	 * @return
	 */
	public ArrayList<DownloadingBookInfoDTO> getAllBookList(Context ctx) {
		DBAdapter db = null;
		DownloadingBookInfoDTO dto;
		Cursor cursor;
		ArrayList<DownloadingBookInfoDTO> book_list = new ArrayList<DownloadingBookInfoDTO>();

		// The adapter lives only for this call; it is closed once the cursor has been closed.
		db = new DBAdapter(ctx);
		db.open();

		cursor = db.queryAll(TableDefinition.TABLENAME_Downloading_Book_List);

		// A zero count makes the method return null instead of an empty list.
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				do {
					dto = new DownloadingBookInfoDTO();
					// The DTO fields are filled from fixed column indices 0 to 20, which must line
					// up with the column order of the Downloading_Book_List query result.
					dto.setDownloadID(cursor.getString(0));
					dto.setDownloadSize(cursor.getInt(1));
					dto.setTotalSize(cursor.getInt(2));
					dto.setDownloadState(cursor.getInt(3));
					dto.setIndex(cursor.getInt(4));
					dto.setType(cursor.getInt(5));
					dto.setStartPos(cursor.getInt(6));
					dto.setEndPos(cursor.getInt(7));
					dto.setBaseUrl(cursor.getString(8));
					dto.setBookPageNum(cursor.getInt(9));
					dto.setPdfFileSize(cursor.getInt(10));
					dto.setFileName(cursor.getString(11));
					dto.setCoverUrl(cursor.getString(12));
					dto.setBookListId(cursor.getString(13));
					dto.setBkdz(cursor.getString(14));
					dto.setDownloadUrlMs(cursor.getString(15));
					dto.setDownloadUrlHd(cursor.getString(16));
					dto.setDownloadUrlTxt(cursor.getString(17));
					dto.setWzmllist(cursor.getString(18));
					dto.setInsertdate(cursor.getString(19));
					dto.setBigJpgBaseUrl(cursor.getString(20));

					book_list.add(dto);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			// The freshly created list is dropped here, so callers get null when the table has no
			// rows.
			book_list = null;

		}

		return book_list;
	}

	/**
	 * 根据下载状态获取list
	 * 
	 * @param ctx
	 * @param downloadStatus
	 * @return
	 */
	public ArrayList<DownloadingBookInfoDTO> getBookListByStates(Context ctx,
			int downloadStatus) {
		DBAdapter db = null;
		DownloadingBookInfoDTO dto;
		Cursor cursor;
		ArrayList<DownloadingBookInfoDTO> book_list = new ArrayList<DownloadingBookInfoDTO>();

		db = new DBAdapter(ctx);
		db.open();

		// The status number is placed inside quotes; a status of 1 produces downloadState='1'.
		String condition_string = "downloadState='" + downloadStatus + "'";

		// Rows are sorted by downloadID in descending order, so the highest ID appears first in
		// the returned list.
		cursor = db
				.queryByCondition(TableDefinition.TABLENAME_Downloading_Book_List,
						condition_string, "downloadID desc");

		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				do {
					dto = new DownloadingBookInfoDTO();
					dto.setDownloadID(cursor.getString(0));
					dto.setDownloadSize(cursor.getInt(1));
					dto.setTotalSize(cursor.getInt(2));
					dto.setDownloadState(cursor.getInt(3));
					dto.setIndex(cursor.getInt(4));
					dto.setType(cursor.getInt(5));
					dto.setStartPos(cursor.getInt(6));
					dto.setEndPos(cursor.getInt(7));
					dto.setBaseUrl(cursor.getString(8));
					dto.setBookPageNum(cursor.getInt(9));
					dto.setPdfFileSize(cursor.getInt(10));
					dto.setFileName(cursor.getString(11));
					dto.setCoverUrl(cursor.getString(12));
					dto.setBookListId(cursor.getString(13));
					dto.setBkdz(cursor.getString(14));
					dto.setDownloadUrlMs(cursor.getString(15));
					dto.setDownloadUrlHd(cursor.getString(16));
					dto.setDownloadUrlTxt(cursor.getString(17));
					dto.setWzmllist(cursor.getString(18));
					dto.setInsertdate(cursor.getString(19));
					dto.setBigJpgBaseUrl(cursor.getString(20));

					book_list.add(dto);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			book_list = null;
		}

		return book_list;
	}

	/**
	 * 获取下载的文件信息
	 * 
	 * @param ctx
	 * @param downloadID
	 * @return
	 */
	public DownloadingBookInfoDTO getDownloadFileModel(Context ctx,
			String downloadID) {
		DBAdapter db = null;
		DownloadingBookInfoDTO dto = new DownloadingBookInfoDTO();
		Cursor cursor;

		db = new DBAdapter(ctx);
		db.open();

		// The ID is escaped before quoting, so x'y becomes downloadID='x''y'.
		String condition_string = "downloadID='" + escapeSql(downloadID) + "'";

		cursor = db
				.queryByCondition(TableDefinition.TABLENAME_Downloading_Book_List,
						condition_string, "downloadID ASC");
		// An unmatched ID returns null after the cursor and adapter are closed.
		if (cursor.getCount() == 0) {

			cursor.close();
			db.close();
			dto = null;

		} else {
			if (cursor.getCount() >= 0) {
				dto.setDownloadID(cursor.getString(0));
				dto.setDownloadSize(cursor.getInt(1));
				dto.setTotalSize(cursor.getInt(2));
				dto.setDownloadState(cursor.getInt(3));
				dto.setIndex(cursor.getInt(4));
				dto.setType(cursor.getInt(5));
				dto.setStartPos(cursor.getInt(6));
				dto.setEndPos(cursor.getInt(7));
				dto.setBaseUrl(cursor.getString(8));
				dto.setBookPageNum(cursor.getInt(9));
				dto.setPdfFileSize(cursor.getInt(10));
				dto.setFileName(cursor.getString(11));
				dto.setCoverUrl(cursor.getString(12));
				dto.setBookListId(cursor.getString(13));
				dto.setBkdz(cursor.getString(14));
				dto.setDownloadUrlMs(cursor.getString(15));
				dto.setDownloadUrlHd(cursor.getString(16));
				dto.setDownloadUrlTxt(cursor.getString(17));
				dto.setWzmllist(cursor.getString(18));
				dto.setInsertdate(cursor.getString(19));
				dto.setBigJpgBaseUrl(cursor.getString(20));
			}

			cursor.close();

			db.close();
		}

		return dto;
	}

	/**
	 * 插入方法
	 * 
	 * @param ctx
	 * @param dto
	 *            插入实体数据
	 * 
	 * @return
	 */
	public boolean insertBookInfo(Context ctx, DownloadingBookInfoDTO dto) {
		boolean flag = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();

			// The DTO is passed together with a date pattern to DBAdapter.insert, and its numeric
			// result decides the returned flag.
			long num = db
					.insert(TableDefinition.TABLENAME_Downloading_Book_List, dto,"yyyy-MM-dd HH:mm");
			// Any return value except -1 is treated as success.
			if (num != -1) {
				flag = true;
			}
			Log.e("Insert Downloading Book", "inserted : " + num);
			
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除指定的某一本杂志
	 * 
	 * @param ctx
	 * @param listid
	 * @return
	 */
	public boolean deleteBookInfo(Context ctx, String listid) {
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// The listid parameter is compared with the downloadID column.
			String sqlStr = "downloadID='" + escapeSql(listid) + "'";
			// The result of DBAdapter.delete is returned unchanged, and a caught exception returns
			// false.
			boolean flag = db
					.delete(TableDefinition.TABLENAME_Downloading_Book_List, sqlStr);
			db.close();
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Delete the book by listid and coverPath.
	 * 
	 * @param ctx
	 * @param listid
	 * @param fm_url
	 * @return
	 */
	public boolean deleteBookInfo(Context ctx, String listid, String fm_url) {
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// Matches on two columns joined with AND; for example, listid 7 and fm_url c'd give
			// listid='7' AND coverPath='c''d'.
			String sqlStr = "listid='" + escapeSql(listid) + "'";
			sqlStr += " AND ";
			sqlStr += "coverPath='" + escapeSql(fm_url) + "'";
			boolean flag = db
					.delete(TableDefinition.TABLENAME_Downloading_Book_List, sqlStr);
			db.close();
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据ID判断指定杂志是否存在
	 * 
	 * @param ctx
	 * @param listid
	 * @return
	 */
	public boolean queryBookInfo(Context ctx, String listid) {
		boolean isExist = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();

			String condition_string = "downloadID='" + escapeSql(listid) + "'";
			Cursor cursor = db.queryByCondition(
					TableDefinition.TABLENAME_Downloading_Book_List,
					condition_string, null);
			// One or more matching rows give true; if an exception is caught, the default false is
			// returned.
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * Check if the book is in the db, i.e. its listid and coverPath are
	 * equal to listid and fm_url.
	 * 
	 * @param ctx
	 * @param listid
	 * @param fm_url
	 * @return
	 */
	public boolean queryBookInfo(Context ctx, String listid, String fm_url) {
		boolean isExist = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();

			// A row is found only when both its listid and its coverPath equal the arguments.
			String condition_string = "listid='" + escapeSql(listid) + "'";
			condition_string += " AND ";
			condition_string += "coverPath='" + escapeSql(fm_url) + "'";

			Cursor cursor = db.queryByCondition(
					TableDefinition.TABLENAME_Downloading_Book_List,
					condition_string, null);
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 清空表
	 */
	public boolean cleantab(Context ctx) {
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// The delete is called with a null condition, and its result is not checked; only an
			// exception changes the return value to false.
			db.delete(TableDefinition.TABLENAME_Downloading_Book_List, null);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Updates just the downloadState column for the row whose downloadID matches the DTO, turning
	 * the state into a string by appending an empty string. No other DTO field is written. The
	 * method returns true unless an exception is caught, even if no row had that ID.
	 */
	public boolean updateBookInfo(Context ctx, DownloadingBookInfoDTO dto) {
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			db.updateTableByCondition(
					TableDefinition.TABLENAME_Downloading_Book_List,
					"downloadState", dto.downloadState + "", "downloadID",
					dto.getDownloadID());

			System.out.println("dto.downloadState:" + dto.downloadState);

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
