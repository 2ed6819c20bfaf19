/*
 * onMeasure computes every child's bounds relative to the centre node's top-left corner, stores
 * them in the child's LayoutParams and sums a composite size; onLayout only reads those stored
 * bounds, so it depends on the preceding measure pass. Width adds up for left and right children
 * and takes the largest value for centred ones; height adds up for top and bottom children and
 * takes the largest value for vertically centred ones. Without a centre node, no other child is
 * measured or given bounds. The XML constructor of LayoutParams reads only the standard size and
 * margin attributes, so the alignment fields must be set in code.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Positions children around the first child whose centerNode is set, which is placed at 0,0.
 * Others go left, centre or right of it and top, centre or bottom; layout shifts them all so
 * children left of or above it fall inside the view.
 */
public class ExcerptBookInfoLayout extends ViewGroup {
	
	/**
	 * A child whose horizontalAlign is none of these values, such as the default 0, is measured
	 * but keeps its earlier bounds, initially all zero.
	 */
	public static int HORIZONTAL_LEFT = 2;
	public static int HORIZONTAL_CENTER = 3;
	public static int HORIZONTAL_RIGHT = 4;
	public static int VERTICAL_TOP = 5;
	public static int VERTICAL_CENTER = 6;
	public static int VERTICAL_BOTTOM = 7;
	
	public ExcerptBookInfoLayout(Context context) {
		super(context);
	}
	
	public ExcerptBookInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExcerptBookInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExcerptBookInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 一些所需要的数据
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int compositeWidth = 0;
		int compositeHeight = 0;
		
		LayoutParams nodeLP = null;
		int nodeWidth = 0;
		int nodeHeight = 0;
		
		// 确定主要的View
		for(int i=0; i<getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if(lp.centerNode) {
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				nodeLP = lp;
				nodeWidth = child.getMeasuredWidth();
				nodeHeight = child.getMeasuredHeight();
				compositeWidth += nodeWidth;
				compositeHeight += nodeHeight;
				nodeLP.mLeft = 0;
				nodeLP.mTop = 0;
				nodeLP.mRight = nodeLP.mLeft + child.getMeasuredWidth();
				nodeLP.mBottom = nodeLP.mTop + child.getMeasuredHeight();
				break;
			}
		}
		if(nodeLP != null) {
			for(int i=0; i<getChildCount(); i++) {
				View child = getChildAt(i);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if(lp.centerNode) {
					continue;
				}
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				if(lp.horizontalAlign == HORIZONTAL_LEFT) {
					// horizontalMargin is subtracted with its sign, which puts the child's right
					// edge horizontalMargin to the right of the node's left edge: width 40 and
					// margin 10 give otherWidth 30, mLeft -30 and mRight 10.
					int otherWidth = child.getMeasuredWidth() - lp.horizontalMargin;
					int otherHeight = child.getMeasuredHeight() - lp.verticalMargin;
					
					if(otherWidth > 0) {
						compositeWidth += otherWidth;
					}
					lp.mLeft = nodeLP.mLeft - otherWidth;
					if(lp.verticalAlign == VERTICAL_TOP) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						// The child's bottom lands verticalMargin below the node's top, since mTop
						// + height = verticalMargin.
						lp.mTop = nodeLP.mTop - otherHeight;
					} else if(lp.verticalAlign == VERTICAL_CENTER) {
						// The height is compared with the height accumulated so far, so the result
						// depends on child order.
						if(otherHeight > compositeHeight) {
							compositeHeight = otherHeight;
						}
						// The centres line up: a node 100 high and a child 40 high give mTop 30.
						lp.mTop = nodeLP.mTop + nodeHeight/2 - child.getMeasuredHeight()/2;
					} else if(lp.verticalAlign == VERTICAL_BOTTOM) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						// The child's bottom lands verticalMargin below the node's bottom: mTop +
						// height = mBottom of the node + verticalMargin.
						lp.mTop = nodeLP.mBottom - otherHeight;
					}
					lp.mRight = lp.mLeft + child.getMeasuredWidth();
					lp.mBottom = lp.mTop + child.getMeasuredHeight();
				} else if (lp.horizontalAlign == HORIZONTAL_CENTER) {
					// The margin only widens the width reckoning; the child's position ignores it
					// and is centred on the node.
					int otherWidth = child.getMeasuredWidth()
							+ Math.abs(lp.horizontalMargin);
					int otherHeight = child.getMeasuredHeight() - lp.verticalMargin;
					
					if(otherWidth > compositeWidth) {
						compositeWidth = otherWidth;
					}
					// A node 200 wide and a child 60 wide give mLeft 70.
					lp.mLeft = nodeLP.mLeft + nodeWidth/2 - child.getMeasuredWidth()/2;
					if(lp.verticalAlign == VERTICAL_TOP) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						lp.mTop = nodeLP.mTop - otherHeight;
					} else if(lp.verticalAlign == VERTICAL_CENTER) {
						if(otherHeight > compositeHeight) {
							compositeHeight = otherHeight;
						}
						lp.mTop = nodeLP.mTop + nodeHeight/2 - child.getMeasuredHeight()/2;
					} else if(lp.verticalAlign == VERTICAL_BOTTOM) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						lp.mTop = nodeLP.mBottom - otherHeight;
					}
					lp.mRight = lp.mLeft + child.getMeasuredWidth();
					lp.mBottom = lp.mTop + child.getMeasuredHeight();
				} else if (lp.horizontalAlign == HORIZONTAL_RIGHT) {
					int otherWidth = child.getMeasuredWidth()
							+ Math.abs(lp.horizontalMargin);
					int otherHeight = child.getMeasuredHeight() - lp.verticalMargin;
					if(otherWidth > 0) {
						compositeWidth += otherWidth;
					}
					// The margin is taken as an absolute value, so a right child always starts at
					// or beyond the node's right edge.
					lp.mLeft = nodeLP.mRight + Math.abs(lp.horizontalMargin);
					if(lp.verticalAlign == VERTICAL_TOP) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						lp.mTop = nodeLP.mTop - otherHeight;
					} else if(lp.verticalAlign == VERTICAL_CENTER) {
						if(otherHeight > compositeHeight) {
							compositeHeight = otherHeight;
						}
						lp.mTop = nodeLP.mTop + nodeHeight/2 - child.getMeasuredHeight()/2;
					} else if(lp.verticalAlign == VERTICAL_BOTTOM) {
						if(otherHeight > 0) {
							compositeHeight += otherHeight;
						}
						lp.mTop = nodeLP.mBottom - otherHeight;
					}
					lp.mRight = lp.mLeft + child.getMeasuredWidth();
					lp.mBottom = lp.mTop + child.getMeasuredHeight();
				}
			}
		}
		
		// An EXACTLY spec can only enlarge the composite size, never shrink it: width 300 against
		// a composite of 250 gives 300, while 200 keeps 250.
		if(widthMode == MeasureSpec.EXACTLY && width > compositeWidth) {
			compositeWidth = width;
		}
		if(heightMode == MeasureSpec.EXACTLY && height > compositeHeight) {
			compositeHeight = height;
		}
		setMeasuredDimension(compositeWidth, compositeHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children left of or above the centre have negative bounds; all are shifted by the
		// smallest left and top so they fall inside this view.
		int offsetX = 0;
		int offsetY = 0;
		// A left child at mLeft -30 gives offsetX -30, which puts the node at x = 30; because the
		// offsets start at 0, bounds that are all positive are never shifted.
		for(int i=0; i<getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			offsetX = Math.min(offsetX, lp.mLeft);
			offsetY = Math.min(offsetY, lp.mTop);
		}
		for(int i=0; i<getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.layout(lp.mLeft - offsetX, lp.mTop - offsetY, lp.mRight - offsetX, lp.mBottom - offsetY);
		}
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Returning false makes ViewGroup convert foreign parameters through
	 * generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
	 */
	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Each branch keeps only size and, where present, margins: no constructor copies
		// centerNode, the alignment fields or the stored bounds, so these start at their defaults.
		return p instanceof LayoutParams ? new LayoutParams((LayoutParams) p)
				: p instanceof MarginLayoutParams ? new LayoutParams(
				(MarginLayoutParams) p) : new LayoutParams(p);
	}
	
	public static class LayoutParams extends MarginLayoutParams {
		
		public boolean centerNode;
		public int horizontalAlign;
		public int verticalAlign;
		
		public int horizontalMargin;
		public int verticalMargin;
		
		/**
		 * Written by onMeasure relative to the centre node's top-left corner and read by onLayout,
		 * which shifts them into the view.
		 */
		private int mLeft, mTop, mRight, mBottom;
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
		
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}
		
		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}
	}
}
