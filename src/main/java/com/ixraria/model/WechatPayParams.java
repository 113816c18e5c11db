/*
 * Reads WeChat Pay prepay parameters from a JSON response string into public fields and renders a
 * subset of them as a readable key=value string. getInstance passes the string to the private
 * constructor and returns null if it throws.
 */
package com.ixraria.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatPayParams extends BaseResponse
{
    // 商户id
    public String partnerId;
    
    // 随机串
    public String nonceStr;
    
    // 时间戳
    public String timestamp;
    
    // 预支付id
    public String prepayId;
    
    // 签名
    public String sign;
    
    // 商户订单号
    public String outTradeNo;
    
    private WechatPayParams(String jsonstr) throws JSONException
    {
        super(jsonstr);
    }
    
    /**
     * Returns null on any construction failure, so callers must check before reading the fields.
     */
    public static WechatPayParams getInstance(String jsonstr)
    {
        WechatPayParams payinfo = null;
        try
        {
            payinfo = new WechatPayParams(jsonstr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return payinfo;
    }
    
    @Override
    public final void parseJSON(JSONObject jsonObject)
    {
        try
        {
            if(jsonObject.has("out_trade_no"))
            {
                outTradeNo = jsonObject.getString("out_trade_no");
            }
        	if (jsonObject.has("sign"))
            {
                sign = jsonObject.getString("sign");
            }
        	if (jsonObject.has("timestamp"))
            {
                timestamp = jsonObject.getString("timestamp");
            }
            // The JSON keys are all lowercase ("prepayid", "partnerid", "noncestr") while the
            // fields are camelCase. A JSONException on an earlier key, such as "sign", skips the
            // rest.
            if (jsonObject.has("prepayid"))
            {
                prepayId = jsonObject.getString("prepayid");
            }
            if (jsonObject.has("partnerid"))
            {
                partnerId = jsonObject.getString("partnerid");
            }
            if (jsonObject.has("noncestr"))
            {
                nonceStr = jsonObject.getString("noncestr");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final String toString()
    {
        // The output lists nonceStr, partnerId, prepayId, timestamp and sign in that order, for
        // example "mNoncestr=abc,mPartnerid=123,...". outTradeNo is not included, and an unset
        // field prints as "null".
        final StringBuffer paramsBuffer = new StringBuffer();
        paramsBuffer.append("mNoncestr=" + nonceStr)
                    .append(",mPartnerid=" + partnerId)
                    .append(",mPrepayid=" + prepayId)
                    .append(",mTimestamp=" + timestamp)
                    .append(",mSign=" + sign);
        
        return paramsBuffer.toString();
    }
}
