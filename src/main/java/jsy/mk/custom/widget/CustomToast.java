/*
 * A Toast that installs the layout_toast_view layout as its view in the constructor. Both setText
 * overloads do not call the superclass; they route to setTextValue, which writes into that
 * layout's toast_title TextView.
 */
package jsy.mk.custom.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jsy.mk.R;
import jsy.mk.util.AppUtils;

/**
 * Uses the custom layout with any context; built from an Activity it is inflated through the
 * activity.
 */
public final class CustomToast extends Toast
{
	private Activity activity;
	private View contentView;

	public CustomToast(Context context)
	{
		super(context);

		if(context instanceof Activity)
		{
			activity 		= (Activity) context;
			contentView 	= AppUtils.getInflaterView(activity, R.layout.layout_toast_view);
		}
		else
		{
			contentView 	= View.inflate(context, R.layout.layout_toast_view, null);
		}

		this.setView(contentView);
	}//end of Constructor();

	private void setTextValue(Object text)
	{
		if(contentView == null)
			return;

		TextView toast_title = (TextView) contentView.findViewById(R.id.toast_title);

		// An Integer is used as a string resource id; a value that is neither an Integer nor a
		// CharSequence is ignored.
		if(text instanceof Integer)
		{
			toast_title.setText(Integer.parseInt(text.toString()));
		}
		else if(text instanceof CharSequence)
		{
			toast_title.setText((CharSequence) text);
		}
	}//end of setTextValue();

	@Override
	public final void setText(int resId)
	{
		// The int autoboxes to Integer, so the resource-id branch applies.
		setTextValue(resId);
	}

	@Override
	public final void setText(CharSequence s)
	{
		setTextValue(s);
	}
}
