package com.elledor.mobile.android.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each step hands out at most one item, and with no item listener set it does not advance. After
 * the last item every further step calls onComplete again, and an empty list completes on the
 * first step.
 */
public final class ItemStepper<E> implements Steppable {

	private final Iterator<E> iterator;
	private OnItemListener<E> itemListener;
	private OnCompleteListener completeListener;
	
	public ItemStepper(ArrayList<E> sourceList) {
		this.iterator = sourceList.iterator();
	}

	/**
	 * Hands the next item to the item listener, or notifies the complete
	 * listener once the items are exhausted.
	 */
	public final void step() {
		if (iterator.hasNext()) {
			if (itemListener != null) {
				itemListener.onItem(iterator.next());
			}
		} else {
			if (completeListener != null) {
				completeListener.onComplete();
			}
		}
	}

	public final void setItemListener(OnItemListener<E> itemListener) {
		this.itemListener = itemListener;
	}

	public final void setCompleteListener(OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

}
