package cn.com.teldadex.pojo;

import java.util.Date;

public class ServiceInfo {

	public Date Startdate;
	public Date expiresDate;
	public int serviceType;	
	public boolean ifFree;
	/**
	 * @return the startdate
	 */
	public Date getStartdate() {
		return Startdate;
	}
	/**
	 * @param startdate the startdate to set
	 */
	public void setStartdate(Date startdate) {
		Startdate = startdate;
	}
	/**
	 * @return the expiresDate
	 */
	public Date getExpiresDate() {
		return expiresDate;
	}
	/**
	 * @param expiresDate the expiresDate to set
	 */
	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}
	/**
	 * @return the serviceType
	 */
	public int getServiceType() {
		return serviceType;
	}
	/**
	 * @param serviceType the serviceType to set
	 */
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	/**
	 * @return the ifFree
	 */
	public boolean isIfFree() {
		return ifFree;
	}
	/**
	 * @param ifFree the ifFree to set
	 */
	public void setIfFree(boolean ifFree) {
		this.ifFree = ifFree;
	}
}
