/*
 * Serializable holder of seven public string fields; the fixed serialVersionUID of 1 keeps
 * deserialization from depending on a computed class hash.
 */
package cn.com.teldadex.pojo;

import java.io.Serializable;

public class PictureAddress implements Serializable{
	private static final long serialVersionUID = 1L;
	public String topLogo;
	public String orgLogo;
	public String orgLogo_bg;
	public String magLogo;
	public String LoadingImg;
	public String ifAllinOne;
	public String downLoadFunc;
	
}
