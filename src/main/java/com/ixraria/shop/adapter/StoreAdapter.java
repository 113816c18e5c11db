/*
 * Binds Store items into list rows, using StoreHolder to keep each row's views. A recycled row is
 * blanked first, and each text field is then set only when its value is non-empty, so missing
 * values stay blank. A thumbnail path is loaded from the server's /Public/ folder. Without one,
 * the row shows the default image background. getCount reads items directly, so the list must not
 * be null.
 */
package com.ixraria.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixraria.R;
import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.coupon.Store;
import com.ixraria.model.TabManager;
import jsy.mk.util.StringUtil;

import java.util.List;

public final class StoreAdapter extends BaseDataAdapter<Store> {
	
	public StoreAdapter(List<Store> items, Activity activity){
		super(items, activity);
	}

	@Override
	public int getCount() {
		
		// The list must not be null here.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StoreHolder holder = null;
		if(convertView == null){
			convertView = AppUtils.getInflaterView(activity, R.layout.item_store);
			holder = new StoreHolder(this, convertView);
			
			convertView.setTag(holder);
		}else{
			// Fields are only written when non-empty, so without this blanking a store lacking an
			// intro would show the previous row's intro.
			holder = (StoreHolder) convertView.getTag();
			
			holder.idView.setText("");
			holder.nameView.setText("");
			holder.addrView.setText("");
			holder.distanceView.setText("");
			holder.introView.setText("");
			holder.thumbView.setImageResource(0);
			holder.thumbView.setBackgroundResource(R.drawable.default_img);

		}
		
		Store store = items.get(position);
		
		if(StringUtil.isNotEmpty(store.getStore_thumb())){
			String url = TabManager.getInstance(activity).getServer() +"/Public/"+store.getStore_thumb();
			ImageLoader.imageload(activity, holder.thumbView, url);
			// The placeholder background is cleared so that it does not show behind the loaded
			// image.
			holder.thumbView.setBackgroundResource(0);
		}else{
			holder.thumbView.setImageResource(0);
			holder.thumbView.setBackgroundResource(R.drawable.default_img);
		}
		

		if(StringUtil.isNotEmpty(store.getId()))
			holder.idView.setText(store.getId());
		if(StringUtil.isNotEmpty(store.getStore_name()))
			holder.nameView.setText(""+store.getStore_name());
		if(StringUtil.isNotEmpty(store.getStore_intro()))
			holder.introView.setText(store.getStore_intro());
		if(StringUtil.isNotEmpty(store.getStore_addr()))
			holder.addrView.setText(store.getStore_addr());
		// The distance is formatted by AppUtils.meter2KM before display.
		if(StringUtil.isNotEmpty(store.getDistance()))
			holder.distanceView.setText(AppUtils.meter2KM(store.getDistance()));

		return convertView;
	}

}
