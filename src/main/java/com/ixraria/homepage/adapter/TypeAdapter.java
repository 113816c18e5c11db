/*
 * Shows a list of type holders as short text rows, each holding a type name.
 */
package com.ixraria.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.model.TypeHolder;

import java.util.List;

public final class TypeAdapter extends BaseAdapter {
	private Activity activity;
	private List<TypeHolder> types;

	public TypeAdapter(Activity activity, List<TypeHolder> types) {
		this.activity = activity;
		this.types = types;
	}

	@Override
	public final int getCount() {
		// The list must be non-null; its size is the row count.
		return types.size();
	}

	@Override
	public final Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row has id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused; the text view is found
		// by a numeric resource id.
		View inflaterView = AppUtils.getInflaterView(activity,
				R.layout.select_common_text_short);
		TextView text = (TextView) inflaterView
				.findViewById(2131361956);
		text.setText(types.get(position).getTypeName());
		return inflaterView;
	}
}
