/*
 * Carries one row of the shared twenty-column book layout as plain string fields, each with a
 * getter and setter, and turns itself into ContentValues for inserts and updates. getData pairs
 * each field with a column name by position. The same object can therefore be written to any table
 * whose column array follows that order.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;

public class TodayUpdateBookInfoDTO implements IDataTransferObject

{
	/**
	 * The fields are package-private, so any class in cn.com.teldadex.db can read or set them
	 * without going through the accessors.
	 */
	String listid;
	String qishu;
	String coverPath;
	String bkpath;
	String bkdz;
	String updatetime;
	String readdate;
	String ifFree;
	String bkmc;
	String bkdh;
	String bkpzid;
	String sortid;
	String sortmc;
	String hints;
	String dj;
	String rank;
	String logoUrl;
	/**
	 * freeType, canDL and insertdate sit at positions 17 to 19 of the column layout, after
	 * logoUrl, even though their accessors are declared first below.
	 */
	String freeType;
	String canDL;
	String insertdate;

	public String getInsertdate()
	{
		return insertdate;
	}

	public void setInsertdate(String insertdate)
	{
		this.insertdate = insertdate;
	}

	public String getFreeType()
	{
		return freeType;
	}

	public void setFreeType(String freeType)
	{
		this.freeType = freeType;
	}

	public String getCanDL()
	{
		return canDL;
	}

	public void setCanDL(String canDL)
	{
		this.canDL = canDL;
	}

	public String getListid()
	{
		return listid;
	}

	public void setListid(String listid)
	{
		this.listid = listid;
	}

	public String getQishu()
	{
		return qishu;
	}

	public void setQishu(String qishu)
	{
		this.qishu = qishu;
	}

	public String getCoverPath()
	{
		return coverPath;
	}

	public void setCoverPath(String coverPath)
	{
		this.coverPath = coverPath;
	}

	public String getBkpath()
	{
		return bkpath;
	}

	public void setBkpath(String bkpath)
	{
		this.bkpath = bkpath;
	}

	public String getBkdz()
	{
		return bkdz;
	}

	public void setBkdz(String bkdz)
	{
		this.bkdz = bkdz;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}

	public String getReaddate()
	{
		return readdate;
	}

	public void setReaddate(String readdate)
	{
		this.readdate = readdate;
	}

	public String getIfFree()
	{
		return ifFree;
	}

	public void setIfFree(String ifFree)
	{
		this.ifFree = ifFree;
	}

	public String getBkmc()
	{
		return bkmc;
	}

	public void setBkmc(String bkmc)
	{
		this.bkmc = bkmc;
	}

	public String getBkdh()
	{
		return bkdh;
	}

	public void setBkdh(String bkdh)
	{
		this.bkdh = bkdh;
	}

	public String getBkpzid()
	{
		return bkpzid;
	}

	public void setBkpzid(String bkpzid)
	{
		this.bkpzid = bkpzid;
	}

	public String getSortid()
	{
		return sortid;
	}

	public void setSortid(String sortid)
	{
		this.sortid = sortid;
	}

	public String getSortmc()
	{
		return sortmc;
	}

	public void setSortmc(String sortmc)
	{
		this.sortmc = sortmc;
	}

	public String getHints()
	{
		return hints;
	}

	public void setHints(String hints)
	{
		this.hints = hints;
	}

	public String getDj()
	{
		return dj;
	}

	public void setDj(String dj)
	{
		this.dj = dj;
	}

	public String getRank()
	{
		return rank;
	}

	public void setRank(String rank)
	{
		this.rank = rank;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	/**
	 * The method puts the twenty values under columns[0] to columns[19]. An array shorter than
	 * twenty throws ArrayIndexOutOfBoundsException, and a longer one has its extra names ignored.
	 */
	@Override
	public ContentValues getData(String[] columns, String dateFormat)
	{

		ContentValues data = new ContentValues();

		// Null fields are stored as explicit nulls, so an update built from a partly filled DTO
		// clears the columns it leaves unset.
		data.put(columns[0], this.getListid());

		data.put(columns[1], this.getQishu());

		data.put(columns[2], this.getCoverPath());

		data.put(columns[3], this.getBkpath());

		data.put(columns[4], this.getBkdz());

		data.put(columns[5], this.getUpdatetime());

		data.put(columns[6], this.getReaddate());

		data.put(columns[7], this.getIfFree());

		data.put(columns[8], this.getBkmc());

		data.put(columns[9], this.getBkdh());

		data.put(columns[10], this.getBkpzid());

		data.put(columns[11], this.getSortid());

		data.put(columns[12], this.getSortmc());

		data.put(columns[13], this.getHints());

		data.put(columns[14], this.getDj());

		data.put(columns[15], this.getRank());

		data.put(columns[16], this.getLogoUrl());

		data.put(columns[17], this.getFreeType());

		data.put(columns[18], this.getCanDL());

		// insertdate is copied as given and not stamped with the current time here. The caller
		// therefore decides what text TodayUpdateBookInfoDAO.getAllBookList will later match
		// against.
		data.put(columns[19], this.getInsertdate());

		return data;
	}

}
