/*
 * ListView with a pull-to-refresh header. The header is measured once and hidden by a top padding
 * of minus its height. While the list shows its first item, touch moves drive state, and
 * updateHeader turns each state into padding, text, arrow animation and progress bar. Pulling down
 * goes from idle (1) to pulling (3) and, past the header height, to release (4); releasing in 4
 * enters refreshing (2) and calls onRefresh. The list stays in 2, with the header shown, until
 * onRefreshComplete returns it to 1.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import jsy.mk.R;

public final class PullDownRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private View headerView;
	private int headerHeight;
	/**
	 * True from the first down or move at the top until the release; while it is true, startY is
	 * kept.
	 */
	private boolean isPulling = false;
	/**
	 * Set on entering state 4, so state 3 rotates the arrow back only when it comes from 4.
	 */
	private boolean isReadyToRefresh = false;
	/**
	 * Kept up to date by onScroll; pull handling runs only while it is true.
	 */
	private boolean atTop = false;
	private int startY;
	// 1 = idle, 2 = refreshing, 3 = pulling, 4 = release to refresh
	private int state = 1;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation rotateDown;
	private RotateAnimation rotateUp;
	private TextView lastUpdatedText;
	private TextView tipsText;
	private OnRefreshListener refreshListener;

	public PullDownRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullDownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void updateLastUpdated() {
		// The label, the comma string and the current date and time in the default locale's
		// format.
		lastUpdatedText.setText((new StringBuilder(String.valueOf(getResources().getString(R.string.last_updates))))
				.append(getResources().getString(R.string.comma))
				.append(DateFormat.getDateTimeInstance().format(new Date())).toString());
	}

	private void setHeaderPadding(int paddingTop) {
		// Only the top padding changes; a negative value pushes the header up out of sight.
		headerView.setPadding(0, paddingTop, 0, 0);
	}

	private void initHeader(Context context) {
		// Inflated without a parent, so it may carry no layout params, and then the defaults below
		// apply.
		headerView = LayoutInflater.from(context).inflate(R.layout.lv_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.lv_header_arrow_iv);
		progressBar = (ProgressBar) headerView.findViewById(R.id.lv_header_progressbar);
		tipsText = (TextView) headerView.findViewById(R.id.lv_header_tips_tv);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.lv_header_last_updated_tv);
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Measure the header up front so it can be hidden above the list
		int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		// A fixed height is measured EXACTLY. Otherwise the spec is UNSPECIFIED and the content
		// decides.
		int paramsHeight = params.height;
		int height;
		if (paramsHeight > 0) {
			height = View.MeasureSpec.makeMeasureSpec(paramsHeight, View.MeasureSpec.EXACTLY);
		} else {
			height = View.MeasureSpec.makeMeasureSpec(paramsHeight, View.MeasureSpec.UNSPECIFIED);
		}

		headerView.measure(childMeasureSpec, height);
		// Example: a 120 px header gets a top padding of -120 and is fully hidden.
		headerHeight = this.headerView.getMeasuredHeight();
		setHeaderPadding(headerHeight * -1);
		// false keeps the header from being selectable.
		addHeaderView(this.headerView, null, false);
		// Registers itself; a later setOnScrollListener call from outside replaces it, and atTop
		// then stops being updated.
		setOnScrollListener(this);
		// The arrow pivots at its centre. fillAfter keeps the end angle after the animation.
		rotateUp = new RotateAnimation(0.0F, -180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setFillAfter(true);
		rotateUp.setDuration(200L);
		rotateDown = new RotateAnimation(-180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setFillAfter(true);
		rotateDown.setDuration(200L);
	}

	private void setProgressVisible(boolean isVisible) {
		int visible = isVisible ? View.VISIBLE : View.GONE;
		progressBar.setVisibility(visible);
	}

	private void updateHeader() {
		switch (state) {
			case 1:
				// Hides the header again.
				setHeaderPadding(-headerHeight);
				tipsText.setText(R.string.pull_to_refresh);
				// State 2 hid the arrow.
				arrowImage.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
				setProgressVisible(false);
				break;

			case 2:
				updateLastUpdated();
				setProgressVisible(true);
				tipsText.setText(R.string.refreshing);
				// Padding 0 shows the whole header, however far it was pulled.
				setHeaderPadding(0);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				break;

			case 3:
				tipsText.setText(R.string.pull_to_refresh);
				setProgressVisible(false);
				if (isReadyToRefresh) {
					isReadyToRefresh = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateDown);
				}
				break;

			case 4:
				tipsText.setText(R.string.releash_to_refresh);
				setProgressVisible(false);
				arrowImage.clearAnimation();
				// Flips the arrow the other way each time state 4 is entered.
				arrowImage.startAnimation(rotateUp);
				break;
		}
	}

	/**
	 * Must be called once onRefresh's work is done; until then state 2 ignores pulls and releases.
	 */
	public final void onRefreshComplete() {
		updateLastUpdated();
		state = 1;
		updateHeader();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header is position 0, so 0 means the list is at its very start.
		if (firstVisibleItem == 0) {
			atTop = true;
			return;
		} else {
			atTop = false;
			return;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!atTop) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down away from the top leaves isPulling false, so the first move at the top
				// takes startY instead.
				if (!isPulling) {
					isPulling = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				if (!isPulling) {
					isPulling = true;
					startY = y;
				}
				if (state != 2 && isPulling) {
					// The three checks run in order on the same event, so one move can go from 1
					// to 3 and straight on to 4.
					if (state == 1 && y - startY > 0) {
						state = 3;
						updateHeader();
					}
					if (state == 3) {
						// Keeps the list pinned at its first item while the header grows.
						setSelection(0);
						// The pull counts at a third, with integer division: with a 120 px header,
						// 360 px of finger movement reaches state 4.
						if ((y - startY) / 3 >= headerHeight) {
							state = 4;
							isReadyToRefresh = true;
							updateHeader();
						} else if (y - startY <= 0) {
							state = 1;
							updateHeader();
						}
					}
					if (state == 4) {
						setSelection(0);
						// Pulling back under the threshold returns to 3; moving up past startY
						// returns to 1.
						if ((y - startY) / 3 < headerHeight && y - startY > 0) {
							state = 3;
							updateHeader();
						} else if (y - startY <= 0) {
							state = 1;
							updateHeader();
						}
					}
					if (state == 3 || state == 4) {
						// Example with a 120 px header: a 300 px pull gives 100 - 120 = -20,
						// nearly showing it, and a 450 px pull gives 150 - 120 = 30, which adds
						// space above it.
						setHeaderPadding((y - startY) / 3 - headerHeight);
						break;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release during a refresh leaves the state untouched.
				if (state != 2) {
					if (state == 4) {
						// State 2 is set before onRefresh is called, so the header already shows
						// the refreshing view while the listener runs.
						state = 2;
						updateHeader();
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
					}
					// Reached only from state 3; after 4 has become 2 above, this check is false.
					if (state == 3) {
						state = 1;
						updateHeader();
					}
					isReadyToRefresh = false;
				}
				// Cleared, also during a refresh, so the next gesture takes a new startY.
				isPulling = false;
				break;

			default:
				break;
		}
		// Returning the super result keeps normal list scrolling going during a pull.
		return super.onTouchEvent(event);
	}

	@Override
	public final void setAdapter(ListAdapter adapter) {
		// Sets the last-updated text before any refresh has happened.
		updateLastUpdated();
		super.setAdapter(adapter);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}
}
