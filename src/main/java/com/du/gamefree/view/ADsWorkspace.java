/*
 * Horizontal pager for ad pages. Children are measured with the parent's specs and laid side by
 * side, dragging scrolls them with the finger, and on release the view picks a target scroll and
 * animates there. Touch handling writes the shared fields targetScroll and scrollPosition, then
 * smoothScrollTo runs stepLeft or stepRight. Each step moves 50 px and reposts ScrollBackwardTask
 * or ScrollForwardTask after 5 ms. The final step sends WorkspaceHandler a what=1 message whose
 * obj gives the direction, or 0, plus 1001 or 1002 when a page change is reported.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ADsWorkspace extends ViewGroup implements View.OnTouchListener {
	private float downX;
	private float lastX;
	private float currentX;
	private float upX;
	private long downTime;
	private long upTime;
	private float rawDownX;
	/**
	 * REST makes onTouch skip its drag and release handling; onInterceptTouchEvent switches it to
	 * SCROLLING when a gesture starts.
	 */
	public int touchState = TOUCH_STATE_REST;
	public int scrollState = SCROLL_STATE_FINISH;
	private static final int SCROLL_STATE_SCROLLING = 1;
	private static final int SCROLL_STATE_FINISH = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_REST = 3;
	public int pageWidth;
	private int scrollBias = 0;
	/**
	 * Current x of the step animation; drags keep it equal to targetScroll, so an animation starts
	 * from where the finger left the content.
	 */
	private int scrollPosition;
	public int pageOffset = 0;
	public int pageCount;
	public int targetScroll;
	int currentPage;
	WorkspaceListener listener;

	private Handler handler = null;

	private boolean pageChangeRequested;

	public ADsWorkspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.handler = new WorkspaceHandler(this);
		setOnTouchListener(this);
	}

	/**
	 * Each call moves 50 px toward a smaller target. Going from 960 toward 480, calls scroll to
	 * 910, 860 and on to 510. The call that reaches 460, which is at or below 480, sends the
	 * finishing messages instead of scrolling.
	 */
	final void stepLeft(boolean notify) {
		this.scrollPosition -= 50;
		if (this.scrollPosition <= this.targetScroll) {
			Message msg = new Message();
			msg.what = 1;
			if (notify) {
				msg.obj = Integer.valueOf(-1);
				this.handler.sendEmptyMessage(1002);
			} else {
				msg.obj = Integer.valueOf(0);
			}
			this.handler.sendMessage(msg);
			return;
		}
		scrollTo(this.scrollPosition, 0);
		this.handler.postDelayed(new ScrollBackwardTask(this, notify), 5L);
	}

	/**
	 * Mirror of stepLeft toward a larger target; when notifying it sends 1001 and a what=1 message
	 * with obj 1.
	 */
	final void stepRight(boolean notify) {
		this.scrollPosition += 50;
		if (this.scrollPosition >= this.targetScroll) {
			Message msg = new Message();
			msg.what = 1;
			if (notify) {
				this.handler.sendEmptyMessage(1001);
				msg.obj = Integer.valueOf(1);
			} else {
				msg.obj = Integer.valueOf(0);
			}
			this.handler.sendMessage(msg);
			return;
		}
		scrollTo(this.scrollPosition, 0);
		this.handler.postDelayed(new ScrollForwardTask(this, notify), 5L);
	}

	/**
	 * A positive diff means the target lies left of scrollPosition. Without notify, scrollState
	 * returns to FINISH right after the first step is scheduled, so touches are accepted while it
	 * animates. With notify it stays SCROLLING here.
	 */
	public synchronized void smoothScrollTo(int xOffset, int yOffset,
			boolean animate, boolean notify) {
		int diff = this.scrollPosition - xOffset;
		if (diff != 0) {
			if (animate) {
				this.scrollState = ADsWorkspace.SCROLL_STATE_SCROLLING;
				if (diff > 0) {
					stepLeft(notify);
				} else if (diff < 0) {
					stepRight(notify);
				}
				if (!notify) {
					this.scrollState = ADsWorkspace.SCROLL_STATE_FINISH;
				}
			} else {
				scrollTo(xOffset, yOffset);
			}
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchState = ADsWorkspace.TOUCH_STATE_SCROLLING;
			this.downX = ev.getX();
			this.lastX = ev.getX();
			this.downTime = System.currentTimeMillis();
			this.pageChangeRequested = false;
			this.rawDownX = ev.getRawX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.touchState = ADsWorkspace.TOUCH_STATE_REST;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A move that arrives at REST, as when the down went elsewhere, restarts the gesture
			// from this point.
			if (this.touchState == ADsWorkspace.TOUCH_STATE_REST) {
				this.touchState = ADsWorkspace.TOUCH_STATE_SCROLLING;
				this.downX = ev.getX();
				this.lastX = ev.getX();
				this.downTime = System.currentTimeMillis();
				this.pageChangeRequested = false;
				this.rawDownX = ev.getRawX();
			}
			// Past 10 raw px of horizontal travel the workspace takes the gesture from its
			// children and stops ancestors from intercepting it.
			if (Math.abs(this.rawDownX - ev.getRawX()) > 10.0f) {
				requestDisallowInterceptTouchEvent(true);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childTop = 0;
		int i = 0;
		while (true) {
			int count = getChildCount();
			if (i < count) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// GONE children take no space; any other child is forced VISIBLE and placed at the
				// running left edge, so 480 px pages sit at 0, 480 and 960.
				if (child.getVisibility() != View.GONE) {
					child.setVisibility(View.VISIBLE);
					child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
					childLeft += childWidth;
				}
				i++;
			} else {
				return;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// While an animation holds SCROLLING, every event is consumed but ignored.
		if (this.scrollState != ADsWorkspace.SCROLL_STATE_SCROLLING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				this.downX = event.getX();
				this.lastX = event.getX();
				this.downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE :
				requestDisallowInterceptTouchEvent(true);
				this.pageChangeRequested = false;
				if (this.touchState != ADsWorkspace.TOUCH_STATE_REST) {
					this.currentX = event.getX();
					// Finger movement to the left raises the scroll x: lastX 300 to currentX 280
					// adds 20.
					this.targetScroll = (int)(this.targetScroll + (this.lastX - this.currentX));
					this.lastX = this.currentX;
					this.scrollPosition = this.targetScroll;
					scrollTo(this.targetScroll, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				this.upTime = System.currentTimeMillis();
				this.upX = event.getX();
				// Fling test in px per ms: 120 px in 300 ms gives 0.4, above 0.3. A zero duration
				// with nonzero distance divides to infinity and counts as a fling.
				if (this.touchState != ADsWorkspace.TOUCH_STATE_REST
						&& Math.abs(this.downX - this.upX)
								/ (this.upTime - this.downTime) > 0.3f) {
					if (this.downX - this.upX > 0.0f) {
						// Targets are multiples of pageWidth around pageCount: with pageWidth 480
						// and pageCount 2, a left swipe aims at 960 and a right one at 0.
						this.targetScroll = this.pageWidth * this.pageCount;
						this.pageChangeRequested = true;
					} else {
						this.targetScroll = this.pageWidth * (this.pageCount - 2);
						this.pageChangeRequested = true;
					}
					smoothScrollTo(this.targetScroll, 0, true,
							this.pageChangeRequested);
					this.touchState = ADsWorkspace.TOUCH_STATE_REST;
				} else if (this.touchState != ADsWorkspace.TOUCH_STATE_REST) {
					// Slow drags change page only past half a page width, 240 px for 480.
					// Otherwise the target is pageCount - 1 pages, 480 in that example, and no
					// change is reported.
					if (this.downX - this.upX > this.pageWidth >> 1) {
						this.targetScroll = this.pageWidth * this.pageCount;
						this.pageChangeRequested = true;
					} else if (this.downX - this.upX < -(this.pageWidth >> 1)) {
						this.targetScroll = this.pageWidth * (this.pageCount - 2);
						this.pageChangeRequested = true;
					} else {
						this.targetScroll = this.pageWidth * (this.pageCount - 1);
					}
					smoothScrollTo(this.targetScroll, 0, true,
							this.pageChangeRequested);
					this.touchState = ADsWorkspace.TOUCH_STATE_REST;
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Every scroll from drags and steps passes through here, shifted left by scrollBias.
	 */
	public void scrollTo(int x, int y) {
		super.scrollTo(x - this.scrollBias, y);
	}
}
