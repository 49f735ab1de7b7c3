/*
 * Reads and writes download-book records through DBAdapter, with each method opening its own
 * adapter on the shared database for a single operation. Rows map to DownloadBookInfoDTO objects
 * in a fixed twenty-column order, from listid through insertdate. This order holds both when
 * getData builds values and when the cursor is read back by index. Apart from getAllBookList, each
 * method catches every exception, prints it, and reports failure or absence as false.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 数据访问层
 */
public class DownloadBookInfoDAO {

	/**
	 * 取表中所有数据 获取存储在表Download_Book_List中的所有书的信息
	 * 
	 * @return 返回ArrayList<DownloadBookInfoDTO>格式的数据，表为空时返回null
	 */
	public ArrayList<DownloadBookInfoDTO> getAllBookList(Context ctx) {
		DownloadBookInfoDTO dto;
		ArrayList<DownloadBookInfoDTO> book_list = new ArrayList<DownloadBookInfoDTO>();
		DBAdapter db = new DBAdapter(ctx);
		db.open();
		// The projection comes from the adapter's tableMap, so the index-based reads below depend
		// on that column order.
		Cursor cursor = db.queryAll(TableDefinition.TABLENAME_Download_Book_List);
		if (cursor.getCount() == 0) {
			cursor.close();
			db.close();
			book_list = null;
		} else {
			if (cursor.moveToFirst()) {
				do {
					dto = new DownloadBookInfoDTO();
					// Index 0 is listid and index 19 is insertdate; adding or reordering columns
					// requires changing these reads and DownloadBookInfoDTO.getData together.
					dto.setListid(cursor.getString(0));
					dto.setQishu(cursor.getString(1));
					dto.setCoverPath(cursor.getString(2));
					dto.setBkpath(cursor.getString(3));
					dto.setBkdz(cursor.getString(4));
					dto.setUpdatetime(cursor.getString(5));
					dto.setReaddate(cursor.getString(6));
					dto.setIfFree(cursor.getString(7));
					dto.setBkmc(cursor.getString(8));
					dto.setBkdh(cursor.getString(9));
					dto.setBkpzid(cursor.getString(10));
					dto.setSortid(cursor.getString(11));
					dto.setSortmc(cursor.getString(12));
					dto.setHints(cursor.getString(13));
					dto.setDj(cursor.getString(14));
					dto.setRank(cursor.getString(15));
					dto.setLogoUrl(cursor.getString(16));
					dto.setFreeType(cursor.getString(17));
					dto.setCanDL(cursor.getString(18));
					dto.setInsertdate(cursor.getString(19));
					book_list.add(dto);
				} while (cursor.moveToNext());

			}
			cursor.close();
			db.close();
		}
		return book_list;
	}

	/**
	 * 插入一条下载书籍的信息至表Download_Book_List
	 */
	public boolean insertBookInfo(Context ctx, DownloadBookInfoDTO dto) {
		boolean success = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// -1 marks a rejected row, such as one whose listid already exists under the primary
			// key.
			long num = db.insert(TableDefinition.TABLENAME_Download_Book_List, dto, "yyyy-MM-dd HH:mm");
			if (num != -1) {
				success = true;
			}
			Log.e("Insert Download Book", "inserted : " + num);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 根据书籍id删除数据
	 * 
	 * @param where 书籍的id值
	 */
	public boolean deleteBookInfo(Context ctx, String where) {
		boolean success = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// sqlEscapeString wraps the value in single quotes and doubles any quote inside, so
			// O'K becomes listid='O''K'; a null id becomes the text 'null' through String.valueOf.
			String whereClause = "listid" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(where));
			success = db.delete(TableDefinition.TABLENAME_Download_Book_List, whereClause);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	
	
	public boolean deleteBookInfo(Context ctx, String where_id, String where_url) {
		boolean success = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String whereClause_id = "listid" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(where_id));
			String whereClause_url = "coverPath" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(where_url));
			// A row is removed only when both its id and its cover path match.
			String whereClause = whereClause_id + " AND " + whereClause_url;
			success = db.delete(TableDefinition.TABLENAME_Download_Book_List, whereClause);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	
	
	
	/**
	 * 根据书籍id查询表Download_Book_List中对应的一条数据 查询某本书籍的id值是否存在
	 * 
	 * @param where_id
	 *            存放下载书籍的id值
	 */
	public boolean queryBookInfo(Context ctx, String where_id) {
		boolean isExist = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String whereClause_id = "listid=?";
			// The id is bound as an argument, so it needs no escaping; a null id is matched as the
			// text "null".
			String[] whereArgs = new String[] { String.valueOf(where_id) };
			Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_Download_Book_List, whereClause_id, whereArgs, null);
			// Any matching row counts as existing; an exception leaves the result false.
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isExist;
	}

	public boolean queryBookInfo(Context ctx, String where_id, String where_url) {
		boolean isExist = false;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String whereClause_id = "listid=?";
			String whereClause_url = "coverPath=?";
			String whereClause = whereClause_id + " AND " + whereClause_url;
			String[] whereArgs = new String[] { String.valueOf(where_id), String.valueOf(where_url) };
			Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_Download_Book_List, whereClause, whereArgs, null);
			if (cursor.getCount() > 0) {
				isExist = true;
			}
			cursor.close();
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 清除表中所有数据 删除表Download_Book_List中所有的数据
	 */
	public boolean cleantab(Context ctx) {
		boolean success = true;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			// A null condition removes every row; the deleted count is ignored, so an already
			// empty table still yields true.
			db.delete(TableDefinition.TABLENAME_Download_Book_List, null);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 将某条更新后的数据同步到表中
	 */
	public boolean updateBookInfo(Context ctx, DownloadBookInfoDTO dto) {
		boolean success = true;
		try {
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String whereClause = "listid=?";
			String[] whereArgs = new String[] { dto.getListid() };
			// Rewrites all twenty columns of the row whose listid matches; true is returned even
			// when no row matched, because only an exception sets false.
			db.updateByCondition(TableDefinition.TABLENAME_Download_Book_List, whereClause, dto.getData(
					TableDefinition.COL_Download_Book_List, ""), null, whereArgs);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}
}
