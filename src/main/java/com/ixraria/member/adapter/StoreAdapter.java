/*
 * Binds FavoriteStore entries to item_member_store rows. A StoreViewHolder is created and its
 * views are looked up only when a row is inflated, and after that the holder is reused from the
 * row's tag.
 */
package com.ixraria.member.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.base.adapter.BaseDataAdapter;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.R;
import com.ixraria.coupon.FavoriteStore;
import com.ixraria.model.TabManager;

import java.util.List;

public final class StoreAdapter extends BaseDataAdapter<FavoriteStore> {
	public StoreAdapter(List<FavoriteStore> data, Activity context) {
		super(data, context);
	}

	/**
	 * The count follows the live size of items, which must not be null.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);

		StoreViewHolder holder;
		if (convertView == null) {
			holder = new StoreViewHolder(this);

			convertView = inflater.inflate(R.layout.item_member_store, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.product_image);
			holder.storeId = (TextView) convertView.findViewById(R.id.shop_id_text);
			holder.storeName = (TextView) convertView.findViewById(R.id.store_ditu);
			holder.intro = (TextView) convertView.findViewById(R.id.store_jieshao);
			holder.address = (TextView) convertView.findViewById(R.id.store_address);
			holder.distance = (TextView) convertView.findViewById(R.id.store_distance);

			convertView.setTag(holder);
		} else {
			// A reused row needs no reset because every holder view is rewritten below for each
			// position.
			holder = (StoreViewHolder) convertView.getTag();
		}

		FavoriteStore store = items.get(position);
		// The thumbnail loads from the server base plus /Public/ plus the store's thumb name, on
		// every bind.
		ImageLoader.imageload(activity, holder.thumbnail, TabManager.getInstance(activity).getServer() + "/Public/" + items.get(position).getStore_thumb());

		holder.storeId.setText(store.getStore_id());
		holder.storeName.setText(store.getStore_name());
		holder.intro.setText(store.getStore_intro());
		holder.address.setText(store.getStore_addr());
		// The raw distance is converted by AppUtils.meter2KM into its display text.
		holder.distance.setText(AppUtils.meter2KM(store.getDistance()));
		return convertView;
	}

}
