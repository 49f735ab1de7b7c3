package cn.com.teldadex.pojo;

import java.io.Serializable;

public class bookbkpzInfo implements Serializable {
	public String bkmc;
	public String bkdh;
	public String bkpzid;
	public String sortid;
	public String sortmc;
	public int hits;
	public Object dj;
	public int rank;
	public boolean IfFree;
	public String  logoUrl;

	/**
	 * @return the bkmc
	 */
	public String getBkmc() {
		return bkmc;
	}

	/**
	 * @param bkmc
	 *            the bkmc to set
	 */
	public void setBkmc(String bkmc) {
		this.bkmc = bkmc;
	}

	/**
	 * @return the bkdh
	 */
	public String getBkdh() {
		return bkdh;
	}

	/**
	 * @param bkdh
	 *            the bkdh to set
	 */
	public void setBkdh(String bkdh) {
		this.bkdh = bkdh;
	}

	/**
	 * @return the bkpzid
	 */
	public String getBkpzid() {
		return bkpzid;
	}

	/**
	 * @param bkpzid
	 *            the bkpzid to set
	 */
	public void setBkpzid(String bkpzid) {
		this.bkpzid = bkpzid;
	}

	/**
	 * @return the sortid
	 */
	public String getSortid() {
		return sortid;
	}

	/**
	 * @param sortid
	 *            the sortid to set
	 */
	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	/**
	 * @return the sortmc
	 */
	public String getSortmc() {
		return sortmc;
	}

	/**
	 * @param sortmc
	 *            the sortmc to set
	 */
	public void setSortmc(String sortmc) {
		this.sortmc = sortmc;
	}

	/**
	 * @return the hits
	 */
	public int getHits() {
		return hits;
	}

	/**
	 * @param hits
	 *            the hits to set
	 */
	public void setHits(int hits) {
		this.hits = hits;
	}

	/**
	 * @return the dj
	 */
	public Object getDj() {
		return dj;
	}

	/**
	 * @param dj
	 *            the dj to set
	 */
	public void setDj(Object dj) {
		this.dj = dj;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @param rank
	 *            the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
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

	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * @param logoUrl the logoUrl to set
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

}
