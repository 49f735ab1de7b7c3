/*
 * Holder for a public list of bookbklistInfo entries, with no methods.
 */
package cn.com.teldadex.pojo;

import java.util.List;

public class bookbklistInfos {
	public List<bookbklistInfo> bklistInfo;
}
