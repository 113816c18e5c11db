/*
 * Static helpers for a WeChat payment request: random nonce and trade numbers, a timestamp in
 * seconds, signatures, XML building and pull-parser readers for the reply. A signature joins
 * name=value pairs with &, appends key=, hashes the result with DigestUtil and upper-cases it.
 * genProductArgs ties these together: it lists the order fields, signs them with genPackageSign,
 * appends the sign and serialises everything with toXml.
 */
package com.ixraria.wxapi.util;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.security.SecureRandom;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public final class WXUtil {
	
	private static void logDebug(Object obj){
		Log.d("WXUtil", obj+"");
	}
	
	/**
	 * Returns the text of the first prepay_id element anywhere in the document, or null if there
	 * is none or parsing fails.
	 */
	public static String decodePrepayid(String xmlStr) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// getName is null for non-tag events, but it is only used under START_TAG, so the
				// null is never dereferenced.
				String key = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (!"xml".equals(key)) {
						if (key.equals("prepay_id")) {
							return parser.nextText();
						}
					}
					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Maps each element name except the root xml to its text; a repeated name keeps its last
	 * value. nextText throws on an element with child elements, which makes the whole call return
	 * null.
	 */
	public static Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String name=parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:

					if (!"xml".equals(name)) {
						xml.put(name, parser.nextText());
					}
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The six fields are added in alphabetical order of name, giving a string such as
	 * appid=a&noncestr=n&package=p&partnerid=m&prepayid=x&timestamp=t&key= followed by the key.
	 */
	public static String genAppSign(PayReq req) {
		
		
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		
		StringBuilder sb = new StringBuilder();
		
        for (NameValuePair name : signParams) {
        	
            sb.append(name.getName());
            sb.append('=');
            sb.append(name.getValue());
            sb.append('&');
        }
        sb.append("key=").append("YOUR_API_KEY");
        
        String appSign = DigestUtil.getMessageDigest(sb.toString().getBytes()).toUpperCase(Locale.getDefault());
		
		logDebug("appSign="+appSign);
        return appSign;
    }
	
	/**
	 * A random long is written as decimal text and digested, so the result has the digest's fixed
	 * length, not the number's.
	 */
	public static String genNonceStr() {
		SecureRandom random = new SecureRandom();
		return DigestUtil.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
	}
	
	public static String genOutTradeNo() {
		SecureRandom random = new SecureRandom();
		return DigestUtil.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
	}
	
	/**
	 * Pairs are joined in list order with no sorting, so the signature depends on that order.
	 * genProductArgs adds its fields alphabetically.
	 */
	public static String genPackageSign(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();
		
		int i = 0;
		
		for(; i < params.size(); ++i){
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		
		sb.append("key=").append("YOUR_API_KEY");
		String packageSign = DigestUtil.getMessageDigest(sb.toString().getBytes()).toUpperCase(Locale.getDefault());
		
		logDebug("packageSign="+packageSign);
		return packageSign;
	}

	public static String genProductArgs(String desc, int totalFee) {
		
		StringBuffer xml = new StringBuffer();
		
		logDebug("totalFee=" + totalFee);
		
		try {
			String	nonceStr = genNonceStr();
			
			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WX_APP_ID"));
			packageParams.add(new BasicNameValuePair("body", desc));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://test.shop.example/example/notify.php"));
			packageParams.add(new BasicNameValuePair("out_trade_no", genOutTradeNo()));
			packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee", String.valueOf(totalFee)));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			
			// The signature is computed before the sign pair is added, so it covers only the nine
			// fields above.
			String sign = genPackageSign(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));
			
			String xmlstring =toXml(packageParams);
			// Re-decodes the platform-default bytes as ISO-8859-1. ASCII-only text comes back
			// unchanged, while each byte of a non-ASCII character in desc becomes its own char.
			// Any exception returns null.
			return new String(xmlstring.getBytes(), "ISO8859-1");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	
	/**
	 * Unix time in whole seconds, e.g. 1700000000123 ms gives "1700000000".
	 */
	public static String genTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}


	/**
	 * Names and values are written as they are, with no escaping. For example [appid=x, sign=Y]
	 * gives <xml><appid>x</appid><sign>Y</sign></xml>.
	 */
	public static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		logDebug("toXml=" + sb.toString());
		return sb.toString();
	}

}
