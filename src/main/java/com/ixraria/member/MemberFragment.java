/*
 * Builds the member home screen: it shows the logged-in user's nickname, avatar, coupon, favourite
 * and points counts and an unread-message badge, or a login prompt when no one is logged in.
 * onCreateView inflates the page, adds a settings title bar to the activity's shared navigation
 * view and routes every row's taps to onClick. On each resume, onResume rereads the login flag and
 * user ID from AppPreferences and, when logged in, posts the user ID through initData. The reply
 * arrives in httpRequestDidFinish, which parses it into memberInfo and calls refreshView to fill
 * the widgets. Most rows check the stored login flag again on each tap and otherwise show a
 * login-required toast.
 */
package com.ixraria.member;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsRootFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.member.msg.MsgListFragment;
import com.ixraria.member.task.UnpressCountTask;
import com.ixraria.model.TabManager;
import com.ixraria.coupon.CollectStats;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.widget.RoundImageView;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

/**
 * 我的-我的首界面
 * 
 */
public class MemberFragment extends AppsRootFragment implements View.OnClickListener,HttpRequestListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so it points to the live fragment only between
	 * those two calls and is null otherwise.
	 */
	public static  MemberFragment					instance;			/*静态实例对象*/
	private View rootView;													/*根VIEW*/
	private RelativeLayout navigationView;									/*自定义导航条View*/
	private View titleBarView;												/*自定义导航条细节View*/
	private HttpRequest request;
	/**
	 * Parsed user summary from the last successful reply; it stays null until httpRequestDidFinish
	 * stores one, and refreshView reads it.
	 */
	private CollectStats memberInfo;
	private RelativeLayout.LayoutParams navLayoutParams; 					/*自定义导航条的布局设置*/
	/** 用户ID*/
	private String userId;
	
	private RoundImageView avatarView;			/** 用户头像*/
	
	/** 用户未登陆时所显示的界面*/
	private LinearLayout loginPromptLayout;		/** 登陆界面提示用户需要登陆*/
	private RelativeLayout userInfoLayout;		/** 用户详细信息布局*/
	
	private RelativeLayout msgLayout;         /*消息管理*/
	private TextView settingText;  /*系统设置*/
	private TextView nickText; /*用户姓名*/
	
	/**  优惠券布局*/
	private LinearLayout couponLayout;
	private TextView getNumText;                 /** 获取优惠券数量  */
	
	/** 收藏布局*/
	private LinearLayout collectLayout;
	private TextView collectNumText;  /*收藏的数量*/
	/** 修改密码*/
	private LinearLayout changePassLayout;
	/** 登陆或者切换*/
	private TextView loginText;
	/** 未读消息数*/
	private TextView newsText;
	/**是否登录*/
	private boolean loggedIn=false; //标志位，判断是否已登录
	/** 积分*/
	private TextView pointsText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance=this;
		userId=AppPreferences.getUserID();
		
		loggedIn=AppPreferences.getIsLogin();
		
		// A pending msgId is handled once, at creation. When a user is logged in, the message list
		// opens straight away. Otherwise the msgId is handed to the login screen, which puts it in
		// its success broadcast, so it is not lost during login.
		if(StringUtil.isNotEmpty(msgId) && loggedIn){
			//跳转到消息中心
			openMessageList();
			
		}else if(StringUtil.isNotEmpty(msgId)){
			// 未登录：先登录，登录成功的广播带着msgId打开该消息
			MemberLoginFragment loginFragment = new MemberLoginFragment();
			// The Bundle must be attached before getArguments() is called on the next line, or
			// that call would return null.
			loginFragment.setArguments(new Bundle());
			loginFragment.getArguments().putString("msgId", msgId);
			// Cleared so that this fragment does not open the same message a second time.
			msgId = null;
			pushNext(loginFragment, true);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Pushed screens such as login and favourites hide the tab bar, so it is switched back on
		// every time this page starts.
		hideOrShowTabbar(true);
	}
	//初始化每个控件
	public void initView(View containView){
		avatarView=(RoundImageView)containView.findViewById(R.id.member_user_photo_iv);
		changePassLayout=(LinearLayout)containView.findViewById(R.id.member_resetPwd_rl);
		couponLayout=(LinearLayout)containView.findViewById(R.id.member_my_coupons_ll);
		couponLayout.setOnClickListener(this);
		collectLayout=(LinearLayout)containView.findViewById(R.id.member_my_collection_ll);
		collectLayout.setOnClickListener(this);
		getNumText=(TextView)containView.findViewById(R.id.member_get_num_tv);
		collectNumText=(TextView)containView.findViewById(R.id.member_collection_num_tv);
		nickText=(TextView)containView.findViewById(R.id.member_user_nick_tv);
		userInfoLayout=(RelativeLayout)containView.findViewById(R.id.member_user_info_rl);
		userInfoLayout.setOnClickListener(this);
		loginPromptLayout=(LinearLayout)containView.findViewById(R.id.member_login_prompt_ll);
		loginText=(TextView)containView.findViewById(R.id.member_user_login_tv);
		changePassLayout.setOnClickListener(this);
		msgLayout=(RelativeLayout)containView.findViewById(R.id.member_message_rl);
		msgLayout.setOnClickListener(this);
		containView.findViewById(R.id.member_points_rl).setOnClickListener(this);
		containView.findViewById(R.id.member_appointment_rl).setOnClickListener(this);
		loginText.setOnClickListener(this);
		newsText = (TextView) containView.findViewById(R.id.member_news_tv);
		// The unread-count task starts only after newsText has been looked up. It runs on the
		// shared thread pool rather than the default serial executor, so it does not wait behind
		// other AsyncTasks.
		new UnpressCountTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		pointsText=(TextView) containView.findViewById(R.id.member_points_tv);
	}
	
	/**
	 * 初始化数据
	 * */
	public void initData(String uid){
		/**对网络状态进行监测，当为网络不通时，进行提示，并不允许进行提交*/
		if(StringUtil.isNetConnect(hostActivity))
		{
			// Sends the user ID under the key id. The listener is this fragment, so the reply
			// arrives in httpRequestDidFinish or httpRequestDidFail, and both of these call
			// hideLoading to end the spinner started here. The request object is created once and
			// reused on later resumes. When offline, only a toast is shown and memberInfo keeps
			// its previous value.
			if(request==null){
				request=new HttpPostRequest(hostActivity);
			}
			Map<String,Object> valuesMap=new HashMap<String,Object>();
			valuesMap.put("id", uid);
			showLoading();
			request.post(this, "http://www.mall.example/Home/User/my", valuesMap);
		}
		else
		{
			showToast(R.string.network_not_connection, true);
		}
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.member_fragment, container,false);
		navLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		navLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navigationView=(RelativeLayout)((AppsFragmentActivity)getActivity()).appsFragmentGetNavigationView();
		titleBarView= AppUtils.getInflaterView(getActivity(), R.layout.bar_navigation_member_layout);
		// The bar is added to a view owned by the activity, so it would outlive this fragment's
		// views; onDestroyView and onDestroy remove it again.
		navigationView.addView(titleBarView, navLayoutParams);
		settingText=(TextView) titleBarView.findViewById(R.id.nav_setting_tv);
		settingText.setOnClickListener(this);
		
		// initView must run after rootView is inflated, because every lookup it makes searches
		// that view.
		initView(rootView);
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * The login state can change on other screens while this one is paused, so the flag and user
	 * ID are read again on every resume rather than kept from onCreate. When logged in, the info
	 * block is shown and fresh data is requested, and refreshView runs later from the reply. When
	 * logged out, the prompt is shown and refreshView clears the name and resets both counters to
	 * x0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		 //根据登录状态设置界面的显示
		loggedIn=AppPreferences.getIsLogin();
		userId = AppPreferences.getUserID();
		if(loggedIn)
	    {
			initData(userId);
	        userInfoLayout.setVisibility(View.VISIBLE);
	        loginPromptLayout.setVisibility(View.GONE);
	    }
	    else
	    {
	    	loginPromptLayout.setVisibility(View.VISIBLE);
	    	userInfoLayout.setVisibility(View.GONE);
	    	refreshView();
	    }
		// 显示标题
		showNavigationBar(true);
	};
	
	//刷新界面显示
	private void refreshView() {
		// While logged in, the widgets change only if memberInfo holds a user object.
		if(loggedIn){
			if(memberInfo.getUser() != null){
				nickText.setText(memberInfo.getUser().getUser_nick());
				if(memberInfo.getUser().getUser_photo()!=null){
					// The avatar URL is the server base from TabManager plus "/Public/" plus the
					// stored photo path; a photo path "a/b.png" becomes base + "/Public/a/b.png".
					String imgUrl=TabManager.getInstance(hostActivity).getServer()+"/Public/"+memberInfo.getUser().getUser_photo();
					ImageLoader.imageload(hostActivity, avatarView, imgUrl);
				}
				// Counts get an X prefix, so a coupon count of 3 shows as X3.
				getNumText.setText("X"+memberInfo.getGet_num());
				collectNumText.setText("X"+memberInfo.getCollect_num());
				// Points stay hidden while the value is the string "0"; for "120" the text is set
				// and the view is made visible.
				if(!memberInfo.getUser().getUserAvailablePoints().equals("0"))
				{
					pointsText.setText(memberInfo.getUser().getUserAvailablePoints());
					pointsText.setVisibility(View.VISIBLE);
				}
			}
		}else{
			nickText.setText("");
			getNumText.setText("x0");
			collectNumText.setText("x0");
		}	
		
	}

	@Override
	public void onDestroyView() {
		// Both onDestroyView and onDestroy remove the bar. The null checks cover a fragment whose
		// view was never created.
		if (navigationView != null && titleBarView != null) {
			navigationView.removeView(titleBarView);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		if (navigationView != null && titleBarView != null) {
			navigationView.removeView(titleBarView);
		}
		if(instance!=null){
			instance=null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Each case opens a screen through rootFragment or through this fragment's own push
		// methods. Apart from settings and the login link, every case reads the stored login flag
		// afresh on each tap rather than using loggedIn.
		switch (view.getId()) {
		case R.id.nav_setting_tv:
			Bundle bundle=new Bundle();
			MemberSetFragment memberSetFragment=new MemberSetFragment();
			memberSetFragment.setArguments(bundle);
			rootFragment.pushNext(memberSetFragment, true);
			break;
		// The login link also serves to switch accounts: a logged-in user is marked as logged out,
		// both in preferences and in this fragment, before the login screen opens.
		case R.id.member_user_login_tv:
			//点击跳转到登录界面
			if(loggedIn){
				AppPreferences.putIsLogin(false);
				loggedIn=false;
			}
			Bundle bundles = new Bundle();
			MemberLoginFragment memberLoginFragment = new MemberLoginFragment();
			memberLoginFragment.setArguments(bundles);
			pushNext(memberLoginFragment, true);
			break;
		case R.id.member_user_info_rl:
			//点击跳转到个人基本信息的界面
			if(AppPreferences.getIsLogin())
			{
				Bundle bundles2 = new Bundle();
				MemberBaseInfoFragment memberBaseInfoFragment = new MemberBaseInfoFragment();
				memberBaseInfoFragment.setArguments(bundles2);
				rootFragment.pushNext(memberBaseInfoFragment, true);
			}
			else
			{
				showToast(R.string.account_dialog_message,true);
			}
			
			break;
		case R.id.member_my_coupons_ll: //我的优惠券(获取的优惠券)
			if(AppPreferences.getIsLogin()){
				Bundle bundles3 = new Bundle();
				MemberCouponFragment memberCouponFragment = new MemberCouponFragment();
				memberCouponFragment.setArguments(bundles3);
				rootFragment.push(memberCouponFragment, true);
			}else{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		case R.id.member_my_collection_ll:
			if(AppPreferences.getIsLogin()){
				Bundle bundle4 = new Bundle();
				MemberMyCollectFragment memberMyCollectFragment = new MemberMyCollectFragment();
				memberMyCollectFragment.setArguments(bundle4);
				rootFragment.pushNext(memberMyCollectFragment, true);
			}else{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		case R.id.member_message_rl:
			if(AppPreferences.getIsLogin()){
				openMessageList();
			}else{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		case R.id.member_appointment_rl:
			if(AppPreferences.getIsLogin()){
				MyAppointmentFragment myAppointmentFragment = new MyAppointmentFragment();
				pushNext(myAppointmentFragment, true);
			}else{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		case R.id.member_points_rl://可用积分
			if(AppPreferences.getIsLogin()){
				MemberPointsFragment myPointsFragment = new MemberPointsFragment();
				pushNext(myPointsFragment, true);
			}else{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		case R.id.member_resetPwd_rl:
			if(AppPreferences.getIsLogin())
			{
				Bundle bundles5 = new Bundle();
				MemberChangepassFragment memberChangepassFragment = new MemberChangepassFragment();
				memberChangepassFragment.setArguments(bundles5);
				rootFragment.pushNext(memberChangepassFragment, true);
			}
			
			else
			{
				showToast(R.string.account_dialog_message,true);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Opens the message list and passes it the pending msgId when there is one. The msgId is then
	 * cleared, so a later tap opens the plain list.
	 */
	private void openMessageList() {
		MsgListFragment msgListFragment = new MsgListFragment();
		if(StringUtil.isNotEmpty(msgId)){
			Bundle bundle=new Bundle();
			bundle.putString("msgId", msgId);
			msgListFragment.setArguments(bundle);
			msgId=null;
		}
		pushNext(msgListFragment, true);
		
	}

	/**
	 * An empty reply only ends the spinner. A reply that parses saves its ratio to preferences
	 * only when the ratio is non-empty, so a blank ratio keeps the last stored one, and then the
	 * view is redrawn. A reply that does not parse is only logged.
	 */
	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String response) {
		hideLoading();
		if(!TextUtils.isEmpty(response)&&response!=null)
		{
			memberInfo= CollectStats.getInstance(response);
			if(memberInfo!=null){
				//保存比率
				if(StringUtil.isNotEmpty(memberInfo.getRatio())){
					AppPreferences.putRatio(memberInfo.getRatio());
				}
				//表示获取用户登陆信息成功
				refreshView();
			}else{
				LogUtils.debug(getClass(), "responseData="+response);
			}
		}
	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		// Ends the spinner started by initData and leaves the widgets as they were.
		hideLoading();
		showToast(R.string.network_request_error,true);
	}
	
	
	/** 以下接收子线程操作的数据进行处理*/
	/****
	 * 设置消息未读的总数，当为消息数时，需要为大于零的数字
	 * @param count
	 */
	public void newsAsyncTaskBack(String count) {
		// The badge is shown only for a non-empty count other than "0": "5" shows 5, while "" or
		// "0" hides it.
		if(StringUtil.isNotEmpty(count) && !(count.equals("0"))){
			newsText.setVisibility(View.VISIBLE);
			newsText.setText(count);
		}else{
			newsText.setVisibility(View.GONE);
		}
	}
	
}
