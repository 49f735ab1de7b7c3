/*
 * Reads and writes the Today_Book_Info table through DBAdapter. Each method opens its own adapter,
 * runs one query, insert, update or delete, closes the adapter, and reports the outcome as a
 * boolean or a list. Rows are converted to and from TodayUpdateBookInfoDTO by column index, so the
 * order in TableDefinition.COL_Today_Book_Info binds this class, the DTO and the schema together.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TodayUpdateBookInfoDAO
{

	public ArrayList<TodayUpdateBookInfoDTO> getAllBookList(Context context)
	{
		ArrayList<TodayUpdateBookInfoDTO> book_list = new ArrayList<TodayUpdateBookInfoDTO>();

		DBAdapter dbh = new DBAdapter(context);

		dbh.open();

		// The day filter is built as year-month-day without zero padding, and Calendar.MONTH is
		// zero-based. Only rows whose insertdate text was written in exactly this form match.
		GregorianCalendar calendar = new GregorianCalendar();

		int int_current_year = calendar.get(Calendar.YEAR);
		int int_current_month = calendar.get(Calendar.MONTH);
		int int_current_day = calendar
				.get(Calendar.DAY_OF_MONTH);

		String str_current_data_time = int_current_year + "-"
				+ int_current_month + "-" + int_current_day;

		String strWhere = TableDefinition.COL_Today_Book_Info[19] + "='" + str_current_data_time + "'";

		Cursor mCursor = dbh.queryByCondition(
				TableDefinition.TABLENAME_Today_Book_Info, strWhere, null);

		int bookCount = mCursor.getCount();

		// When no row matches, the method returns null rather than an empty list, so callers must
		// check for null before iterating.
		if (bookCount == 0)
		{
			mCursor.close();
			dbh.close();
			book_list = null;
		}
		else
		{
			if (mCursor.moveToFirst())
			{
				do
				{
					TodayUpdateBookInfoDTO dto = new TodayUpdateBookInfoDTO();

					// Indexes 0 to 19 follow the COL_Today_Book_Info order, so reordering that
					// array or the returned columns shifts every field.
					dto.setListid(mCursor.getString(0));
					dto.setQishu(mCursor.getString(1));
					dto.setCoverPath(mCursor.getString(2));
					dto.setBkpath(mCursor.getString(3));
					dto.setBkdz(mCursor.getString(4));
					dto.setUpdatetime(mCursor.getString(5));
					dto.setReaddate(mCursor.getString(6));
					dto.setIfFree(mCursor.getString(7));
					dto.setBkmc(mCursor.getString(8));
					dto.setBkdh(mCursor.getString(9));
					dto.setBkpzid(mCursor.getString(10));
					dto.setSortid(mCursor.getString(11));
					dto.setSortmc(mCursor.getString(12));
					dto.setHints(mCursor.getString(13));
					dto.setDj(mCursor.getString(14));
					dto.setRank(mCursor.getString(15));
					dto.setLogoUrl(mCursor.getString(16));

					dto.setFreeType(mCursor.getString(17));
					dto.setCanDL(mCursor.getString(18));

					dto.setInsertdate(mCursor.getString(19));

					book_list.add(dto);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			dbh.close();
		}

		return book_list;
	}

	public boolean insertBookInfo(Context context,
			TodayUpdateBookInfoDTO dto)
	{
		boolean flag = false;

		try
		{
			DBAdapter dbh = new DBAdapter(context);
			dbh.open();
			// A DBAdapter.insert result of -1 counts as failure, and any other value sets the
			// flag.
			if (dbh.insert(TableDefinition.TABLENAME_Today_Book_Info, dto,
					"yyyy-MM-dd HH:mm") != -1)
				flag = true;
			dbh.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean deleteBookInfo(Context context, String listid)
	{
		boolean flag = false;
		try
		{
			DBAdapter dbh = new DBAdapter(context);

			dbh.open();

			// quotes doubled so the id stays inside the SQL literal
			String strWhere = TableDefinition.COL_Today_Book_Info[0] + "='"
					+ String.valueOf(listid).replace("'", "''") + "'";

			// The flag is whatever DBAdapter.delete returns. String.valueOf turns a null listid
			// into the text null, so that case only matches a row keyed by that word.
			flag = dbh.delete(TableDefinition.TABLENAME_Today_Book_Info,
					strWhere);

			dbh.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}

		return flag;

	}

	public boolean queryBookInfo(Context context, String listid)
	{
		boolean flag = false;
		try
		{
			DBAdapter dbh = new DBAdapter(context);

			dbh.open();

			// quotes doubled so the id stays inside the SQL literal
			String strWhere = TableDefinition.COL_Today_Book_Info[0] + "='"
					+ String.valueOf(listid).replace("'", "''") + "'";

			Cursor mCursor = dbh.queryByCondition(
					TableDefinition.TABLENAME_Today_Book_Info, strWhere, null);

			// The flag is true when a row has this listid, which as the primary key matches at
			// most one row. An exception leaves the flag false.
			if (mCursor.getCount() > 0)
				flag = true;

			mCursor.close();
			dbh.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	public boolean cleantab(Context context)
	{
		boolean flag = true;

		try
		{

			DBAdapter dbh = new DBAdapter(context);

			dbh.open();

			// No where clause is passed, and the delete result is not checked, so the method
			// returns true unless an exception is thrown.
			dbh.delete(TableDefinition.TABLENAME_Today_Book_Info, null);

			dbh.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	public boolean updateBookInfo(Context context,
			TodayUpdateBookInfoDTO dto)
	{
		boolean flag = true;

		try
		{
			DBAdapter dbh = new DBAdapter(context);

			dbh.open();

			// The listid binds to the ? placeholder, so quotes in it need no escaping, unlike the
			// string-built clauses above.
			String[] whereArgs = { dto.getListid() };

			// getData fills all twenty columns, listid included, so every stored field is
			// overwritten with the DTO's values, including nulls.
			ContentValues cv = dto.getData(
					TableDefinition.COL_Today_Book_Info, "");

			// The count of updated rows is not checked, so an update that matches no row still
			// returns true.
			dbh.updateByCondition(TableDefinition.TABLENAME_Today_Book_Info,
					"listid=?", cv, null, whereArgs);

			dbh.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

}
