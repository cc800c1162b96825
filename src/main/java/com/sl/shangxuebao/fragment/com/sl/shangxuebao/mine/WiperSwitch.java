package com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine;

import activity.sxb.com.shangxuebao.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch: a track with a round knob, right and coloured when on. A tap flips it, a slide
 * puts it on the side where the finger is lifted; either way the listener hears the new state.
 */
public class WiperSwitch extends View {
	/** On until set otherwise, as MoreSeting's switches are on the first run. */
	private boolean checked = true;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int touchSlop;
	private float downX;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	/** Sets the state without telling the listener. */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	private void change(boolean state) {
		if (state != checked) {
			setChecked(state);
			if (listener != null) {
				listener.OnChanged(this, checked);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getX() - downX) > touchSlop) {
					change(event.getX() > getWidth() / 2f);
				} else {
					performClick();
				}
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		change(!checked);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(getResources().getColor(checked ? R.color.mine_switch_on : R.color.mine_switch_off));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(getResources().getColor(R.color.mine_switch_knob));
		canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
	}

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
