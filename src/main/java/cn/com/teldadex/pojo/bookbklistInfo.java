package cn.com.teldadex.pojo;

import java.io.Serializable;

public class bookbklistInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String listid;
	public int qishu;
	public boolean canDL;

	public String bkpath;
	public String coverPath;

	public String bkdz;

	public Object updatedate;
	public Object readdate;
	public boolean IfFree;
	public String  FreeType;
	public bookbkpzInfo pzInfo;

	public String getFreeType() {
		return FreeType;
	}

	public void setFreeType(String freeType) {
		FreeType = freeType;
	}

	public boolean isCanDL() {
		return canDL;
	}

	public void setCanDL(boolean canDL) {
		this.canDL = canDL;
	}

	/**
	 * @return the bkpath
	 */
	public String getBkpath() {
		return bkpath;
	}

	/**
	 * @param bkpath
	 *            the bkpath to set
	 */
	public void setBkpath(String bkpath) {
		this.bkpath = bkpath;
	}

	/**
	 * @return the listid
	 */
	public String getListid() {
		return listid;
	}

	/**
	 * @param listid
	 *            the listid to set
	 */
	public void setListid(String listid) {
		this.listid = listid;
	}

	/**
	 * @return the pzInfo
	 */
	public bookbkpzInfo getPzInfo() {
		return pzInfo;
	}

	/**
	 * @param pzInfo
	 *            the pzInfo to set
	 */
	public void setPzInfo(bookbkpzInfo pzInfo) {
		this.pzInfo = pzInfo;
	}

	/**
	 * @return the qishu
	 */
	public int getQishu() {
		return qishu;
	}

	/**
	 * @param qishu
	 *            the qishu to set
	 */
	public void setQishu(int qishu) {
		this.qishu = qishu;
	}

	/**
	 * @return the coverPath
	 */
	public String getCoverPath() {
		return coverPath;
	}

	/**
	 * @param coverPath
	 *            the coverPath to set
	 */
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	/**
	 * @return the bkdz
	 */
	public String getBkdz() {
		return bkdz;
	}

	/**
	 * @param bkdz
	 *            the bkdz to set
	 */
	public void setBkdz(String bkdz) {
		this.bkdz = bkdz;
	}

	/**
	 * @return the updatedate
	 */
	public Object getUpdatedate() {
		return updatedate;
	}

	/**
	 * @param updatedate
	 *            the updatedate to set
	 */
	public void setUpdatedate(Object updatedate) {
		this.updatedate = updatedate;
	}

	/**
	 * @return the readdate
	 */
	public Object getReaddate() {
		return readdate;
	}

	/**
	 * @param readdate
	 *            the readdate to set
	 */
	public void setReaddate(Object readdate) {
		this.readdate = readdate;
	}

	/**
	 * @return the ifFree
	 */
	public boolean isIfFree() {
		return IfFree;
	}

	/**
	 * @param ifFree
	 *            the ifFree to set
	 */
	public void setIfFree(boolean ifFree) {
		IfFree = ifFree;
	}

}
