/*
 * Holds one rank-list row as twenty strings and turns it into ContentValues for DBAdapter writes.
 * getData places each field at a fixed index of the supplied name array, the same index
 * RankListBookInfoDAO reads from the cursor. Because of this, reading a row and writing it back
 * keeps each value in its own column. Unlike OutdateBookInfoDTO, it offers no conversion to other
 * program types.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;

/**
 * Fields are package-private, so classes in cn.com.teldadex.db can reach them without the setters.
 */
public class RankListBookInfoDTO implements IDataTransferObject{
	
	/**
	 * All values stay as text, with no parsing here; numeric columns such as qishu and rank are
	 * kept as strings.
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
	String freeType;
	String canDL;
	/**
	 * Set from cursor column 19; it carries the day key that the DAO's today filter compares
	 * against.
	 */
	String insertdate;
	
	public String getInsertdate(){
		
		return insertdate;
	}
	
	public void setInsertdate(String insertdate){
		
		this.insertdate = insertdate;
	}
	
	public String getFreeType(){
		
		return freeType;
	}
	
	public void setFreeType(String freeType){
		
		this.freeType = freeType;
		
	}
	
	public String getCanDL(){
		
		return canDL;
	}
	
	public void setCanDL(String canDL){
		
		this.canDL = canDL;
		
	}
	
	public String getListid(){
		
		return listid;
	}
	
	public void setListid(String listid){
		
		this.listid = listid;
		
	}
	
	public String getQishu(){
		
		return qishu;
	}
	
	public void setQishu(String qishu){
		
		this.qishu = qishu;
	}
	
	public String getCoverPath(){
		
		return coverPath;
	}
	
	public void setCoverPath(String coverPath){
		
		this.coverPath = coverPath;
	}
	
	public String getBkpath(){
		
		return bkpath;
	}
	
	public void setBkpath(String bkpath){
		
		this.bkpath = bkpath;
	}
	
	public String getBkdz(){
		
		return bkdz;
	}
	
	public void setBkdz(String bkdz){
		
		this.bkdz = bkdz;
	}
	
	public String getUpdatetime(){
		
		return updatetime;
	}
	
	public void setUpdatetime(String updatetime){
		
		this.updatetime = updatetime;
	}
	
	public String getReaddate(){
		
		return readdate;
	}
	
	public void setReaddate(String readdate){
		
		this.readdate = readdate;
	}
	
	public String getIfFree(){
		
		return ifFree;
	}
	
	public void setIfFree(String ifFree){
		
		this.ifFree = ifFree;
	}
	
	public String getBkmc(){
		
		return bkmc;
	}
	
	public void setBkmc(String bkmc){
		
		this.bkmc = bkmc;
	}
	
	public String getBkdh(){
		
		return bkdh;
	}
	 
	public void setBkdh(String bkdh){
		
		this.bkdh = bkdh;
	}
	

	public String getBkpzid(){
		
		return bkpzid;
	}
	
	public void setBkpzid(String bkpzid){
		
		this.bkpzid = bkpzid;
	}
	
	public String getSortid(){
		
		return sortid;
	}
	
	public void setSortid(String sortid){
		
		this.sortid = sortid;
	}
	
	public String getSortmc(){
		
		return sortmc;
	}
	
	public void setSortmc(String sortmc){
		
		this.sortmc = sortmc;
	}
	
	public String getHints(){
		
		return hints;
	}
	
	public void setHints(String hints){
		
		this.hints = hints;
	}
	
	public String getDj(){
		
		return dj;
	}
	
	public void setDj(String dj){
		
		this.dj = dj;
	}
	
	public String getRank(){
		
		return rank;
	}
	
	public void setRank(String rank){
		
		this.rank = rank;
	}
	
	public String getLogoUrl(){
		
		return logoUrl;
	}
	
	public void setLogoUrl(String logoUrl){
		
		this.logoUrl = logoUrl;
	}
	

	
	@Override
	public ContentValues getData(String[] columnNames, String dateFormat) {
		
		// Field i goes to columnNames[i]; fewer than twenty names cause an
		// ArrayIndexOutOfBoundsException, and a null field is stored as a null value.
		ContentValues data = new ContentValues();
		data.put(columnNames[0], getListid());
		data.put(columnNames[1],getQishu());
		data.put(columnNames[2],getCoverPath());
		data.put(columnNames[3],getBkpath());
		data.put(columnNames[4],getBkdz());
		data.put(columnNames[5],getUpdatetime());
		data.put(columnNames[6],getReaddate());
		data.put(columnNames[7],getIfFree());
		data.put(columnNames[8],getBkmc());
		data.put(columnNames[9],getBkdh());
		data.put(columnNames[10],getBkpzid());
		data.put(columnNames[11],getSortid());
		data.put(columnNames[12],getSortmc());
		data.put(columnNames[13],getHints());
		data.put(columnNames[14],getDj());
		data.put(columnNames[15],getRank());
		data.put(columnNames[16],getLogoUrl());
		data.put(columnNames[17],getFreeType());
		data.put(columnNames[18],getCanDL());
		// insertdate is written along with the other columns, so an update through getData also
		// overwrites the row's day key.
		data.put(columnNames[19], getInsertdate());
		return data;
		
	}

}
