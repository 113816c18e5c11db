/*
 * Loads pricing for the appointment whose id arrives in the "getId" extra, collects contact, date,
 * time, payment type and points to spend, then asks the server for WeChat payment parameters and
 * launches WeChat Pay. onCreate binds the views, prefills the contact from preferences and posts
 * to the appointment-entry endpoint; httpRequestDidFinish stores the parsed PaymentInfo and shows
 * price and available points. The submit tap needs that data, converts the price minus points to
 * cents and posts to the prepay endpoint. Its response fills a PayReq, saves the order details to
 * preferences and hands the request to WeChat. Both requests reuse the params map, cleared before
 * each post.
 */
package com.ixraria.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixraria.R;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.views.LoadingDialogCancelListener;
import com.ixraria.model.AppointmentInfo;
import com.ixraria.model.ContactInfo;
import com.ixraria.model.PaymentInfo;
import com.ixraria.model.WechatPayParams;
import com.ixraria.wxapi.util.WXUtil;

import java.util.HashMap;

import jsy.mk.cache.AppPreferences;
import jsy.mk.util.AppUtils;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;
import jsy.mk.util.SystemUtils;
import jsy.mk.custom.widget.CustomRadioButton;
import jsy.mk.custom.widget.CustomRadioGroup;

public final class BookingServiceActivity extends BaseActivity implements TextWatcher, View.OnClickListener, HttpRequestListener, LoadingDialogCancelListener {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen is alive.
	 */
	public static BookingServiceActivity instance = null;
	/**
	 * Payment type chooser, rebuilt on every tap of payTypeView and dismissed by its btn_cancel
	 * button.
	 */
	AlertDialog dialog;
	private DatePicker datePicker;
	/**
	 * Stays null until the appointment-entry response parses; submit refuses without it and the
	 * points cap in onTextChanged is skipped.
	 */
	private PaymentInfo appointmentData;
	private EditText pointsEdit;
	private EditText phoneEdit;
	private AlertDialog pickerDialog;
	private EditText nameEdit;
	private TextView priceView;
	private TextView balanceView;
	TextView payTypeView;
	private TextView dateView;
	private TextView timeView;
	private TimePicker timePicker;
	private TextView noteView;
	private String appointmentId;
	private HashMap<String, Object> params;
	private HttpRequest requestSender;
	/**
	 * Created only when a valid prepay response arrives; getPrepayIdTaskBack writes into it
	 * without creating it.
	 */
	private com.tencent.mm.opensdk.modelpay.PayReq payRequest;
	private final com.tencent.mm.opensdk.openapi.IWXAPI wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
	private String content;
	
	/**
	 * params is allocated here so it already exists when onCreate clears and fills it.
	 */
	public BookingServiceActivity(){
		params = new HashMap<String, Object>();
	}
	
	/** {@inheritDoc} */
	@Override
    public final void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View view = com.ixraria.base.ui.AppUtils.getInflaterView(this, R.layout.appointment);
        setContentView(view);
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // Without the "getId" extra the activity finishes at once and no view is bound.
        if(bundle != null && bundle.containsKey("getId")){
        	appointmentId = bundle.getString("getId");
        	content = bundle.getString("content");
        	pointsEdit = (EditText) view.findViewById(R.id.pointsEdit);
        	pointsEdit.addTextChangedListener(this);
        	balanceView = (TextView) view.findViewById(R.id.balanceView);
        	priceView = (TextView) view.findViewById(R.id.priceView);
        	payTypeView = (TextView) view.findViewById(R.id.payTypeView);
        	// The tag is the payment type index; it is later parsed as an integer into
        	// appointmentSex, with 0 as the starting value.
        	payTypeView.setTag(0);
        	payTypeView.setOnClickListener(this);
            phoneEdit = (EditText) view.findViewById(R.id.mobileEdit);
            nameEdit = (EditText) view.findViewById(R.id.contactEdit);
            dateView = (TextView) view.findViewById(R.id.dateView);
            dateView.setOnClickListener(this);
            timeView = (TextView) view.findViewById(R.id.timeView);
            timeView.setOnClickListener(this);
            timeView.setText("" + AppUtils.timestamp2TimeSimple(System.currentTimeMillis()));
            // Keeps the part before the first space and turns '-' into '/', giving the
            // year/month/day form that showPicker splits on '/' and the order record turns back
            // into dashes.
            final String now = AppUtils.timestamp2Time(System.currentTimeMillis()).split(" ")[0].replaceAll("-", "/");
            dateView.setText(now);
            noteView = (TextView) view.findViewById(R.id.usageView);
            noteView.setText(content);
            view.findViewById(R.id.submitView).setOnClickListener(this);
            view.findViewById(R.id.backView).setOnClickListener(this);
            // Restores the contact saved at the last submit; the login phone is used only if the
            // phone field is still empty afterwards.
            final String lastContact = AppPreferences.getLastAppointment();
    		if(StringUtil.isNotEmpty(lastContact)){
    			final ContactInfo c = new ContactInfo(lastContact);
	        	nameEdit.setText(StringUtil.isNotEmpty(c.contact) ? c.contact : "");
	            phoneEdit.setText(StringUtil.isNotEmpty(c.mobile) ? c.mobile : "");
    		}
    		if(StringUtil.isEmpty(phoneEdit.getText().toString()) && StringUtil.isNotEmpty(AppPreferences.getLoginPhone())){
    			phoneEdit.setText(AppPreferences.getLoginPhone());
    		}
    		if(requestSender == null){
    			requestSender = new HttpPostRequest(this);
    		}
    		// With no network nothing is requested, so appointmentData stays null and submit shows
    		// data_get_failure.
    		if(StringUtil.isNetConnect(this)){
	    		params.clear();
	    		params.put("get_id", appointmentId);
	    		log("mGetId=" + appointmentId);
	    		showLoading(this);
	            requestSender.post(this, "https://www.shop.example/Home/Coupon/appointment_enter", params);
    		}
        }
        else{
        	finish();
        }
    }
	
	/**
	 * 
	 * 计算消费费用
	 * 
	 */
	private int calculateFee(){
		// Result is in cents: payTotal minus points divided by the ratio preference, e.g. total
		// "100.00", 50 points and ratio "10" give 100 − 5 = 95.0, returned as 9500. An unparsable
		// points entry or ratio is caught and leaves the price unreduced.
		double price = Double.parseDouble(appointmentData.payTotal);
		int points = 0;
		try {
			final String str = pointsEdit.getText().toString();
			if(StringUtil.isNotEmpty(str)){
				points = Integer.parseInt(str);
				price -= points / Double.parseDouble(AppPreferences.getRatio());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rounds to the nearest cent, so 95.004 yuan becomes 9500.
		return (int) Math.round(price * 100d);
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void onPause() {
		super.onPause();
		// Hides any loading dialog when the screen loses the foreground, including the one shown
		// just before WeChat Pay opens.
		hideLoading();
		log("onPause");
	}
	
	@Override
	protected final void onResume() {
		super.onResume();
		// Puts focus on the note view rather than on an input field.
		SystemUtils.getViewFocus(noteView);
	}
	
	/** {@inheritDoc} */
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if(instance != null){
			instance = null;
		}
	}
	/** {@inheritDoc} */
	@Override
	public final void finish() {
		// Every exit reports RESULT_OK, including back, a missing extra and a failed load.
		setResult(RESULT_OK);
		super.finish();
	}
	/** {@inheritDoc} */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	/** {@inheritDoc} */
	@Override
	public final void onTextChanged(CharSequence str, int start, int before, int count) {
		// Caps the points entry at availablePoints by dropping the last typed character, e.g. with
		// 120 available, typing "125" leaves "12". The setText call fires this method again, which
		// re-checks the shorter value.
		String s = str.toString();
		if(appointmentData != null && !StringUtil.isEmpty(appointmentData.availablePoints)){
			int p = Integer.parseInt(appointmentData.availablePoints);
			// An availablePoints of 0 turns the cap off.
			if(!StringUtil.isEmpty(s) && p != 0){
				int i = Integer.parseInt(s);
            	if(i > p){
            		String f = pointsEdit.getText().toString();
            		f = f.substring(0, f.length() - 1);
            		pointsEdit.setText(f);
                    // setText resets the caret, so it is moved back to the end.
                    pointsEdit.setSelection(pointsEdit.getText().toString().length());
            	}
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void afterTextChanged(Editable s) {
	}
	
	private void showPicker(final boolean isTimePicker){
		// Remembered so the shared doneView handler knows which picker to read.
		timeMode = isTimePicker;
		// Only one picker dialog exists at a time; an earlier one is dismissed first.
		if(pickerDialog != null){
			pickerDialog.dismiss();
			pickerDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View pickerView = com.ixraria.base.ui.AppUtils.getInflaterView(this, R.layout.date_picker_dialog);
        builder.setView(pickerView);
        datePicker = (DatePicker) pickerView.findViewById(R.id.datePicker);
        datePicker.setSpinnersShown(true);
        datePicker.setCalendarViewShown(false);
        final String[] str = dateView.getText().toString().split("/");
        if(StringUtil.isNotEmpty(str) && str.length == 3){
        	int year = Integer.parseInt(str[0]);
        	// DatePicker months are zero-based, while the shown text is one-based.
        	int month = Integer.parseInt(str[1]) - 1;
        	int day = Integer.parseInt(str[2]);
        	datePicker.updateDate(year, month, day);
        }
        // One layout holds both pickers; the unused one is hidden.
        if(isTimePicker){
        	datePicker.setVisibility(View.GONE);
        }
        timePicker = (TimePicker) pickerView.findViewById(R.id.timePicker);
        final String timerStr = timeView.getText().toString();
        if(StringUtil.isNotEmpty(timerStr)){
        	final String str1 = timerStr.split(":")[0];
        	int hour = StringUtil.isNotEmpty(str1) ? Integer.parseInt(str1) : 0;
            // Hour and minute are applied only when the hour is above 0, so a time like "0:30"
            // leaves the picker at its default.
            if(hour > 0){
            	timePicker.setCurrentHour(hour);
            	final String str2 = timerStr.split(":")[1];
                int minute = StringUtil.isNotEmpty(str2) ? Integer.parseInt(str2) : 0;
                timePicker.setCurrentMinute(minute);
            }
        }
        if(!isTimePicker){
        	timePicker.setVisibility(View.GONE);
        }
        pickerView.findViewById(R.id.cancelView).setOnClickListener(this);
        pickerView.findViewById(R.id.doneView).setOnClickListener(this);
        pickerDialog = builder.create();
        pickerDialog.show();
	}
	
	private boolean timeMode = false;
	
	/** {@inheritDoc} */
	@Override
	public final void onClick(final View v) {
		// Two options are added, WeChat at index 0 and POS at index 1, each with its index as id;
		// the one whose title matches the current text starts checked.
		if(payTypeView == v){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = com.ixraria.base.ui.AppUtils.getInflaterView(this, R.layout.payment_select);
			builder.setView(view);
			builder.setCancelable(false);
			dialog = builder.create();
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			CustomRadioGroup group = (CustomRadioGroup) view.findViewById(R.id.checked_group);
			for (int i = 0; i < 2; i ++) {
				String s = i == 0 ? getString(R.string.pay_type_wechat) : getString(R.string.pay_type_pos);
                CustomRadioButton item = com.ixraria.base.ui.AppUtils.getRadioButton(this);
                item.setTitle(s);
                item.setId(i);
                if(s.equals(payTypeView.getText().toString())){
                	item.setChecked(true);
                }
                group.addView(item);
            }
			group.setOnCheckedChangeListener(new BookingServiceCheckedListener(this));
			// The dialog was just created and is not showing, so this shows it.
			if(dialog.isShowing()){
	            dialog.dismiss();
	        }
	        else{
	            dialog.show();
	        }
		}
		else if(v == timeView){
			showPicker(true);
		}
		else if(v == dateView){
			showPicker(false);
		}
		else{
			switch(v.getId()){
	        	case R.id.backView:
	                finish();
	        		break;
	        	case R.id.submitView:
	        		params.clear();
					// Checks in order: contact name, phone, loaded appointment data, then network;
					// only when all pass is the prepay request sent.
					if(StringUtil.isEmpty(nameEdit.getText().toString())){
				        toast(R.string.need_contact, true);
				        SystemUtils.getViewFocus(nameEdit);
	        		}
					else if(StringUtil.isEmpty(phoneEdit.getText().toString())){
				        toast(R.string.need_mobile, true);
	        			SystemUtils.getViewFocus(phoneEdit);
	        		}
	        		else if(appointmentData == null){
	        			toast(R.string.data_get_failure, false);
	        		}
	        		else if(StringUtil.isNetConnect(this)){
	        				// Fee in cents from calculateFee; the body is the content text taken
	        				// from the intent.
	        				final int fee = calculateFee();
	        				log("fee=" + fee);
	            			params.put("body", content);
	            			params.put("total_fee", fee);
	            			showLoading(this);
	            			requestSender.post(this, "https://www.shop.example/Home/Pay/WxPayGetTurnuppayment", params);
	            	}
					// Runs after the checks whatever their outcome, so the contact is saved on
					// every submit tap, even when a field is empty.
					ContactInfo contactInfo = new ContactInfo();
					contactInfo.contact = nameEdit.getText().toString();
					contactInfo.mobile = phoneEdit.getText().toString();
					AppPreferences.putLastAppointment(contactInfo.toString());
	        		break;
	        	case R.id.btn_cancel:
	            	dialog.dismiss();
	            	break;
	            case R.id.cancelView:
	            	pickerDialog.dismiss();
	            	break;
	            case R.id.doneView:
	            	// Time becomes H:MM with only the minute padded, e.g. 9:05; a date becomes
	            	// year/month/day with month shifted to one-based and no padding, e.g. a May 3
	            	// pick gives year/5/3.
	            	StringBuffer buffer = new StringBuffer();
	            	if(timeMode){
	                	buffer.append(timePicker.getCurrentHour());
	                	buffer.append(":");
	                	int min = timePicker.getCurrentMinute();
	                	if(min < 10){
	                		buffer.append("0");
	                	}
	                	buffer.append(min);
	                	timeView.setText(buffer);
	            	}
	            	else{
	            		buffer.append(datePicker.getYear()).append("/");
	                	buffer.append(datePicker.getMonth() + 1).append("/");
	                	buffer.append(datePicker.getDayOfMonth());
	                    dateView.setText(buffer);
	            	}
	            	pickerDialog.dismiss();
	            	break;
	            default:
	                break;
	        }
		}
    }
	
	/** {@inheritDoc} */
	@Override
    public final void httpRequestDidFinish(HttpRequest request, String requestUrl, String responseData){
    	hideLoading();
    	log("responseData=" + responseData);
    	if(StringUtil.isNotEmpty(responseData)){
    		// Responses are told apart by the request URL.
    		if(requestUrl.equals("https://www.shop.example/Home/Coupon/appointment_enter")){
    			appointmentData = PaymentInfo.getInstance(responseData);
    			// The price is shown only when status is 1 and presentEnough is 1; anything else
    			// toasts and closes the screen.
    			if(appointmentData != null && appointmentData.mStatus == 1 && appointmentData.presentEnough == 1){
    				priceView.setText(appointmentData.payTotal + getString(R.string.yuan));
    				balanceView.setText(getString(R.string.available_points) + appointmentData.availablePoints + ")");
    			}
    			else{
	            	toast(R.string.data_get_failure, false);
	            	finish();
    			}
    			if(appointmentData != null){
    				log("AppointmentData=" + appointmentData.mMessage + "," + appointmentData.mStatus);
    			}
    		}
    		else if("https://www.shop.example/Home/Pay/WxPayGetTurnuppayment".equals(requestUrl)){
    			WechatPayParams turnUpPayment = WechatPayParams.getInstance(responseData);
    			// Needs both a prepayId and a partnerId; otherwise the screen shows a failure and
    			// closes.
    			if(!StringUtil.isEmpty(turnUpPayment) && !StringUtil.isEmpty(turnUpPayment.prepayId) && !StringUtil.isEmpty(turnUpPayment.partnerId)){
    				// Shown without a cancel listener; onPause hides it once WeChat takes the
    				// foreground.
    				showLoading(null);
    				log("turnUpPayment=" + turnUpPayment.toString());
		    			payRequest = new com.tencent.mm.opensdk.modelpay.PayReq();
		    	        wxApi.registerApp("YOUR_WECHAT_APP_ID");
		    	        // app id, partner id, prepay id, package, nonce, timestamp, sign
		    			payRequest.appId = "YOUR_WECHAT_APP_ID";
		    			payRequest.partnerId = turnUpPayment.partnerId;
		    			payRequest.prepayId = turnUpPayment.prepayId;
		    			payRequest.packageValue = "Sign=WXPay";
		    			payRequest.nonceStr = turnUpPayment.nonceStr;
		    			payRequest.timeStamp = turnUpPayment.timestamp;
		    			payRequest.sign = turnUpPayment.sign;
		    			final String outTradeNo = turnUpPayment.outTradeNo;
						// The order record is stored before sendReq, so it is already saved when
						// payment leaves this screen.
						AppointmentInfo orderParams = new AppointmentInfo();
						orderParams.userId = appointmentId;
						final String str = pointsEdit.getText().toString();
						if(StringUtil.isNotEmpty(str)){
							orderParams.usePoints = Integer.parseInt(str);
						}
						orderParams.appointmentName = nameEdit.getText().toString();
						try {
							// A tag that fails to parse falls back to 0.
							orderParams.appointmentSex = Integer.parseInt(payTypeView.getTag().toString());
						} catch (Exception e) {
							orderParams.appointmentSex = 0;
						}
						orderParams.appointmentPhone = phoneEdit.getText().toString();
						// Joins date and time with dashes and adds seconds, e.g. "year/5/3" and
						// "9:05" give "year-5-3 9:05:00".
						orderParams.appointmentTime = new StringBuffer().append(dateView.getText().toString().replaceAll("/", "-")).append(" ").append(timeView.getText().toString()).append(":00").toString();
						orderParams.outTradeNo = outTradeNo;
						log("saveOrderParams=" + orderParams.toString());
						AppPreferences.putOrderParam(orderParams.toString());
		    			wxApi.sendReq(payRequest);
    			}
    			else{
	            	toast(R.string.data_get_failure, false);
	            	finish();
    			}
    		}
    	}
    	else{
    		// The loading dialog was already hidden above; an empty response only logs.
    		log("response is empty");
    	}
    }
    
	private void log(Object s){
    	// Concatenating with "" turns a null argument into the text "null" instead of failing.
    	LogUtils.debug(getClass(), "" + s);
    }
	
	/** {@inheritDoc} */
	@Override
    public final void onCancelLoadingDialog(){
		// Only hides the dialog; nothing here cancels the pending request.
		hideLoading();
    }

	/** {@inheritDoc} */
	@Override
	public final void httpRequestDidFail(HttpRequest request, String requestUrl) {
		// No message is shown; after a failed first request appointmentData stays null and submit
		// reports data_get_failure.
		hideLoading();
	}

	/**
	 * Fills the existing payRequest with a locally made nonce and timestamp and sends it to
	 * WeChat. The signature is computed last, from the fields already set, so those assignments
	 * must come before genAppSign. It relies on payRequest having been created by a valid prepay
	 * response, since it does not create one itself.
	 */
	public final void getPrepayIdTaskBack(String prepayId) {
		// app id, partner id, prepay id, package, nonce, timestamp, sign
		payRequest.appId = "YOUR_WECHAT_APP_ID";
		payRequest.partnerId = "YOUR_WECHAT_PARTNER_ID";
		payRequest.prepayId = prepayId;
		payRequest.packageValue = "Sign=WXPay";
		payRequest.nonceStr = WXUtil.genNonceStr();
		payRequest.timeStamp = WXUtil.genTimeStamp();
		payRequest.sign = WXUtil.genAppSign(payRequest);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.sendReq(payRequest);
		
	}
}
