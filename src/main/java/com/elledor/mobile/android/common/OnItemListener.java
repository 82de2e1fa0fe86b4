package com.elledor.mobile.android.common;

/**
 * Callback interface for handling the current iteration element.
 */
public interface OnItemListener<E> {
	/**
	 * Handle the iteration item.
	 * 
	 * @param item
	 */
	public void onItem( E item );
}
