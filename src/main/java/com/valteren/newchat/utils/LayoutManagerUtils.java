/*
 * Builds RecyclerView layout managers: a grid with a chosen span count, or a non-reversed linear
 * list in either direction. Orientaion wraps the two LinearLayoutManager direction constants, but
 * the factory methods use those constants directly.
 */
package com.valteren.newchat.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

public class LayoutManagerUtils {

	public enum Orientaion {
		/** 水平的 */
		HORIZONTAL(LinearLayoutManager.HORIZONTAL),
		/** 垂直的 */
		VERTICAL(LinearLayoutManager.VERTICAL);

		Orientaion(int orientation) {
			this.orientation = orientation;
		}

		private int orientation;

		public int getOrientation() {
			return orientation;
		}

		/**
		 * Each enum constant is a single shared object, so this setter changes the value for every
		 * use of that constant.
		 */
		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}
	}

	public static GridLayoutManager getGridLayoutManager(Context context, int spanCount) {
		return new GridLayoutManager(context, spanCount);
	}

	public static LinearLayoutManager getLayoutHorizontal(Context context) {
		return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
	}

	public static LinearLayoutManager getLayoutVertical(Context context) {
		return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
	}

}
