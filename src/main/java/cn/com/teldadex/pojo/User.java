/*
 * Carries one user's login data as eleven public fields and exposes them to the ksoap2 SOAP
 * library through its KvmSerializable interface. Plain getters and setters serve app code, while
 * getProperty, getPropertyInfo and setProperty map a fixed index from 0 to 10 onto each field, so
 * ksoap2 can write and read the object field by field. The three index switches and
 * getPropertyCount must stay in step: adding, removing or reordering a field means changing all
 * four places.
 */
package cn.com.teldadex.pojo;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class User implements KvmSerializable {
	public String Mcode;// 手机串号
	public String IP;
	public String Username;
	public String Pwd;
	public String Uid;
	public String OrgId;
	public String Email;
	public String Nick;
	/**
	 * Starts as the text default, so it is non-null until overwritten; setProperty never clears it
	 * because it ignores null input.
	 */
	public String serviceInfo = "default";
	public boolean IsValid;// 登录是否成功
	public String ErrInfo;// 错误信息

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getMcode() {
		return Mcode;
	}

	public void setMcode(String mcode) {
		Mcode = mcode;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public boolean getIsValid() {
		return IsValid;
	}

	public void setIsValid(boolean isValid) {
		IsValid = isValid;
	}

	public String getErrInfo() {
		return ErrInfo;
	}

	public void setErrInfo(String errInfo) {
		ErrInfo = errInfo;
	}

	/**
	 * Returns the field for the given index, boxing IsValid as a Boolean at index 9; any index
	 * outside 0 to 10 yields null.
	 */
	public Object getProperty(int index) {
		Object res = null;
		switch (index) {
		case 0:
			res = Mcode;
			break;
		case 1:
			res = IP;
			break;
		case 2:
			res = Username;
			break;
		case 3:
			res = Pwd;
			break;
		case 4:
			res = Uid;
			break;
		case 5:
			res = OrgId;
			break;
		case 6:
			res = Email;
			break;
		case 7:
			res = Nick;
			break;
		case 8:
			res = serviceInfo;
			break;
		case 9:
			res = IsValid;
			break;
		case 10:
			res = ErrInfo;
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * Must equal the number of indices the three switches handle, since ksoap2 walks indices from
	 * 0 up to this count minus one.
	 */
	public int getPropertyCount() {
		return 11;
	}

	/**
	 * Supplies the wire name and type for each index; names match the field names exactly and only
	 * index 9 is typed as boolean. An unknown index leaves info untouched.
	 */
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mcode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "IP";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Username";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Pwd";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Uid";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "OrgId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Email";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Nick";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "serviceInfo";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsValid";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ErrInfo";
		}

	}

	public void setProperty(int index, Object obj) {
		// A null value is ignored, so an absent element in a response keeps the field's current
		// value, such as the default serviceInfo.
		if (obj == null)
			return;
		switch (index) {
		case 0:
			Mcode = obj.toString();
			break;
		case 1:
			IP = obj.toString();
			break;
		case 2:
			Username = obj.toString();
			break;
		case 3:
			Pwd = obj.toString();
			break;
		case 4:
			Uid = obj.toString();
			break;
		case 5:
			OrgId = obj.toString();
			break;
		case 6:
			Email = obj.toString();
			break;
		case 7:
			Nick = obj.toString();
			break;
		case 8:
			serviceInfo = obj.toString();
			break;
		case 9:
			// Requires a Boolean object; any other type throws ClassCastException here, unlike the
			// string fields, which accept any object through toString.
			IsValid = (Boolean) obj;
			break;
		case 10:
			ErrInfo = obj.toString();
			break;
		default:
			break;
		}
	}
}
