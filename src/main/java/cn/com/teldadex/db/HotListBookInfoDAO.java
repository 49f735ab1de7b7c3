/*
 * Reads and writes the hot-list book table through DBAdapter, opening and closing a fresh adapter
 * in each method. getAllBookList returns only rows whose insertdate equals a key built from
 * today's calendar fields. The other methods follow the same pattern as FavouriteBookInfoDAO,
 * against TABLENAME_Hot_List_Book and COL_Hot_List_Book. Rows map to HotListBookInfoDTO by cursor
 * positions 0 to 19, matching the order HotListBookInfoDTO.getData writes. Every method except
 * getAllBookList catches Exception, prints it and returns false.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class HotListBookInfoDAO {

	/** 查询当天插入的热门榜图书 */
	public ArrayList<HotListBookInfoDTO> getAllBookList(Context context) {
		ArrayList<HotListBookInfoDTO> bookList = new ArrayList<HotListBookInfoDTO>();
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		// The key comes from Calendar fields: MONTH counts from 0, and no part is zero-padded. For
		// the ninth day of the first month, the key therefore ends in -0-9. Only rows whose
		// insertdate text equals the key exactly are returned.
		GregorianCalendar c = new GregorianCalendar();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		String insertdate = year + "-" + month + "-" + day;
		// The key is placed inside single quotes by plain concatenation; it is built only from
		// calendar numbers, never from caller input.
		String whereClauses = "insertdate" + "='" + insertdate + "'";

		Cursor cursor = dbAdapter.queryByCondition(
				TableDefinition.TABLENAME_Hot_List_Book,
				whereClauses, null);
		// No rows matching today's key yields null rather than an empty list, so callers must
		// check for null.
		if (cursor.getCount() == 0) {
			cursor.close();
			dbAdapter.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			do {
				// Each matching row is read by column index into a new DTO, in the same order
				// getData writes.
				HotListBookInfoDTO dto = new HotListBookInfoDTO();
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
				bookList.add(dto);
			} while (cursor.moveToNext());

		}
		cursor.close();
		dbAdapter.close();
		return bookList;
	}

	/**
	 * 插入图书信息
	 */
	public boolean insertBookInfo(Context context,
			HotListBookInfoDTO bookInfoDTO) {
		boolean result = true;
		try {
			DBAdapter dbDbAdapter = new DBAdapter(context);
			dbDbAdapter.open();
			// An id of -1 marks a failed insert; any other id counts as success.
			long id = dbDbAdapter.insert(TableDefinition.TABLENAME_Hot_List_Book,
					bookInfoDTO, "yyyy-MM-dd HH:mm");
			if (id == -1) {
				result = false;
			}
			dbDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 删除图书信息
	 */
	public boolean deleteBookInfo(Context context, String listid) {
		boolean result = false;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// sqlEscapeString quotes the id. A null listid becomes the text null through
			// String.valueOf.
			String whereClauses = "listid=" + DatabaseUtils.sqlEscapeString(String.valueOf(listid));
			result = dbAdapter.delete(TableDefinition.TABLENAME_Hot_List_Book, whereClauses);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 根据listid查询数据
	 */
	public boolean queryBookInfo(Context context, String listid) {
		boolean result = false;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			String whereClauses = "listid=" + DatabaseUtils.sqlEscapeString(String.valueOf(listid));
			Cursor cursor = dbAdapter.queryByCondition(TableDefinition.TABLENAME_Hot_List_Book, whereClauses, null);
			// Only the existence of a match is tested. An exception leaves the result false, the
			// same as no match.
			if(cursor.getCount()>0){
				result = true;
			}
			cursor.close();
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 清除数据表
	 */
	public boolean cleantab(Context context) {
		boolean result = true;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// A null where clause removes all rows, whatever their insertdate. The delete result
			// is ignored, so true only means no exception occurred.
			dbAdapter.delete(TableDefinition.TABLENAME_Hot_List_Book, null);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 更新数据
	 */
	public boolean updateBookInfo(Context context,
			HotListBookInfoDTO bookInfoDTO) {
		boolean result = true;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// The listid is bound as a ? argument, and all twenty columns are rewritten from the
			// DTO.
			String whereClause = "listid=?";
			String[] whereArgs = { bookInfoDTO.getListid() };
			ContentValues cv = bookInfoDTO.getData(TableDefinition.COL_Hot_List_Book, "");
			// The value from updateByCondition is not checked, so the result reflects only whether
			// an exception was thrown.
			dbAdapter.updateByCondition(TableDefinition.TABLENAME_Hot_List_Book, whereClause, cv, null, whereArgs);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
