/*
 * Shows a coupon ready to redeem. It reads the MemberCoupon from the couponQRCode extra, fills in
 * the name, validity, rule and top image, and draws a QR code of the coupon's get_id and the
 * points to spend. A POST for the user's available points runs behind a loading dialog, and its
 * reply sets availablePoints, which CouponAmountWatcher checks typed values against. The toggle
 * turns points input on or off, and each change redraws the QR code. Without the extra, or with an
 * empty coupon, the activity finishes at once.
 */
package com.ixraria.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraria.R;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.base.ui.QrCodeEncoder;
import com.ixraria.base.views.LoadingDialog;
import com.ixraria.base.views.LoadingDialogCancelListener;
import com.ixraria.model.TabManager;
import com.ixraria.coupon.MemberCoupon;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.CouponTopImageView;
import jsy.mk.util.DensityUtil;
import jsy.mk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 立即消费优惠券
 */
public class CouponImmediatelyActivity extends BaseActivity implements
		View.OnClickListener, HttpRequestListener, LoadingDialogCancelListener {

	private ImageView closeButton;
	private CouponTopImageView topImageView;
	private ImageView qrCodeView;
	private TextView nameView;
	private TextView ruleView;
	private TextView validTimeView;
	/** 可用积分是否启用 **/
	private boolean pointsEnabled = false;
	private ImageView pointsToggleButton;
	private TextView pointsView;
	private EditText pointsInput;
	/**
	 * Written by CouponAmountWatcher; shows the cash value of the typed points.
	 */
	TextView amountView;
	/**
	 * Upper limit for typed points. It stays 0 until the points request succeeds, so any positive
	 * input is rejected until then.
	 */
	int availablePoints = 0;
	/**
	 * Last accepted points value, kept as text and appended as-is to the QR payload while the
	 * toggle is on.
	 */
	String pointsToUse = "0";
	private HttpRequest requestClient;
	private LoadingDialog loadingDialog;
	private MemberCoupon couponInfo;

	/**
	 * The payload is get_id, "&", then points: get_id 17 with 250 points encodes 17&250. The image
	 * size is 182 dp converted to pixels.
	 */
	final void generateQrCode(String points) {
		try {
			QrCodeEncoder codeEncoder = new QrCodeEncoder(
					DensityUtil.dip2px(this, 182));
			StringBuffer contents = new StringBuffer();
			contents.append(couponInfo.getGet_id()).append("&").append(points);
			Bitmap bitmap = codeEncoder.encodeAsBitmap(contents.toString());
			if (bitmap != null) {
				qrCodeView.setImageBitmap(bitmap);
			}
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
			qrCodeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String errorString) {
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String responseString) {
		onCancelLoadingDialog();
		// Only the points request is handled. A reply without available_points throws
		// JSONException, which is logged, and the label keeps its old text.
		if (url.contains("https://www.shop-app.example/Home/User/points")) {
			if (responseString != null) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					String points = jsonObject.getString("available_points");
					if (StringUtil.isNotEmpty(points)) {
						availablePoints = Integer.valueOf(points);
						pointsView.setText(getString(R.string.available_points)
								+ availablePoints
								+ getString(R.string.points_unit));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.coupon_close_button:
			finish();
			break;
		case R.id.points_toggle_button:
			ImageView imageView = (ImageView) view;
			// Turning points off encodes 0 but keeps pointsToUse, so turning them back on restores
			// the last accepted value in the QR code.
			if (pointsEnabled) {
				imageView.setScaleType(ImageView.ScaleType.FIT_START);
				imageView.setImageResource(R.drawable.slide_off);
				pointsInput.setEnabled(false);
				generateQrCode("0");
				amountView.setTextColor(getResources().getColor(
						R.color.text_disable_color));
				pointsEnabled = false;
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_END);
				imageView.setImageResource(R.drawable.slide_on);
				pointsInput.setEnabled(true);
				amountView.setTextColor(getResources().getColor(
						R.color.text_update_color));
				generateQrCode(pointsToUse);
				pointsEnabled = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_consume_layout);
		RelativeLayout couponSizeLayout = (RelativeLayout) findViewById(R.id.coupon_size_layout);
		FrameLayout.LayoutParams couponSizeLayoutParams = (FrameLayout.LayoutParams) couponSizeLayout
				.getLayoutParams();
		// Stretches the coupon card to the stored screen width.
		int screenWidthSize = AppPreferences.getScreenWidth();
		couponSizeLayoutParams.width = screenWidthSize;
		couponSizeLayout.setLayoutParams(couponSizeLayoutParams);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("couponQRCode")) {
			couponInfo = (MemberCoupon) extras.getSerializable("couponQRCode");
			if (StringUtil.isEmpty(couponInfo)) {
				finish();
				return;
			}
			loadingDialog = new LoadingDialog(this,
					R.style.UpdateVersionDialog, this);

			closeButton = (ImageView) findViewById(R.id.coupon_close_button);
			topImageView = (CouponTopImageView) findViewById(R.id.coupon_top_image);
			qrCodeView = (ImageView) findViewById(R.id.coupon_qr_code);
			nameView = (TextView) findViewById(R.id.coupon_name);
			validTimeView = (TextView) findViewById(R.id.coupon_valid_time);
			ruleView = (TextView) findViewById(R.id.coupon_use_rule);
			pointsToggleButton = (ImageView) findViewById(R.id.points_toggle_button);

			pointsInput = (EditText) findViewById(R.id.points_input);
			amountView = (TextView) findViewById(R.id.coupon_amount);
			pointsView = (TextView) findViewById(R.id.available_points);

			pointsView.setText(getString(R.string.available_points)
					+ availablePoints + getString(R.string.points_unit));
			amountView.setText(getString(R.string.coupon_amount_unit) + "0.00");
			// CouponAmountWatcher reads availablePoints and writes amountView and pointsToUse on
			// every edit.
			pointsInput.addTextChangedListener(new CouponAmountWatcher(this));

			closeButton.setOnClickListener(this);
			pointsToggleButton.setOnClickListener(this);

			// Without a connection, only a toast is shown and availablePoints stays 0.
			if (StringUtil.isNetConnect(CouponImmediatelyActivity.this)) {
				if (requestClient == null) {
					requestClient = new HttpPostRequest(this);
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("user_id", AppPreferences.getUserID());
				// The dialog is shown before posting; either response callback dismisses it.
				if (loadingDialog != null) {
					loadingDialog.show(getString(R.string.loading_text));
				}
				requestClient
						.post(this,
								"https://www.shop-app.example/Home/User/points",
								params);
			} else {
				Toast.makeText(this, R.string.network_alert, Toast.LENGTH_SHORT)
						.show();
			}

			nameView.setText(couponInfo.getCoupon_name());
			validTimeView.setText(couponInfo.getCoupon_start_time() + " ~ "
					+ couponInfo.getCoupon_end_time());
			ruleView.setText(couponInfo.getCoupon_rule());
			// The first QR code uses 0 points, matching pointsEnabled starting false.
			generateQrCode("0");
			// The image URL is TabManager's server, then "/Public/", then the coupon's picture
			// path.
			String couponImage = TabManager.getInstance(this).getServer()
					+ "/Public/" + couponInfo.getCoupon_pic();
			// Software layer rendering is set on the top image before its 20-pixel corner radius
			// is applied.
			topImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			topImageView.setRadius(20F);
			ImageLoader.imageload(this, topImageView, couponImage);
		} else {
			finish();
		}
	}
}
