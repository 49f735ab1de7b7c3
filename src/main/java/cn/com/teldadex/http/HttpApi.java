/*
 * Wraps the app's SOAP web service calls. Each public method builds a ksoap2 request named after a
 * remote operation and adds the shared versionName as "version". Most requests also carry the
 * cached user inside a nested "tns:User" object. The request goes to the static url endpoint, and
 * the method converts the "<operation>Result" property, or a positional property, into strings,
 * numbers, booleans or model objects using SoapObjectUtil.soapToPojo, the shared Gson instance or
 * org.json. All state is static and shared by every call: nameSpace prefixes each SOAPAction,
 * versionName should be set before any request, and user is filled by a successful registration or
 * login or else by a default user on the first call that needs one. MD5 and hex helpers sit at the
 * end.
 */
package cn.com.teldadex.http;

import android.util.Log;

import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.pojo.AdInfo;
import cn.com.teldadex.pojo.AllStats;
import cn.com.teldadex.pojo.PayInfo;
import cn.com.teldadex.pojo.PayInfoAll;
import cn.com.teldadex.pojo.PictureAddress;
import cn.com.teldadex.pojo.RankAlertCfg;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.WzInfo;
import cn.com.teldadex.pojo.bookAllStats;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkmllist;
import cn.com.teldadex.pojo.bookbkpzInfo;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.SoapObjectUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every field and method here is static, so callers use the class directly and all of them share
 * one endpoint, one namespace and one current user.
 */
public class HttpApi {
    /**
     * Three host roots. setNetType copies one of them into BOOKANURL, and URL_DX also supplies the
     * default namespace and the endpoint host.
     */
    public static final String URL_JY = "http://www2.service.example/";
    public static final String URL_LT = "http://www1.service.example/";
    public static final String URL_DX = "http://www.service.example/";
    /**
     * Sent as the "version" property by most request builders below and as "BundleID" in
     * syncBaiduUser. No method in this class assigns it, so it must be set from outside before the
     * first call or the requests carry null.
     */
    public static String versionName;


    /**
     * Stays empty until setNetType receives one of its mapped codes. No method in this class reads
     * it.
     */
    public static String BOOKANURL = "";
    /**
     * Used both as the XML namespace of each request and as the prefix of its SOAPAction. For
     * example, the operation getNotice gives the action nameSpace + "getNotice". Changing it
     * affects later calls, except getInfoBylistid_new and getwzInfobyPage, which build their
     * namespace from URL_DX directly, and callWS, which takes its own.
     */
    public static String nameSpace = URL_DX;
    /**
     * Read only when checkUser builds the default user. Changing it afterwards does not reach a
     * default user that already exists.
     */
    public static String Mcode = "";
    /**
     * Every transport in this class is built from this endpoint except callWS, which takes its
     * endpoint as a parameter.
     */
    private static String url = URL_DX + "mobile/appService.asmx";
    /**
     * The underscore policy makes Gson look up a camel-case field such as topLogo under the JSON
     * key "top_logo". That is why getImg_new and getRankAlertCfg copy their camel-case keys by
     * hand after parsing. Date fields are read in the "yyyy-MM-dd HH:mm:ss" form.
     */
    private static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * The current session user, attached to requests through the "tns:User" wrapper. It is
     * replaced by regUser or getValidateByAll on success and by a default user when still null at
     * request time. Any thread can read or replace it, because it is a plain static field.
     */
    public static User user = null;
    /**
     * Maps code 1 to URL_DX, 3 to URL_LT and 4 to URL_JY. For example, setNetType(3) leaves
     * BOOKANURL equal to URL_LT. Any other code, including 2, keeps the previous BOOKANURL, and
     * the endpoint reset below runs in every case.
     */
    public static void setNetType(int netType) {
        switch (netType) {
            case 1: {
                BOOKANURL = URL_DX;
                break;
            }
            case 3: {
                BOOKANURL = URL_LT;
                break;
            }
            case 4: {
                BOOKANURL = URL_JY;
                break;
            }
        }

        // the service endpoint stays on the primary host for every network type
        url = URL_DX + "mobile/appService.asmx";
    }


    /**
     * Shorthand for the general builder, fixed to SOAP 1.1.
     */
    public static SoapObject getWebServiceResult(String methodName, HashMap<String, Object> property, boolean needUser) throws Exception {
        return getWebServiceResult(methodName, property, SoapEnvelope.VER11, needUser);
    }

    /**
     * General request path used by getNotice, getCanRead_New, getCanDL, getImg_new,
     * getRankAlertCfg and getAdInfo. It copies each map entry into the request as a property and
     * appends the user wrapper when needUser is set. It returns the raw response body, so callers
     * must pick out "<methodName>Result" themselves.
     */
    public static SoapObject getWebServiceResult(String methodName, HashMap<String, Object> property,
                                                 int version, boolean needUser) throws Exception {
        // For example, methodName "canDL" produces the action nameSpace + "canDL".
        String SOAP_ACTION = nameSpace + methodName;

        Transport httpTransportSE;
        // The transport type depends on the flag. The user-carrying path gets
        // HttpTransportSEForRR, and a call without a user gets a plain ksoap2 HttpTransportSE.
        if (needUser)
            httpTransportSE = new HttpTransportSEForRR(url);
        else httpTransportSE = new HttpTransportSE(url);

        // With debug on, ksoap2 transports keep the raw request and response text after each call,
        // which helps when inspecting traffic.
        httpTransportSE.debug = true;
        SoapObject request = new SoapObject(nameSpace, methodName);
        // A HashMap iterates in no defined order, so the properties may appear in the XML in a
        // different order from the put calls that filled the map.
        for (String i : property.keySet()) {
            request.addProperty(i, property.get(i));
        }
        // Runs even when needUser is false, so the default user is created and cached on the first
        // call of any kind while user is still null.
        user = checkUser(user);
        if (needUser) {
            // The user travels as property "u" of a child object named "tns:User". It is added
            // after all plain properties.
            SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
            soapObject.addProperty("u", user);
            request.addSoapObject(soapObject);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);
        // Switches ksoap2 to the encoding style used by .NET web services, which the .asmx
        // endpoint path points to.
        envelope.dotNet = true;
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, envelope);
        // Returns the whole response body, not just the result element, so callers read the result
        // by name from it.
        return (SoapObject) envelope.bodyIn;
    }


    /**
     * Generic call against any namespace and endpoint. It sends no user wrapper and no version
     * property, and always uses SOAP 1.1. Unlike the other methods, it reports failure as null:
     * transport and XML parse errors are logged and return null, and a SOAP fault raised by
     * getResponse is logged and also yields null.
     */
    public static SoapObject callWS(String nameSpace, String methodName, Map params, String endPoint) {
        String SOAP_ACTION = nameSpace + methodName;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        // A null or empty map sends the operation with no parameters.
        if (null != params && !params.isEmpty()) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                soapObject.addProperty(entry.getKey().toString(), entry.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.bodyOut = soapObject;
        HttpTransportSE androidHT = new HttpTransportSE(endPoint);
        try {
            androidHT.call(SOAP_ACTION, envelope);
        } catch (IOException e) {
            Log.e("IOException:", e.getMessage());
            return null;
        } catch (XmlPullParserException e) {
            Log.e("XmlPullParserException", e.getMessage());
            return null;
        }

        SoapObject resultSoapObject = null;
        try {
            // getResponse hands back the first child of the body, which is the result itself
            // rather than the body wrapper the other methods return. The cast means the result
            // must be a complex object.
            resultSoapObject = (SoapObject) envelope.getResponse();
        } catch (SoapFault e) {
            Log.e("SoapFault", e.getMessage());
        }
        return resultSoapObject;
    }

    /**
     * Asks the server about a user name over SOAP 1.2 through HttpTransportSEForReg. Every
     * exception is printed and rethrown, so the initial false is never returned after a failure.
     */
    public static boolean canReg(String username) throws Exception {
        boolean re = false;
        String methodName = "canReg";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForReg httpTransportSE = new HttpTransportSEForReg(url);
        httpTransportSE.debug = true;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("username", username);
        soapObject.addProperty("version", versionName);
        // Registration, login and update checks use SOAP 1.2, while the user-carrying calls below
        // use 1.1.
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapObject;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);
        try {
            // The user name and version go both inside the envelope and as separate arguments to
            // cancall.
            httpTransportSE.cancall(SOAP_ACTION, soapSerializationEnvelope, username, versionName);
            SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
            // Read by position, not by name. The response must hold at least two properties, and
            // the second must be a Boolean, otherwise the cast or the index throws and the
            // exception is rethrown.
            re = (Boolean) sb.getProperty(1);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return re;
    }

    /**
     * Registers a new account through the "regUser1" operation over SOAP 1.2. On success, the
     * parsed account replaces the static user and is returned. Any exception during the call or
     * parsing is printed and null is returned, which leaves the previous user in place, because
     * the assignment happens only after parsing succeeds.
     */
    public static User regUser(String username, String pwd, String email, String phoneNumber, String address, String mcode) throws Exception {
        String methodName = "regUser1";
        String SOAP_ACTION = nameSpace + methodName;

        HttpTransportSEForReg httpTransportSE = new HttpTransportSEForReg(url);
        httpTransportSE.debug = true;

        SoapObject soapObject = new SoapObject(nameSpace, methodName);

        soapObject.addProperty("username", username);
        soapObject.addProperty("pwd", pwd);
        soapObject.addProperty("email", email);
        soapObject.addProperty("phoneNumber", phoneNumber);
        soapObject.addProperty("address", address);
        soapObject.addProperty("mcode", mcode);
        soapObject.addProperty("version", versionName);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

        soapSerializationEnvelope.dotNet = true;

        soapSerializationEnvelope.bodyOut = soapObject;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);

        try {
            // The same seven values are passed both inside the envelope and as separate arguments
            // to the transport's call overload.
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope, username, pwd, email, phoneNumber, address, mcode, versionName);
            SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
            // Takes the second response property as the account object, so the server's positional
            // layout must put a complex object there.
            user = SoapObjectUtil.soapToPojo(User.class, (SoapObject) sb.getProperty(1));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return user;
    }

    /**
     * Logs in with mcode, user name and password over SOAP 1.2 through HttpTransportSEForUser. The
     * second response property becomes the new static user. On any exception it prints the stack
     * trace and returns null, and the previously stored user stays unchanged.
     */
    public static User getValidateByAll(String mcode, String userName, String pwd) throws Exception {
        String methodName = "getValidateByAll";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForUser httpTransportSE = new HttpTransportSEForUser(url);
        httpTransportSE.debug = true;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("mcode", mcode);
        soapObject.addProperty("username", userName);
        soapObject.addProperty("pwd", pwd);
        soapObject.addProperty("version", versionName);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapObject;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);

        try {
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope, mcode, userName, pwd, versionName);
            SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
            // The first response property is only logged. The code labels it as JSON, but it is
            // never parsed.
            String resString = sb.getProperty(0).toString();

            LogUtils.d("login json:" + resString);
            user = SoapObjectUtil.soapToPojo(User.class, (SoapObject) sb.getProperty(1));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return user;
    }

    // Falls back to an anonymous default user and caches it in the application.
    private static User checkUser(User user) {
        // A non-null user passes through untouched. Every caller stores the result back into the
        // static field, so the default is built at most once and a logged-in user is never
        // replaced here. The default has IsValid false and Uid "0".
        if (user == null) {
            user = new User();
            user.IsValid = false;
            user.Username = "default-user";
            user.Mcode = Mcode;
            user.Uid = "0";
            user.serviceInfo = "default";
            SpaceApplication.cache_user = user;
        }
        return user;
    }

    /**
     * Sends only the version, over SOAP 1.2 through HttpTransportSEForUPD. The "checkUpdateResult"
     * property is returned as text. Any exception is printed and swallowed, and the initial empty
     * string is returned, so the caller gets the same value for a failure as for an empty result.
     */
    public static String checkForUpdate() throws Exception {
        String re = "";
        String methodName = "checkUpdate";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForUPD httpTransportSE = new HttpTransportSEForUPD(url);
        httpTransportSE.debug = true;
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("version", versionName);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapObject;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);
        try {
            // Three fixed strings are passed to callUpdate together with the version, in addition
            // to the envelope.
            httpTransportSE.callUpdate(SOAP_ACTION, soapSerializationEnvelope, "test", "test", "test", versionName);
            SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
            re = sb.getProperty("checkUpdateResult").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * The request carries an empty "u" property plus the user wrapper, which also holds the user
     * under "u". Any call failure propagates to the caller.
     */
    public static String getNotice() throws Exception {
        String methodName = "getNotice";
        HashMap<String, Object> property = new HashMap<>();
        property.put("u", "");
        property.put("version", versionName);
        SoapObject soapObject = getWebServiceResult(methodName, property, true);
        Object result = soapObject.getProperty(methodName + "Result");
        return (String) result;
    }

    /**
     * Returns the integer result of "canRead_new". The value starts at -1. Only a socket timeout
     * is absorbed; every other exception, including a failed cast of the result to Integer, still
     * propagates.
     */
    public static int getCanRead_New(String listid) throws Exception {
        String methodName = "canRead_new";
        HashMap<String, Object> property = new HashMap<>();
        property.put("u", "");
        property.put("version", versionName);
        property.put("listid", listid);
        int result = -1;
        try{
            SoapObject soapObject = getWebServiceResult(methodName, property, true);
            result = (Integer) soapObject.getProperty(methodName + "Result");
        }catch (SocketTimeoutException e){
            // a timeout is reported as -1
        }
        return result;
    }

    /**
     * Same request shape as getCanRead_New, but for the "canDL" operation, and with no timeout
     * handling, so a timeout reaches the caller. The result must unbox as an Integer.
     */
    public static int getCanDL(String listid) throws Exception {
        String methodName = "canDL";
        HashMap<String, Object> property = new HashMap<>();
        property.put("u", "");
        property.put("version", versionName);
        property.put("listid", listid);
        SoapObject soapObject = getWebServiceResult(methodName, property, true);
        Object result = soapObject.getProperty(methodName + "Result");
        return (Integer) result;
    }

    /**
     * Hand-built version of the user-carrying request, using SOAP 1.1 and the HttpTransportSEForRR
     * transport. The result list is turned into bookbklistInfo objects, and each item's nested
     * "pzInfo" child becomes a bookbkpzInfo attached to that item. An empty result list gives an
     * empty list, and any transport or mapping error propagates.
     */
    public static List<bookbklistInfo> getRankList() throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getRankList";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        // checkUser must run before the wrapper is built, so that a null user is replaced before
        // it is added as "u".
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        // The cast expects the result list as a Vector of SoapObject, and each element must
        // contain a "pzInfo" child that is itself a SoapObject.
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getRankListResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Same request and mapping as getRankList; only the operation and result names differ.
     */
    public static List<bookbklistInfo> getHotList() throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getHotList";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getHotListResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Same request and mapping as getRankList, for the "getTJBK" operation.
     */
    public static List<bookbklistInfo> getTJBK() throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getTJBK";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getTJBKResult");

        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Sends feedback text together with the user wrapper. The second argument goes out under the
     * key "email". The server's result string is logged and returned, and exceptions propagate.
     */
    public static String sendFeedback(String contentText, String userNameText) throws Exception {
        String methodName = "sendFeedback";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("u", "");
        soapObject.addProperty("content", contentText);
        soapObject.addProperty("email", userNameText);
        soapObject.addProperty("version", versionName);
        SoapObject soapObject1 = new SoapObject(nameSpace, "tns:User");
        soapObject1.addProperty("u", user);
        soapObject.addSoapObject(soapObject1);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapObject;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = (String) sb.getProperty("sendFeedbackResult");
        LogUtils.d("sendFeedbackResult:" + re);
        return re;
    }

    /**
     * Same as getTJBK, with two differences: the whole response is logged, and empty list entries
     * are tolerated.
     */
    public static List<bookbklistInfo> getTJBK_new() throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getTJBK_new";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        LogUtils.d("getTJBK:" + sb.toString());
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getTJBK_newResult");

        for (int i = 0; i < vc.size(); i++) {
            SoapObject sopo = vc.elementAt(i);
            // Null elements are skipped, so the returned list can be shorter than the server's
            // list. The lines below read the same element again through elementAt(i).
            if (sopo == null) continue;
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Sends paging values as integers and returns the raw result string, which is also logged,
     * without parsing it. Interpreting the text is left to the caller.
     */
    public static String getNewMagByPage(int pagesize, int page) throws Exception {
        String methodName = "getNewMagByPage";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("pageSize ", pagesize);
        request.addProperty("page", page);
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = (String) sb.getProperty("getNewMagByPageResult");
        LogUtils.d("getNewMagByPage:" + re);
        return re;
    }

    /**
     * Like getNewMagByPage with an extra "sortid" property. The raw result string is returned
     * unparsed and unlogged.
     */
    public static String getSortListByPage(String sortid, int pagesize, int page) throws Exception {
        String methodName = "getSortListByPage";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("sortid", sortid);
        request.addProperty("pageSize ", pagesize);
        request.addProperty("page", page);
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = (String) sb.getProperty("getSortListByPageResult");
        return re;
    }

    /**
     * Uses URL_DX as its namespace rather than the nameSpace field, so changing nameSpace does not
     * affect this call. Transport and XML parse errors return null. Reflection errors from either
     * mapping step are printed and turn into a null result below. Unchecked problems such as a
     * missing "pzInfo" child still propagate, and the method declares no checked exceptions.
     */
    public static bookbklistInfo getInfoBylistid_new(String listid) {
        String namesps = URL_DX;
        String methodName = "getInfoBylistid_new";
        String SOAP_ACTION = namesps + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject soapContent = new SoapObject(namesps, methodName);
        soapContent.addProperty("u", "");
        soapContent.addProperty("listid", listid);
        soapContent.addProperty("version", versionName);
        SoapObject soapObjectContentUser = new SoapObject(namesps, "tns:User");
        soapObjectContentUser.addProperty("u", user);
        soapContent.addSoapObject(soapObjectContentUser);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapContent;
        soapSerializationEnvelope.setOutputSoapObject(soapContent);
        try {
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        SoapObject sobInfoobj = (SoapObject) sb.getProperty("getInfoBylistid_newResult");

        bookbklistInfo pojo = null;
        try {
            pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, sobInfoobj);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reads the nested "pzInfo" child even when the outer mapping failed, so both mapping
        // attempts always run.
        SoapObject sinlistInfo = (SoapObject) sobInfoobj.getProperty("pzInfo");
        bookbkpzInfo pzInfo = null;
        try {
            pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, sinlistInfo);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Returns an item only when both mappings succeeded, so a non-null result from here always
        // carries a non-null pzInfo.
        if (pojo == null || pzInfo == null) {
            return null;
        }
        pojo.pzInfo = pzInfo;
        return pojo;
    }

    /**
     * The whole response is logged. The result's text is then parsed by the shared Gson instance,
     * so its JSON keys must be the lower-case, underscore-separated forms of the AllStats field
     * names.
     */
    public static AllStats getAllStats() throws IOException, XmlPullParserException {
        String methodName = "getAllStats";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        LogUtils.d("HttpApi getAllStats:" + sb.toString());
        return gson.fromJson(sb.getProperty("getAllStatsResult").toString(), AllStats.class);
    }

    /**
     * The result is a list of JSON strings, one per category. Each string is parsed separately
     * into bookAllStats, keeping the server's order.
     */
    public static List<bookAllStats> getAllSortStats() throws Exception {
        List<bookAllStats> pojos = new ArrayList<bookAllStats>();
        String methodName = "getAllSortStats";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<String> vc = (Vector<String>) sb.getProperty("getAllSortStatsResult");

        for (int i = 0; i < vc.size(); i++) {
            String string = vc.elementAt(i);
            // Gson's underscore policy only inserts underscores before upper-case letters in field
            // names, so the keys are lower-cased here to match all-lower-case fields such as
            // sortimg4pad. replaceAll treats its first argument as a pattern and rewrites every
            // occurrence, including one inside a value.
            String string1 = string.replaceAll("sortImg4Pad", "sortimg4pad").replaceAll("sortImg4phone", "sortimg4phone");
            bookAllStats pojo = gson.fromJson(string1, bookAllStats.class);
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Lists items in one category by "sortid", with the same per-item mapping and error behaviour
     * as getRankList.
     */
    public static List<bookbklistInfo> getListBySortid(String sortID) throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getListBySortid";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("sortid", sortID);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getListBySortidResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Identical to getListBySortid except for the "getListBySortid_new" operation and result
     * names.
     */
    public static List<bookbklistInfo> getListBySortid_new(String sortID) throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getListBySortid_new";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("sortid", sortID);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getListBySortid_newResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Creates an order on the server from the order type, fee, list id and bkpzid. It expects the
     * result to be a JSON object and returns its "orderNo" value. getString throws JSONException
     * when that key is absent, so the initial null is never returned.
     */
    public static String geneOrder(String orderType, String totalFee, String listid, String bkpzid) throws IOException, XmlPullParserException, JSONException {
        String orderID = null;
        String methodName = "geneOrder";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("orderType", orderType);
        request.addProperty("totalFee", totalFee);
        request.addProperty("listid", listid);
        request.addProperty("bkpzid", bkpzid);
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = (String) sb.getProperty("geneOrderResult");
        orderID = new JSONObject(re).getString("orderNo");
        return orderID;
    }

    /**
     * Parses the result as JSON and copies ten values with getString. That call coerces numbers to
     * text but throws JSONException if any key is missing, so the whole call fails on a partial
     * reply. getPayInfoByAll is lenient instead.
     */
    public static PayInfo getPayInfoByListid(String listid) throws Exception {
        String methodName = "getPayInfoByListid";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("listid", listid);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = sb.getProperty("getPayInfoByListidResult").toString();
        PayInfo info = new PayInfo();
        JSONObject json = new JSONObject(re);
        info.byHalf_Time = json.getString("byHalf_Time");
        info.byHalfYear = json.getString("byHalfYear");
        info.byMonth_Time = json.getString("byMonth_Time");
        info.byQuat_Time = json.getString("byQuat_Time");
        info.bySingle = json.getString("bySingle");
        info.byYear = json.getString("byYear");
        info.byYear_Time = json.getString("byYear_Time");
        info.halfCnt = json.getString("halfCnt");
        info.yearCnt = json.getString("yearCnt");
        info.status = json.getString("status");
        return info;
    }

    /**
     * Uses optString, which yields "" for an absent key, so a partial JSON reply still produces an
     * object with empty fields rather than an exception.
     */
    public static PayInfoAll getPayInfoByAll() throws Exception {
        String methodName = "getPayInfoByAll";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = sb.getProperty("getPayInfoByAllResult").toString();
        PayInfoAll info = new PayInfoAll();
        JSONObject json = new JSONObject(re);

        info.byAll_Monthly = json.optString("byAll_Monthly");
        info.byAll_Yearly = json.optString("byAll_Yearly");
        info.byYear_Time = json.optString("byYear_Time");
        info.byMonth_Time = json.optString("byMonth_Time");
        info.pzcnt = json.optString("pzcnt");
        info.pscnt = json.optString("qscnt");
        info.errInfo = json.optString("errInfo");
        return info;
    }

    /**
     * Fetches one item and attaches its "pzInfo". Unlike getInfoBylistid_new, every transport,
     * cast or mapping error propagates, and a missing "pzInfo" child fails instead of producing
     * null.
     */
    public static bookbklistInfo getInfoBylistid(String listid) throws Exception {
        String methodName = "getInfoBylistid";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("listid", listid);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        SoapObject pojo_SoapObject = (SoapObject) sb.getProperty("getInfoBylistidResult");
        bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, pojo_SoapObject);
        SoapObject pzInfoObject = (SoapObject) pojo_SoapObject.getProperty("pzInfo");
        bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pzInfoObject);
        pojo.pzInfo = pzInfo;
        return pojo;
    }

    /**
     * Returns the plain string values of the result list in server order. The strings are logged
     * along with the full response.
     */
    public static ArrayList<String> getAllYearByBkpzid(String bkpzid) throws Exception {
        ArrayList<String> pojos = new ArrayList<String>();
        String methodName = "getAllYearByBkpzid";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("bkpzid", bkpzid);
        // checkUser only has to run before the wrapper is built, so it can follow the plain
        // properties here.
        user = checkUser(user);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        LogUtils.d("getAllYearByBkpzid:" + sb.toString());
        Vector<String> vc = (Vector<String>) sb.getProperty("getAllYearByBkpzidResult");
        for (String string : vc) {
            pojos.add(string);
        }
        return pojos;
    }

    /**
     * Fetches items for one year and bkpzid, with the same per-item mapping as getRankList.
     */
    public static ArrayList<bookbklistInfo> getAllByYear_new(String year, String bkpzid) throws Exception {
        ArrayList<bookbklistInfo> book_list = new ArrayList<>();
        String methodName = "getAllByYear_new";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("year", year);
        request.addProperty("bkpzid", bkpzid);
        user = checkUser(user);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);

        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getAllByYear_newResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo book = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo info = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            book.pzInfo = info;
            book_list.add(book);
        }
        return book_list;
    }

    /**
     * Fetches every item for one bkpzid, with the same per-item mapping as getRankList.
     */
    public static List<bookbklistInfo> getAllByBkpzid(String bkpzid) throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getAllByBkpzid";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("bkpzid", bkpzid);
        user = checkUser(user);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getAllByBkpzidResult");
        for (int i = 0; i < vc.size(); i++) {
            bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
            SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
            bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
            pojo.pzInfo = pzInfo;
            pojos.add(pojo);
        }
        return pojos;
    }

    /**
     * Searches items by keyword, sent under the key "key".
     */
    public static List<bookbklistInfo> getListByKeyword(String keyWord) throws Exception {
        List<bookbklistInfo> pojos = new ArrayList<bookbklistInfo>();
        String methodName = "getListByKeyword";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("key", keyWord);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        // A body with no properties means no result element came back. In that case the empty list
        // is returned instead of reading a missing result.
        if (sb.getPropertyCount() != 0) {
            Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getListByKeywordResult");
            for (int i = 0; i < vc.size(); i++) {
                bookbklistInfo pojo = SoapObjectUtil.soapToPojo(bookbklistInfo.class, vc.elementAt(i));
                SoapObject pojo_SoapObject = (SoapObject) vc.elementAt(i).getProperty("pzInfo");
                bookbkpzInfo pzInfo = SoapObjectUtil.soapToPojo(bookbkpzInfo.class, pojo_SoapObject);
                pojo.pzInfo = pzInfo;
                pojos.add(pojo);
            }
        }
        return pojos;
    }

    /**
     * Returns the "canReadResult" value unboxed as a boolean. Exceptions and a non-Boolean result
     * propagate to the caller.
     */
    public static boolean canRead(String listid) throws Exception {
        boolean re = false;
        String methodName = "canRead";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("listid", listid);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        re = (Boolean) sb.getProperty("canReadResult");
        return re;
    }

    /**
     * Maps the item with soapToPojo, then replaces its mllist with entries parsed from the
     * "mllist" result child. That child holds one JSON string per entry, decoded by the shared
     * Gson instance. The list id and the raw response are logged.
     */
    public static bookbkInfo getbkInfoByID(String listid) throws Exception {
        Log.i("listid", "" + listid);
        String methodName = "getbkInfoByID";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("listid", listid);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        Log.i("envelope", "" + soapSerializationEnvelope.bodyIn);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        SoapObject pojo_SoapObject = (SoapObject) sb.getProperty("getbkInfoByIDResult");
        bookbkInfo pojo = SoapObjectUtil.soapToPojo(bookbkInfo.class, pojo_SoapObject);
        Vector<String> vc = (Vector<String>) pojo_SoapObject.getProperty("mllist");
        List<bookbkmllist> mllists = new ArrayList<bookbkmllist>();
        for (int i = 0; i < vc.size(); i++) {
            bookbkmllist mllist = gson.fromJson(vc.elementAt(i), bookbkmllist.class);
            mllists.add(mllist);
        }
        pojo.mllist = mllists;
        return pojo;
    }

    /**
     * Maps the item with soapToPojo and then overwrites a set of fields with values read by name
     * from the result. Only "wzmllist" and the three download URLs are optional and default to ""
     * when absent. The other named children must be present, or the lookup fails and the exception
     * propagates.
     */
    public static bookbkInfo getbkInfoByID_new(String listid) throws Exception {
        String methodName = "getbkInfoByID_new";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("listid", listid);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        SoapObject sopo_pojo = (SoapObject) sb.getProperty("getbkInfoByID_newResult");
        bookbkInfo pojo = SoapObjectUtil.soapToPojo(bookbkInfo.class, sopo_pojo);
        Log.e("HttpApi->DataType",pojo.dataType);
        Vector<String> vc = (Vector<String>) sopo_pojo.getProperty("mllist");
        // The raw text form of the same list is kept alongside the parsed entries.
        String mllistStr = sopo_pojo.getProperty("mllist").toString();
        String updatedate = sopo_pojo.getProperty("updatedate").toString();
        String readdate = sopo_pojo.getProperty("readdate").toString();
        String wzmllist = "";
        if (sopo_pojo.hasProperty("wzmllist")) {
            wzmllist = sopo_pojo.getProperty("wzmllist").toString();
        }
        String urlPrefix = sopo_pojo.getProperty("urlPrefix").toString();
        String pagelist = sopo_pojo.getProperty("pagelist").toString();
        String ms = "";
        String hd = "";
        String txt = "";
        if (sopo_pojo.hasProperty("downloadUrl_ms")) {
            ms = sopo_pojo.getProperty("downloadUrl_ms").toString();
        }
        if (sopo_pojo.hasProperty("downloadUrl_hd")) {
            hd = sopo_pojo.getProperty("downloadUrl_hd").toString();
        }
        if (sopo_pojo.hasProperty("downloadUrl_txt"))
            txt = sopo_pojo.getProperty("downloadUrl_txt").toString();
        String pageFilePattern = sopo_pojo.getProperty("pageFilePattern").toString();

        LogUtils.d("urlPrefix:" + urlPrefix);
        LogUtils.d("ms:" + ms);
        LogUtils.d("hd:" + hd);
        LogUtils.d("txt:" + txt);

        // Each list entry is a JSON string decoded with the shared Gson instance, in server order.
        List<bookbkmllist> ml_list = new ArrayList<bookbkmllist>();
        for (int i = 0; i < vc.size(); i++) {
            bookbkmllist mllist = gson.fromJson(vc.elementAt(i), bookbkmllist.class);
            ml_list.add(mllist);
        }
        pojo.mllist = ml_list;
        pojo.mllistStr = mllistStr;
        pojo.Updatedate = updatedate;
        pojo.Readdate = readdate;
        pojo.wzmllist = wzmllist;
        pojo.urlPrefix = urlPrefix;
        pojo.pagelist = pagelist;
        pojo.downloadUrl_ms = ms;
        pojo.downloadUrl_hd = hd;
        pojo.downloadUrl_txt = txt;
        pojo.pageFilePattern = pageFilePattern;
        return pojo;
    }

    /**
     * Uses URL_DX as its namespace, like getInfoBylistid_new. A failed call is printed and
     * rethrown. A null response body or a missing result element yields an empty list instead of
     * an error.
     */
    public static List<WzInfo> getwzInfobyPage(String listid, int page) throws Exception {
        List<WzInfo> pojos = new ArrayList<WzInfo>();
        String namesps = URL_DX;
        String methodName = "getwzInfobyPage";
        String SOAP_ACTION = namesps + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject soapContent = new SoapObject(namesps, methodName);
        soapContent.addProperty("u", "");
        soapContent.addProperty("version", versionName);
        soapContent.addProperty("listid", listid);
        soapContent.addProperty("page", page);
        SoapObject soapObjectContentUser = new SoapObject(namesps, "tns:User");
        soapObjectContentUser.addProperty("u", user);
        soapContent.addSoapObject(soapObjectContentUser);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = soapContent;
        soapSerializationEnvelope.setOutputSoapObject(soapContent);
        try {
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        SoapObject soapObject1 = (SoapObject) soapSerializationEnvelope.bodyIn;

        if (soapObject1 != null) {
            if (soapObject1.hasProperty("getwzInfobyPageResult")) {

                Vector<SoapObject> vc = (Vector<SoapObject>) soapObject1.getProperty("getwzInfobyPageResult");
                for (int i = 0; i < vc.size(); i++) {
                    WzInfo pojo = SoapObjectUtil.soapToPojo(WzInfo.class, vc.elementAt(i));
                    pojos.add(pojo);
                }
            }
        }
        return pojos;
    }

    /**
     * Same shape as getwzInfobyPage but uses the nameSpace field and an "order" value. Errors from
     * both the call and the parsing are printed and rethrown, and a missing result element fails
     * instead of giving an empty list.
     */
    public static List<WzInfo> getwzInfobyOrder(String listid, int order) throws Exception {
        List<WzInfo> pojos = new ArrayList<WzInfo>();
        String methodName = "getwzInfobyOrder";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("listid", listid);
        request.addProperty("order", order);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        try {
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        try {
            SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
            Vector<SoapObject> vc = (Vector<SoapObject>) sb.getProperty("getwzInfobyOrderResult");
            for (int i = 0; i < vc.size(); i++) {
                WzInfo pojo = SoapObjectUtil.soapToPojo(WzInfo.class, vc.elementAt(i));
                pojos.add(pojo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return pojos;
    }

    /**
     * Parses the JSON result twice. Gson fills the fields whose names match the underscore policy,
     * and JSONObject then sets the camel-case keys by hand. get() throws when any of the five
     * required keys is missing, while the last two fall back to "" through optString.
     */
    public static PictureAddress getImg_new() throws Exception {
        String methodName = "getImg_new";
        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("u", "");
        property.put("version", versionName);
        SoapObject soapObject = getWebServiceResult(methodName, property, true);
        String json = soapObject.getProperty(methodName + "Result").toString();
        LogUtils.i("getImg_new:" + json);
        JSONObject obj = new JSONObject(json);
        PictureAddress address = gson.fromJson(json, PictureAddress.class);
        address.topLogo = obj.get("topLogo").toString();
        address.orgLogo = obj.get("orgLogo").toString();
        address.LoadingImg = obj.get("LoadingImg").toString();
        address.orgLogo_bg = obj.get("orgLogo_bg").toString();
        address.magLogo = obj.get("magLogo").toString();
        address.ifAllinOne = obj.optString("ifAllinOne");
        address.downLoadFunc = obj.optString("downLoadFunc");
        return address;
    }

    /**
     * Returns the image URL text for one position type. Both steps swallow their exceptions. If
     * the call throws before a response is parsed, bodyIn stays unset, reading it fails inside the
     * second try, and the method returns "".
     */
    public static String getImg(String positiontype) throws Exception {
        String imgurl = "";
        String methodName = "getImg";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("positionType", positiontype);
        user = checkUser(user);
        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);
        try {
            httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SoapObject sopo_pojo = (SoapObject) soapSerializationEnvelope.bodyIn;
            imgurl = (String) sopo_pojo.getProperty("getImgResult");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgurl;
    }

    /**
     * Same two-step parse as getImg_new. The keys "Enabled" and "RankUrl" are capitalized in the
     * reply. Any of the five keys missing makes get() throw JSONException, which reaches the
     * caller.
     */
    public static RankAlertCfg getRankAlertCfg() throws Exception {
        String methodName = "getRankAlertCfg";
        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("u", "");
        property.put("version", versionName);
        SoapObject soapObject = getWebServiceResult(methodName, property, true);
        String json = soapObject.getProperty(methodName + "Result").toString();

        JSONObject obj = new JSONObject(json);

        RankAlertCfg cfg = gson.fromJson(json, RankAlertCfg.class);
        cfg.enabled = obj.get("Enabled").toString();
        cfg.rankUrl = obj.get("RankUrl").toString();

        cfg.appRun = obj.get("appRun").toString();
        cfg.appStay = obj.get("appStay").toString();
        cfg.alertNow = obj.get("alertNow").toString();
        return cfg;
    }


    /**
     * Expects a JSON object whose "adinfo" array holds one object per ad. Each element must carry
     * all six keys, or get() throws and the whole call fails without a partial list. An empty
     * array gives an empty list. "Delay" and "Stay" are stored as delayTime and stayTime.
     */
    public static ArrayList<AdInfo> getAdInfo() throws Exception {
        String methodName = "getAdInfo";

        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("u", "");
        property.put("version", versionName);
        SoapObject soapObject = getWebServiceResult(methodName, property, true);
        String json = soapObject.getProperty(methodName + "Result").toString();
        JSONObject adinfoObj = new JSONObject(json);

        JSONArray funcNameArray = adinfoObj.getJSONArray("adinfo");

        ArrayList<AdInfo> adInfoValue = new ArrayList<AdInfo>();
        for (int i = 0; i < funcNameArray.length(); i++) {
            AdInfo info = new AdInfo();
            JSONObject obj = funcNameArray.getJSONObject(i);

            info.enabled = obj.get("Enabled").toString();
            info.adUrl = obj.get("adUrl").toString();
            info.delayTime = obj.get("Delay").toString();
            info.stayTime = obj.get("Stay").toString();
            info.positionType = obj.get("positionType").toString();
            info.otherOption = obj.get("otherOption").toString();
            adInfoValue.add(info);
        }
        return adInfoValue;
    }


    /**
     * Links the given external user id and bind type to the current user. The same versionName
     * value is sent under both "version" and "BundleID", and the device type is fixed to
     * "Android". The result string is returned, and exceptions propagate.
     */
    public static String syncBaiduUser(String baiduUserId, String bindType) throws Exception {
        String methodName = "syn_baiduUser";
        String SOAP_ACTION = nameSpace + methodName;
        HttpTransportSEForRR httpTransportSE = new HttpTransportSEForRR(url);
        httpTransportSE.debug = true;
        user = checkUser(user);
        SoapObject request = new SoapObject(nameSpace, methodName);
        request.addProperty("u", "");
        request.addProperty("version", versionName);
        request.addProperty("baiduUserid", baiduUserId);
        request.addProperty("BundleID", versionName);
        request.addProperty("bindtype", bindType);
        request.addProperty("deviceType", "Android");

        SoapObject soapObject = new SoapObject(nameSpace, "tns:User");
        soapObject.addProperty("u", user);
        request.addSoapObject(soapObject);
        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.bodyOut = request;
        soapSerializationEnvelope.setOutputSoapObject(request);

        httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
        SoapObject sb = (SoapObject) soapSerializationEnvelope.bodyIn;
        String re = (String) sb.getProperty("syn_baiduUserResult");
        return re;
    }

    /**
     * Upper-case digits, so hex strings built from this table use "A" through "F".
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Writes two characters per byte, so the result is twice the array length. For example, the
     * byte -1 gives ((0xFF & 0xF0) >>> 4) = 15 and (0xFF & 0xF) = 15, producing "FF", and 10 gives
     * "0A". The masks are needed because Java bytes are signed, and an unmasked negative byte
     * would give a negative or out-of-range index.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset, which is UTF-8 on Android. The
     * result is 32 upper-case hex characters. If MD5 is unavailable, the error is printed and ""
     * is returned; a null argument throws NullPointerException.
     */
    public static String md5(String s) {
        String str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            str = toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

}
