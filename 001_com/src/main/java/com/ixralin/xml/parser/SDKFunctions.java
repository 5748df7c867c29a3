/*
 * Turns XML response bodies into the caller's bean objects and lists: account login and profile
 * data, app version records, weather readings, device and appliance lists, share lists, MQTT
 * connection settings and device messages. Each public static method works on its own. It logs the
 * input (parseMQTT does not), builds a new DOM parser that rejects DOCTYPE declarations, parses
 * the byte array, and then walks down from the root to the first "result" or "body" element. From
 * there it copies attributes into setters or public fields. No fields or parser objects are
 * shared, so the methods can be called in any order and from separate threads. Output beans and
 * lists come from the caller and are filled in place; no method here clears them.
 */
package com.ixralin.xml.parser;

import com.ixralin.Charset.CharTools;
import com.ixralin.Charset.StringUtils;
import com.ixralin.Encrypt.AESEncrypt;
import com.ixralin.Encrypt.MD5;
import com.ixralin.app.Util.LogUtil;
import com.ixralin.bean.AppVersionBean;
import com.ixralin.bean.BaseDeviceBean;
import com.ixralin.bean.MQTTBean;
import com.ixralin.bean.ShareDeviceBean;
import com.ixralin.bean.ShareUserBean;
import com.ixralin.bean.SmartAppliance;
import com.ixralin.bean.SmartDevice;
import com.ixralin.bean.UserBean;
import com.ixralin.bean.WeatherBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds only static methods and no fields. Each method repeats the same parser setup inline, so a
 * change to parser settings has to be made in every method.
 */
public class SDKFunctions {
    /**
     * Appends one SmartDevice to list for each smartDevice element under the first
     * result/smartDeviceList, and puts each device's appliance elements into that device's
     * subDeviceList. A nonzero errCode or result attribute on the root is returned before list is
     * touched. Otherwise the method returns 0, even when no devices were found. Entries already in
     * list are kept, so repeated calls accumulate.
     */
    public static int parseDeviceList(byte[] bytes, List<SmartDevice> list)
    {
        // Logs the whole response text, decoded with the platform default charset. A null bytes
        // array throws NullPointerException here, before any parsing.
        LogUtil.e("sdkparser:parseDeviceList", new String(bytes)) ;

        // A fresh factory is made on every call, so the DOCTYPE setting applies only to this
        // parse.
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        // If the parser implementation does not recognise this feature name, the exception is only
        // printed and parsing goes on with the factory's default settings.
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            // If builder creation fails, documentBuilder stays null and the parse call below
            // throws NullPointerException out of this method.
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;
        try
        {
            // A body that is not well-formed XML (or that carries a DOCTYPE) is only printed and
            // leaves document null, so getDocumentElement throws NullPointerException to the
            // caller; no error code is returned for bad XML.
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        // DOM getAttribute yields "" for an absent attribute, so an absent errCode and errCode="0"
        // both fall through. A non-numeric value throws NumberFormatException. Example:
        // errCode="12" returns 12 at once without reading result.
        String errCode = root.getAttribute("errCode");
        if(errCode!=null && !errCode.equals(""))
        {
            int nErrCode = Integer.parseInt(errCode);
            if(nErrCode!=0)
                return nErrCode;
        }

        //请求后服务器返回的结果
        String strRes = root.getAttribute("result");
        // Checked only after errCode. A root with errCode="0" and result="3" therefore returns 3.
        // This is the root's "result" attribute, not the "result" element looked up below.
        if(strRes!=null && !strRes.equals(""))
        {
            int nRes = Integer.parseInt(strRes);
            if(nRes!=0)
                return nRes;
        }

        // getElementsByTagName searches every descendant, not only direct children, and returns an
        // empty list rather than null. item(0) is null when no such element exists, and the check
        // below handles that case.
        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取smartDeviceList节点
                NodeList deviceListNode = selectResultNode.getElementsByTagName("smartDeviceList");
                if(deviceListNode != null)
                {
                    // Only the first smartDeviceList is read; any later ones are ignored.
                    Element device = (Element)deviceListNode.item(0);

                    if(device != null)
                    {
                        // Descendant search again, so smartDevice elements at any depth below the
                        // list are collected in document order.
                        NodeList deviceNode = device.getElementsByTagName("smartDevice");
                        for(int i=0; i<deviceNode.getLength(); i++)
                        {
                            Element node = (Element)deviceNode.item(i);

                            // The device is created and appended even when node is null, so list
                            // grows by exactly getLength() entries for this response.
                            SmartDevice smartDevice = new SmartDevice();
                            if (node != null)
                            {
                                smartDevice.devSerial=node.getAttribute("sn");
                                smartDevice.devVersion=node.getAttribute("ver");
                                // devType, status and belong go through Integer.parseInt. If any
                                // of them is absent or non-numeric, a NumberFormatException aborts
                                // the whole parse. Devices already appended stay in list.
                                smartDevice.devType=Integer.parseInt(node.getAttribute("devType"));
                                smartDevice.devSubType=Integer.parseInt(node.getAttribute("devType"));
                                smartDevice.onLine=Integer.parseInt(node.getAttribute("status"));
                                smartDevice.proVersion = node.getAttribute("pv");
                                smartDevice.sftVersion = node.getAttribute("sv");
                                smartDevice.hdwVersion = node.getAttribute("hw");
                                smartDevice.devBelong = Integer.parseInt(node.getAttribute("belong"));

                                // The raw name attribute is passed through CharTools.Utf8URLdecode
                                // before it is stored; the other text fields are stored as read.
                                smartDevice.devName = CharTools.Utf8URLdecode(node.getAttribute("name"));

                                //获取applianceList节点
                                NodeList amountNodeList = node.getElementsByTagName("applianceList");
                                if(amountNodeList != null)
                                {
                                    //获取applianceList下的appliance节点
                                    Element amountNode = (Element)amountNodeList.item(0);

                                    if(amountNode != null)
                                    {
                                        // appliance elements are collected from the first
                                        // applianceList of this device only, so appliances listed
                                        // under other devices are never mixed in.
                                        NodeList amount = amountNode.getElementsByTagName("appliance");
                                        for (int j = 0; j < amount.getLength(); j++) {
                                            Element amount_ = (Element) amount.item(j);
                                            // Built as a SmartAppliance but typed as
                                            // BaseDeviceBean, so only base-type fields are set in
                                            // this loop.
                                            BaseDeviceBean smartAppliance = new SmartAppliance();
                                            smartAppliance.devSerial = amount_.getAttribute("sn");
                                            // typeId fills devType and apc_model fills devSubType.
                                            // Both are required integers, and an empty or
                                            // non-numeric value throws NumberFormatException just
                                            // as the device fields do.
                                            smartAppliance.devType = Integer.parseInt(amount_.getAttribute("typeId"));
                                            smartAppliance.devSubType = Integer.parseInt(amount_.getAttribute("apc_model"));
                                            smartAppliance.devName = CharTools.Utf8URLdecode(amount_.getAttribute("name"));
                                            smartAppliance.devBrand = amount_.getAttribute("brand");
                                            smartAppliance.devModel = amount_.getAttribute("model");

                                            smartAppliance.devApcVer = amount_.getAttribute("apc_ver");

                                            // chn is optional. It is parsed only when non-empty,
                                            // and otherwise keeps whatever value SmartAppliance
                                            // starts with.
                                            String ch = amount_.getAttribute("chn");
                                            if (!StringUtils.isEmpty(ch)) {
                                                smartAppliance.chn = Integer.valueOf(ch);
                                            }

                                            // idx is the appliance's position among this device's
                                            // children, taken before the add. The first appliance
                                            // gets 0, the second 1, and so on, so idx always
                                            // equals its index in subDeviceList.
                                            smartAppliance.idx = smartDevice.subDeviceList.size();
                                            // The appliance inherits version, parent serial,
                                            // online state, ownership and the three version
                                            // strings from its host device. These were assigned
                                            // above the loop, so that order must be kept or the
                                            // children would copy unset values.
                                            smartAppliance.devVersion = smartDevice.devVersion;
                                            smartAppliance.devParent = smartDevice.devSerial;
                                            smartAppliance.onLine = smartDevice.onLine;
                                            smartAppliance.devBelong = smartDevice.devBelong;
                                            smartAppliance.sftVersion = smartDevice.sftVersion;
                                            smartAppliance.hdwVersion = smartDevice.hdwVersion;
                                            smartAppliance.proVersion = smartDevice.proVersion;

                                            smartDevice.subDeviceList.add(smartAppliance);
                                        }
                                    }
                                }
                            }

                            // Added whether or not the device had an applianceList.
                            list.add(smartDevice);
                        }
                    }
                }
            }
        }

        // Reached on success and also when the result, smartDeviceList or smartDevice elements are
        // absent, so 0 does not mean any device was found.
        return 0;
    }

    /**
     * Fills userBean from a login response. The session id, the access token and the keys derived
     * from it come first, then the userInfo attributes. ver, id and key are used only to build the
     * AES key that decrypts accessToken. A nonzero root errCode or result is returned before
     * userBean is touched. Otherwise the method returns 0.
     */
    public static int parseLoginInfo(byte[] bytes, String ver, String id, String key, UserBean userBean)
    {
        // Logs only the length, so the session material in the body is not written to the log.
        LogUtil.e("sdkparser:parseLoginInfo", "response bytes: " + bytes.length);

        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        // Same early-exit rule as in the device list parser: errCode first, then the result
        // attribute, and only a nonzero value returns.
        String errCode = root.getAttribute("errCode");
        if(errCode!=null && !errCode.equals(""))
        {
            int nErrCode = Integer.parseInt(errCode);
            if(nErrCode!=0)
                return nErrCode;
        }

        //请求后服务器返回的结果
        String strRes = root.getAttribute("result");
        if(strRes!=null && !strRes.equals(""))
        {
            int nRes = Integer.parseInt(strRes);
            if(nRes!=0)
                return nRes;
        }

        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                // getAttributeNode returns null for an absent attribute, so the setter is skipped
                // and userBean keeps any earlier value. This differs from getAttribute, which
                // would give "".
                Attr attrSessionId = selectResultNode.getAttributeNode("sessionId");
                if(attrSessionId != null)
                    userBean.setSessionId(attrSessionId.getValue());

                Attr attrAccessToken = selectResultNode.getAttributeNode("accessToken");
                // The token is stored even when empty, but decryption runs only for a non-empty
                // token.
                if(attrAccessToken != null)
                {
                    String accessToken = attrAccessToken.getValue();
                    userBean.setAccessToken(accessToken);

                    if(accessToken!=null && !accessToken.equals(""))
                    {
                        //AES密钥: md5(ver + key + md5(id))的前16位
                        String ids = String.format("%s%s%s", ver, key, MD5.getMD5String(id));
                        // The key string is ver, key and the MD5 of id joined with no separator.
                        // String.format renders a null ver or key as the text "null".
                        String aesKey = MD5.getMD5String(ids);
                        // Takes the first 16 characters of the digest string. A shorter string
                        // would throw StringIndexOutOfBoundsException.
                        String aeskeyStr = aesKey.substring(0, 16);
                        // A null result from AESEncrypt.toByte skips decryption, leaving
                        // sessionKey and dataKey with their earlier values.
                        byte[] sessionIdKey=AESEncrypt.toByte(accessToken);
                        if(sessionIdKey!=null)
                        {
                            // Decrypts the whole token array from offset 0. A null result leaves
                            // both keys unset.
                            byte[] byteSessionKey=AESEncrypt.decryptData(aeskeyStr,sessionIdKey, 0, sessionIdKey.length);
                            if(byteSessionKey!=null)
                            {
                                // The decrypted bytes are turned into text with the platform
                                // default charset.
                                userBean.setSessionKey(new String(byteSessionKey));

                                //dataKey取sessionKey的偶数位字符
                                String datakey = new String() ;
                                // Keeps the characters at indices 0, 2, 4 and so on. A session key
                                // "a1b2c" becomes "abc", so a key of n characters gives a data key
                                // of (n + 1) / 2 characters.
                                for (int i = 0; i < new String(byteSessionKey).length(); i++)
                                {
                                    if (i%2 == 0)
                                        datakey += new String(byteSessionKey).charAt(i) ;
                                }
                                userBean.setDataKey(datakey);
                            }
                        }
                    }
                }

                //获取userInfo节点
                NodeList deviceListNode = selectResultNode.getElementsByTagName("userInfo");
                // userInfo is searched at any depth under the first result element, and only the
                // first match is read.
                if(deviceListNode != null)
                {
                    Element contentNode = (Element)deviceListNode.item(0);

                    if(contentNode != null)
                    {
                        // Each profile attribute is optional. An absent one leaves the matching
                        // userBean field unchanged.
                        Attr attrId = contentNode.getAttributeNode("id");
                        if(attrId != null)
                            userBean.setId(attrId.getValue());

                        Attr attrName = contentNode.getAttributeNode("name");
                        if(attrName != null)
                            userBean.setName(attrName.getValue());

                        Attr attrMobile = contentNode.getAttributeNode("mobile");
                        if(attrMobile != null)
                            userBean.setMobile(attrMobile.getValue());

                        Attr attrEmail = contentNode.getAttributeNode("email");
                        if(attrEmail != null)
                            userBean.setEmail(attrEmail.getValue());

                        Attr attrState = contentNode.getAttributeNode("state");
                        if(attrState != null)
                            userBean.setState(attrState.getValue());
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Copies the first item under result into the version bean. Unlike the device and login
     * parsers, it does not check a root errCode or result, so it returns 0 for any well-formed
     * body, error responses included.
     */
    public static int parseVersonInfo(byte[] bytes, AppVersionBean userBean)
    {
        LogUtil.e("sdkparser:parseVersonInfo", new String(bytes));

        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取items节点
                NodeList user_detailListNode = selectResultNode.getElementsByTagName("items");

                if(user_detailListNode != null)
                {
                    Element detailNode = (Element)user_detailListNode.item(0);
                    if(detailNode != null)
                    {
                        // item is searched from the result element, not from the items element
                        // found above. items only has to exist somewhere, and the first item
                        // anywhere under result is then used.
                        NodeList detailList = selectResultNode.getElementsByTagName("item");

                        Element detail = (Element)detailList.item(0);

                        if(detail != null)
                        {
                            Attr attrVerCode = detail.getAttributeNode("verCode");
                            // Integer.valueOf throws NumberFormatException on an empty or
                            // non-numeric verCode. The fill stops at that point; fields set before
                            // it stay set, and later ones are not read.
                            if(attrVerCode != null)
                                userBean.setVerCode(Integer.valueOf(attrVerCode.getValue()));

                            Attr attrCurVer = detail.getAttributeNode("curVer");
                            if(attrCurVer != null)
                                userBean.setCurVer(attrCurVer.getValue());

                            Attr attrDes = detail.getAttributeNode("des");
                            if(attrDes != null)
                                userBean.setDes(attrDes.getValue());

                            Attr attrDownURL = detail.getAttributeNode("downURL");
                            if(attrDownURL != null)
                                userBean.setDownUrl(attrDownURL.getValue());

                            Attr attrVerName = detail.getAttributeNode("verName");
                            if(attrVerName != null)
                                userBean.setVerName(attrVerName.getValue());

                            Attr attrPkgName = detail.getAttributeNode("packageName");
                            if(attrPkgName != null)
                                userBean.setPackageName(attrPkgName.getValue());

                            Attr attrUpdateFlag = detail.getAttributeNode("updateFlag");
                            // updateFlag is the only other numeric field here and fails the same
                            // way as verCode. The other attributes are stored as strings.
                            if(attrUpdateFlag != null)
                                userBean.setUpdateFlag(Integer.valueOf(attrUpdateFlag.getValue()));

                            Attr attrPublishDate = detail.getAttributeNode("publishDate");
                            if(attrPublishDate != null)
                                userBean.setPublishDate(attrPublishDate.getValue());
                        }
                    }
                }
            }
        }

        // Returned whether or not an item was found.
        return 0;
    }

    /**
     * Copies the first item under result into weatherBean. Numeric readings are converted with
     * Integer.valueOf and text fields are stored as read. It does not check a root error code and
     * returns 0 for any well-formed body.
     */
    public static int parseWeather(byte[] bytes, WeatherBean weatherBean)
    {
        LogUtil.e("sdkparser:parseWeather", new String(bytes));

        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        // Only the first result element is used, and inside it only the first item; this parser
        // needs no items wrapper.
        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取item节点
                NodeList user_detailListNode = selectResultNode.getElementsByTagName("item");
                if(user_detailListNode != null)
                {
                    Element detailNode = (Element)user_detailListNode.item(0);
                    if(detailNode != null)
                    {
                        // Numeric attributes such as t, h, d_t, n_t, is_day and the air readings
                        // go through Integer.valueOf. "23" becomes 23, but "23.5" or "" throws
                        // NumberFormatException and stops the fill partway, with earlier fields
                        // already set.
                        Attr attrT = detailNode.getAttributeNode("t");
                        if(attrT != null)
                            weatherBean.setT(Integer.valueOf(attrT.getValue()));

                        Attr attrH = detailNode.getAttributeNode("h");
                        if(attrH != null)
                            weatherBean.setH(Integer.valueOf(attrH.getValue()));

                        Attr attrWeather = detailNode.getAttributeNode("weather");
                        // weather and the other string attributes are stored exactly as sent, with
                        // no decoding or trimming.
                        if(attrWeather != null)
                            weatherBean.setWeather(attrWeather.getValue());

                        Attr attrWp = detailNode.getAttributeNode("w_p");
                        if(attrWp != null)
                            weatherBean.setWp(attrWp.getValue());

                        Attr attrWd = detailNode.getAttributeNode("w_d");
                        if(attrWd != null)
                            weatherBean.setWd(attrWd.getValue());

                        Attr attrDt = detailNode.getAttributeNode("d_t");
                        if(attrDt != null)
                            weatherBean.setDt(Integer.valueOf(attrDt.getValue()));

                        Attr attrNt = detailNode.getAttributeNode("n_t");
                        if(attrNt != null)
                            weatherBean.setNt(Integer.valueOf(attrNt.getValue()));

                        Attr attrWarnType = detailNode.getAttributeNode("warn_type");
                        if(attrWarnType != null)
                            weatherBean.setWarnType(attrWarnType.getValue());

                        Attr attrWarnLevel = detailNode.getAttributeNode("warn_level");
                        if(attrWarnLevel != null)
                            weatherBean.setWarnLevel(attrWarnLevel.getValue());

                        Attr attrWD = detailNode.getAttributeNode("weather_d");
                        if(attrWD != null)
                            weatherBean.setWeatherD(attrWD.getValue());

                        Attr attrWN = detailNode.getAttributeNode("weather_n");
                        if(attrWN != null)
                            weatherBean.setWeatherN(attrWN.getValue());

                        Attr attrIsDay = detailNode.getAttributeNode("is_day");
                        if(attrIsDay != null)
                            weatherBean.setIsDay(Integer.valueOf(attrIsDay.getValue()));

                        // The air readings pm25, pm10, co, co2, o3 and no2 are read in this order.
                        // A bad value in one leaves all later ones, plus the text fields below,
                        // unset.
                        Attr attrPM25 = detailNode.getAttributeNode("pm25");
                        if(attrPM25 != null)
                            weatherBean.setPm25(Integer.valueOf(attrPM25.getValue()));

                        Attr attrPM10 = detailNode.getAttributeNode("pm10");
                        if(attrPM10 != null)
                            weatherBean.setPm10(Integer.valueOf(attrPM10.getValue()));

                        Attr attrCO = detailNode.getAttributeNode("co");
                        if(attrCO != null)
                            weatherBean.setCo(Integer.valueOf(attrCO.getValue()));

                        Attr attrCO2 = detailNode.getAttributeNode("co2");
                        if(attrCO2 != null)
                            weatherBean.setCo2(Integer.valueOf(attrCO2.getValue()));

                        Attr attrO3 = detailNode.getAttributeNode("o3");
                        if(attrO3 != null)
                            weatherBean.setO3(Integer.valueOf(attrO3.getValue()));

                        Attr attrNO2 = detailNode.getAttributeNode("no2");
                        if(attrNO2 != null)
                            weatherBean.setNo2(Integer.valueOf(attrNO2.getValue()));

                        Attr attrLunar = detailNode.getAttributeNode("lunar");
                        if(attrLunar != null)
                            weatherBean.setLunar(attrLunar.getValue());

                        Attr attrDressLv = detailNode.getAttributeNode("dress_lv");
                        if(attrDressLv != null)
                            weatherBean.setDressLv(attrDressLv.getValue());

                        Attr attrDressDesc = detailNode.getAttributeNode("dress_desc");
                        if(attrDressDesc != null)
                            weatherBean.setDressDesc(attrDressDesc.getValue());

                        Attr attrSportLv = detailNode.getAttributeNode("sport_lv");
                        if(attrSportLv != null)
                            weatherBean.setSportLv(attrSportLv.getValue());

                        Attr attrSportDesc = detailNode.getAttributeNode("sport_desc");
                        if(attrSportDesc != null)
                            weatherBean.setSportDesc(attrSportDesc.getValue());

                        Attr attrUVLv = detailNode.getAttributeNode("uv_lv");
                        if(attrUVLv != null)
                            weatherBean.setUvLv(attrUVLv.getValue());

                        Attr attrUVDesc = detailNode.getAttributeNode("uv_desc");
                        if(attrUVDesc != null)
                            weatherBean.setUvDesc(attrUVDesc.getValue());

                        Attr attrColdLv = detailNode.getAttributeNode("cold_lv");
                        if(attrColdLv != null)
                            weatherBean.setColdLv(attrColdLv.getValue());

                        Attr attrColdDesc = detailNode.getAttributeNode("cold_desc");
                        if(attrColdDesc != null)
                            weatherBean.setColdDesc(attrColdDesc.getValue());

                        // The attribute is looked up by the exact name privce, so a body that
                        // spells it differently leaves this field unset.
                        Attr attrPrivce = detailNode.getAttributeNode("privce");
                        if(attrPrivce != null)
                            weatherBean.setPrivce(attrPrivce.getValue());

                        Attr attrCity = detailNode.getAttributeNode("city");
                        if(attrCity != null)
                            weatherBean.setCity(attrCity.getValue());

                        Attr attrArea = detailNode.getAttributeNode("district");
                        if(attrArea != null)
                            weatherBean.setDistrict(attrArea.getValue());

                        // ts is kept as a string and not converted.
                        Attr attrTS = detailNode.getAttributeNode("ts");
                        if(attrTS != null)
                            weatherBean.setTs(attrTS.getValue());
                    }
                }
            }
        }

        // Returned even when no item was present, so callers cannot tell an empty response from a
        // filled bean.
        return 0;
    }

    /**
     * Fills userBean from the first item under result of a profile response. Only the byte count
     * is logged. As with the version parser, there is no root error check and the result is 0 for
     * any well-formed body.
     */
    public static int parseUserInfo(byte[] bytes, UserBean userBean)
    {
        LogUtil.e("sdkparser:parseUserInfo", "response bytes: " + bytes.length);

        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取items节点
                NodeList user_detailListNode = selectResultNode.getElementsByTagName("items");
                if (user_detailListNode != null)
                {
                    Element user_detaillNode = (Element) user_detailListNode.item(0);

                    if (user_detaillNode != null) {
                        // item is searched from the result element rather than from the items
                        // element, so any first item under result is read once items exists.
                        NodeList deviceNode = selectResultNode.getElementsByTagName("item");

                        if (deviceNode != null) {
                            Element detailNode = (Element) deviceNode.item(0);

                            if (detailNode != null) {
                                // Every attribute is optional. An absent one leaves the userBean
                                // field unchanged, so data from an earlier login parse on the same
                                // bean survives.
                                Attr attrName = detailNode.getAttributeNode("name");
                                if(attrName != null)
                                    userBean.setName(attrName.getValue());

                                Attr attrRealName = detailNode.getAttributeNode("real_name");
                                if(attrRealName != null)
                                    userBean.setRealName(attrRealName.getValue());

                                Attr attrNickName = detailNode.getAttributeNode("nickName");
                                if(attrNickName != null)
                                    userBean.setNickName(attrNickName.getValue());

                                Attr attrSex = detailNode.getAttributeNode("sex");
                                // sex is the only numeric attribute. A non-numeric or empty value
                                // throws NumberFormatException and skips the remaining fields.
                                if(attrSex != null)
                                    userBean.setSex(Integer.valueOf(attrSex.getValue()));

                                Attr attrPhone = detailNode.getAttributeNode("phone");
                                if(attrPhone != null)
                                    userBean.setPhone(attrPhone.getValue());

                                Attr attrMobile = detailNode.getAttributeNode("mobile");
                                if(attrMobile != null)
                                    userBean.setMobile(attrMobile.getValue());

                                Attr attrEmail = detailNode.getAttributeNode("email");
                                if(attrEmail != null)
                                    userBean.setEmail(attrEmail.getValue());

                                Attr attrAddress = detailNode.getAttributeNode("address");
                                if(attrAddress != null)
                                    userBean.setAddress(attrAddress.getValue());

                                Attr attrPostcode = detailNode.getAttributeNode("postcode");
                                if(attrPostcode != null)
                                    userBean.setPostcode(attrPostcode.getValue());

                                Attr attrImages = detailNode.getAttributeNode("images");
                                if(attrImages != null)
                                    userBean.setImageIcon(attrImages.getValue());

                                // When present, this replaces a session id stored by
                                // parseLoginInfo if the same bean is passed to both.
                                Attr attrSessionId = detailNode.getAttributeNode("sessionId");
                                if(attrSessionId != null)
                                    userBean.setSessionId(attrSessionId.getValue());

                                Attr attrIdentityNum = detailNode.getAttributeNode("identity_number");
                                if(attrIdentityNum != null)
                                    userBean.setIdentityNumber(attrIdentityNum.getValue());
                            }
                        }
                    }
                }
            }
        }

        // Returned whether or not an item was found.
        return 0;
    }

    /**
     * Returns the randomKey attribute of the first result element. It logs only the length and
     * does not check a root error code.
     */
    public static String parseBindDeviceKey(byte[] bytes)
    {
        LogUtil.e("sdkparser:parseBindDeviceKey", "response bytes: " + bytes.length);

        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        //请求后服务器返回的结果
        String strRandKey = "";
        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            // Without a result element, the key stays "".
            Element resultElement = (Element)bodyNode.item(0);
            // An element without the attribute also yields "" from getAttribute, so the caller
            // cannot tell an absent key from an absent result element.
            if(resultElement != null)
                strRandKey = resultElement.getAttribute("randomKey");
        }

        // Never null once the document has parsed.
        return strRandKey;
    }

    /**
     * Appends one ShareUserBean to list for each shareApc element under the first items element
     * within the first result. There is no root error check, and it returns 0 for any well-formed
     * body. Earlier list entries are kept.
     */
    public static int parseMineShareList(byte[] bytes, List<ShareUserBean> list)
    {
        LogUtil.e("sdkparser:parseMineShareList", new String(bytes));
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        //获取result节点
        NodeList bodyNode = root.getElementsByTagName("result");
        // Each level takes only its first matching element.
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取items节点
                NodeList itemsListNode = selectResultNode.getElementsByTagName("items");
                if (itemsListNode != null) {
                    Element itemsNode = (Element) itemsListNode.item(0);

                    if (itemsNode != null) {
                        // shareApc elements are collected at any depth under items, in document
                        // order.
                        NodeList itemNode = itemsNode.getElementsByTagName("shareApc");
                        for (int j = 0; j < itemNode.getLength(); j++) {
                            Element item_ = (Element) itemNode.item(j);
                            if (item_ == null) continue;
                            ShareUserBean shareUserBean = new ShareUserBean();

                            //sid;destUser;shareType;startDate;endDate;
                            Attr attrSId = item_.getAttributeNode("sid");
                            // This list reads the lowercase attribute name sid, while
                            // parseOtherShareList reads sId. The server has to send each list with
                            // its own spelling.
                            if (attrSId != null)
                                shareUserBean.setsId(attrSId.getValue());

                            Attr attrDestUser = item_.getAttributeNode("destUser");
                            if (attrDestUser != null)
                                shareUserBean.setDestUser(attrDestUser.getValue());

                            Attr attrShareType = item_.getAttributeNode("shareType");
                            // An empty shareType leaves the bean's default. A non-empty
                            // non-numeric value throws NumberFormatException and aborts the loop,
                            // and beans already added stay in list.
                            if (attrShareType != null)
                                if (!StringUtils.isEmpty(attrShareType.getValue()))
                                    shareUserBean.setShareType(Integer.valueOf(attrShareType.getValue()));

                            Attr attrStartDate = item_.getAttributeNode("startDate");
                            if (attrStartDate != null)
                                shareUserBean.setStartDate(attrStartDate.getValue());

                            Attr attrEndDate = item_.getAttributeNode("endDate");
                            if (attrEndDate != null)
                                shareUserBean.setEndDate(attrEndDate.getValue());

                            // Added even when none of the attributes were present.
                            list.add(shareUserBean);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Appends one ShareDeviceBean to list for each shareApc element under the first items element
     * within the first result. Every attribute is stored as a string, so no value here can raise a
     * NumberFormatException. It returns 0 for any well-formed body.
     */
    public static int parseOtherShareList(byte[] bytes, List<ShareDeviceBean> list)
    {
        LogUtil.e("sdkparser:parseOtherShareList", new String(bytes));
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        //获取result节点
        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取items节点
                NodeList itemsListNode = selectResultNode.getElementsByTagName("items");
                if (itemsListNode != null) {
                    Element itemsNode = (Element) itemsListNode.item(0);

                    if (itemsNode != null) {
                        NodeList itemNode = itemsNode.getElementsByTagName("shareApc");
                        for (int j = 0; j < itemNode.getLength(); j++) {
                            Element item_ = (Element) itemNode.item(j);
                            if (item_ == null) continue;
                            ShareDeviceBean shareDeviceBean = new ShareDeviceBean();

                            // Reads sId with a capital I, unlike the sid read by
                            // parseMineShareList.
                            Attr attrSId = item_.getAttributeNode("sId");
                            if (attrSId != null)
                                shareDeviceBean.setsId(attrSId.getValue());

                            Attr attrAdminUser = item_.getAttributeNode("adminUser");
                            if (attrAdminUser != null)
                                shareDeviceBean.setAdminUser(attrAdminUser.getValue());

                            Attr attrDevSN = item_.getAttributeNode("devSN");
                            if (attrDevSN != null)
                                shareDeviceBean.setDevSN(attrDevSN.getValue());

                            Attr attrSubSN = item_.getAttributeNode("subSN");
                            if (attrSubSN != null)
                                shareDeviceBean.setSubSN(attrSubSN.getValue());

                            Attr attrDevName = item_.getAttributeNode("devName");
                            if (attrDevName != null)
                                shareDeviceBean.setDevName(attrDevName.getValue());

                            Attr attrAcpType = item_.getAttributeNode("acpType");
                            if (attrAcpType != null)
                                shareDeviceBean.setAcpType(attrAcpType.getValue());

                            Attr attrApcName = item_.getAttributeNode("apcName");
                            if (attrApcName != null)
                                shareDeviceBean.setApcName(attrApcName.getValue());

                            Attr attrBrand = item_.getAttributeNode("brand");
                            if (attrBrand != null)
                                shareDeviceBean.setBrand(attrBrand.getValue());

                            Attr attrModel = item_.getAttributeNode("model");
                            if (attrModel != null)
                                shareDeviceBean.setModel(attrModel.getValue());

                            Attr attrAcpVer = item_.getAttributeNode("acp_ver");
                            if (attrAcpVer != null)
                                shareDeviceBean.setAcpVer(attrAcpVer.getValue());

                            Attr attrProVer = item_.getAttributeNode("pro_ver");
                            if (attrProVer != null)
                                shareDeviceBean.setProVer(attrProVer.getValue());

                            Attr attrShareType = item_.getAttributeNode("shareType");
                            // shareType stays a string here, while the mine-share parser converts
                            // it to an integer.
                            if (attrShareType != null)
                                shareDeviceBean.setShareType(attrShareType.getValue());

                            Attr attrStartDate = item_.getAttributeNode("startDate");
                            if (attrStartDate != null)
                                shareDeviceBean.setStartDate(attrStartDate.getValue());

                            Attr attrEndDate = item_.getAttributeNode("endDate");
                            if (attrEndDate != null)
                                shareDeviceBean.setEndDate(attrEndDate.getValue());

                            Attr attrFunction = item_.getAttributeNode("function");
                            if (attrFunction != null)
                                shareDeviceBean.setFunction(attrFunction.getValue());

                            // Appended whether or not any attribute matched, so list grows by one
                            // per shareApc element.
                            list.add(shareDeviceBean);
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * A generic reader that turns each item element under the first items within the first result
     * into a map from attribute name to attribute value. For example, <item a="1" b="x"/> becomes
     * {a="1", b="x"}. Maps are appended to list in document order, and the method returns 0 for
     * any well-formed body.
     */
    public static int parseCommonSend(byte[] bytes, List<HashMap<String, Object>> list)
    {
        LogUtil.e("sdkparser:parseCommonSend", new String(bytes));
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        //获取result节点
        NodeList bodyNode = root.getElementsByTagName("result");
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取items节点
                NodeList itemsListNode = selectResultNode.getElementsByTagName("items");
                if (itemsListNode != null) {
                    Element itemsNode = (Element) itemsListNode.item(0);

                    if (itemsNode != null) {
                        // Searched from the items element, so items outside it under result are
                        // not collected.
                        NodeList itemNode = itemsNode.getElementsByTagName("item");
                        for (int j = 0; j < itemNode.getLength(); j++) {
                            Element item_ = (Element) itemNode.item(j);
                            if (item_ == null) continue;

                            //判断节点下是否含有属性
                            if (item_.hasAttributes()) {
                                // An item without attributes adds no map, so list can grow by
                                // fewer entries than there are items.
                                NamedNodeMap namedNodeMap = item_.getAttributes();
                                // A HashMap keeps no attribute order. Values are always Strings
                                // despite the Object value type.
                                HashMap<String,Object> map = new HashMap<String, Object>() ;
                                for (int i = 0; i < namedNodeMap.getLength(); i++) {
                                    Node node = namedNodeMap.item(i);
                                    // Names within one element are unique in XML, so no put here
                                    // overwrites another.
                                    map.put(node.getNodeName(),node.getNodeValue()) ;
                                }
                                list.add(map) ;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Fills bean from the first item under result of a broker-settings response. It does not log
     * the body and has no return value.
     */
    public static void parseMQTT(byte[] bytes, MQTTBean bean)
    {
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bytes));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        //获取result节点
        NodeList bodyNode = root.getElementsByTagName("result");
        // When result or item is absent, bean is left untouched.
        if(bodyNode != null)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                //获取item节点
                NodeList itemListNode = selectResultNode.getElementsByTagName("item");
                if (itemListNode != null) {
                    Element itemNode = (Element) itemListNode.item(0);

                    if (itemNode != null) {

                        // getAttribute returns "" for an absent attribute, so every field here is
                        // overwritten, with empty strings where an attribute is absent. This
                        // differs from the getAttributeNode pattern used by the other parsers.
                        bean.setToken(itemNode.getAttribute("token"));
                        bean.setServerAddr(itemNode.getAttribute("serverAddr"));
                        bean.setUser(itemNode.getAttribute("user"));
                        // The pass attribute is stored through setPwd.
                        bean.setPwd(itemNode.getAttribute("pass"));
                        // keepAlive is passed on as text and not converted to a number.
                        bean.setKeepAlive(itemNode.getAttribute("keepAlive"));
                        bean.setStatusTopic(itemNode.getAttribute("statusTopic"));
                    }
                }
            }
        }
    }

    /**
     * Reads a device message. Root attributes go into devOthersParams. If a body element is
     * present, the first device element's attributes are merged in, the caller's sdevIp is
     * recorded and the device is marked online. Without a body, only sn and random are taken from
     * the first message element. Returns 0 for any well-formed input.
     */
    public static int parseDevice(byte[] bin, SmartDevice smartDevice,String sdevIp)
    {
        LogUtil.e("sdkparser:parseDevice", new String(bin));
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }

        Document document = null;
        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bin));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        // Every root attribute, not only known ones, is copied into the map.
        if(root.hasAttributes())
        {
            // get all attrs
            NamedNodeMap attrs = root.getAttributes();

            // loop all attrs
            for (int i = 0; i < attrs.getLength(); i++)
            {
                Node attr = attrs.item(i);
                smartDevice.devOthersParams.put(attr.getNodeName(),attr.getNodeValue());
                // The root sn fills devSerial directly. A serial entry in the map can replace it
                // further down.
                if(StringUtils.isEquals(attr.getNodeName(), "sn"))
                {
                    smartDevice.devSerial = attr.getNodeValue();
                }
            }
        }

        //获取body节点
        NodeList bodyNode = root.getElementsByTagName("body");
        // The branch is chosen by whether any body element exists at any depth, not by a message
        // type attribute.
        if(bodyNode.getLength() > 0)
        {
            Element selectResultNode = (Element)bodyNode.item(0);
            if(selectResultNode != null)
            {
                NodeList deviceListNode = selectResultNode.getElementsByTagName("device");
                if(deviceListNode != null)
                {
                    // Only the first device element under body is read.
                    Element detailNode = (Element)deviceListNode.item(0);

                    if(detailNode != null && detailNode.hasAttributes())
                    {
                        // get all attrs
                        NamedNodeMap attrs = detailNode.getAttributes();

                        // loop all attrs
                        for (int i = 0; i < attrs.getLength(); i++)
                        {
                            // Runs after the root loop, so a device attribute with the same name
                            // as a root attribute replaces the root value in the map.
                            Node attr = attrs.item(i);
                            smartDevice.devOthersParams.put(attr.getNodeName(),attr.getNodeValue());
                        }
                    }

                    // These three assignments run whenever body exists, even with no device
                    // element. sdevIp also replaces any ipaddr attribute sent in the XML.
                    smartDevice.devOthersParams.put("ipaddr",sdevIp);
                    smartDevice.devIPAddress = sdevIp;
                    smartDevice.onLine = 1;

                    // name can come from either the root or the device element, whichever was put
                    // last.
                    if(smartDevice.devOthersParams.get("name") != null) {
                        smartDevice.devName = CharTools.Utf8URLdecode(smartDevice.devOthersParams.get("name").toString());
                    }

                    // If both sn and serial are present, serial wins. Example: root sn="A" and
                    // device serial="B" leave devSerial "B".
                    if(smartDevice.devOthersParams.get("serial") != null) {
                        smartDevice.devSerial = smartDevice.devOthersParams.get("serial").toString();
                    }

                    if(smartDevice.devOthersParams.get("port") != null) {
                        // A non-numeric port throws NumberFormatException. apc_type below fails
                        // the same way.
                        smartDevice.devServicePort = Integer.parseInt(smartDevice.devOthersParams.get("port").toString());
                    }

                    if(smartDevice.devOthersParams.get("apc_type") != null) {
                        // apc_type fills devType; devSubType is not touched in this method.
                        smartDevice.devType = Integer.parseInt(smartDevice.devOthersParams.get("apc_type").toString());
                    }

                    if(smartDevice.devOthersParams.get("brand") != null) {
                        smartDevice.devBrand = smartDevice.devOthersParams.get("brand").toString();
                    }
                }
            }
        }
        else
        {
            //获取message节点
            NodeList messageNode = root.getElementsByTagName("message");
            if(messageNode != null)
            {
                Element messageElement = (Element)messageNode.item(0);
                if(messageElement != null)
                {
                    // getAttribute gives "" when these attributes are absent, so a message without
                    // sn overwrites a serial taken from the root sn.
                    smartDevice.devSerial = messageElement.getAttribute("sn");
                    smartDevice.devRandom = messageElement.getAttribute("random");

                }
            }

        }

        // Both branches return 0.
        return 0 ;
    }

    /**
     * Returns the first status code it finds, in order: the root errCode, the root result, then
     * the body element's result attribute, then an error code element. It falls back to 0. Unlike
     * parseDeviceList, it returns a value of 0 found in errCode at once.
     */
    public static int parseResultCode(byte[] bin)
    {
        LogUtil.e("sdkparser:parseResultCode", new String(bin));
        DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
        try
        {
            //禁止DOCTYPE, 防止外部实体注入
            factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        DocumentBuilder documentBuilder = null;
        try
        {
            documentBuilder = factoryFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document document = null;

        try
        {
            document = documentBuilder
                    .parse(new ByteArrayInputStream(bin));
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Element root = document.getDocumentElement();

        String resultIcode = root.getAttribute("errCode");
        // Any non-empty errCode is returned, including "0". errCode="0" with result="7" returns 0
        // here, while parseDeviceList would return 7 for the same root.
        if(resultIcode != null && !resultIcode.equals(""))
            return Integer.parseInt(resultIcode);

        resultIcode = root.getAttribute("result");
        // Reached only when errCode is absent or empty. A non-numeric value throws
        // NumberFormatException.
        if(resultIcode != null && !resultIcode.equals(""))
            return Integer.parseInt(resultIcode);

        //获取body节点
        NodeList bodyNode = root.getElementsByTagName("body");
        if(bodyNode != null) {
            Element bodyElement = (Element)bodyNode.item(0);

            Boolean bError = false;
            String bodyType = bodyElement.getAttribute("type");
            // The flag only decides whether the code element below is looked at. The body's result
            // attribute is still checked first.
            if( bodyType.equals("ERROR")) {
                bError = true;
            }

            String strResultCode = bodyElement.getAttribute("result");
            // A result attribute on body wins over any code element, whatever the body type.
            if( strResultCode != null && !strResultCode.equals(""))
                return Integer.parseInt(strResultCode);

            //获取code节点
            NodeList messageNode = bodyElement.getElementsByTagName("code");
            if(bError && messageNode != null)
            {
                Element codeElement = (Element)messageNode.item(0);
                String codeValue = codeElement.getNodeValue();
                if (codeValue != null)
                    return Integer.parseInt(codeValue);
            }

            //获取result节点
            NodeList resultNode = bodyElement.getElementsByTagName("result");
            Element resultNodeElement = (Element)resultNode.item(0);
            String value = resultNodeElement.getNodeValue();
            if(value.equals("1")) {

            }
        }

        // Reached when none of the checks above produced a code.
        return 0;
    }
}
