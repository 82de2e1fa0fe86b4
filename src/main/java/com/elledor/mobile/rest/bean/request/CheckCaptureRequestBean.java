/*
 * Request for check capture: check details, a check image, a history flag with a nested
 * SearchRequestBean, and a flag for fetching all images. Builder closes the self-typed Init, and
 * its chained setters work alongside those from RequestBean.Init to collect the values. create()
 * passes the Init to the protected constructor, where RequestBean copies its part before the five
 * fields here. The bean's setters allow later changes in place.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.CheckInfoBean;
import com.elledor.mobile.rest.bean.ImageBean;

public class CheckCaptureRequestBean extends RequestBean {

	private CheckInfoBean checkInfo;
	private ImageBean checkImage;
	private boolean showHistory;
	/**
	 * Nested request holding the history search, set separately from showHistory, so either can be
	 * given without the other.
	 */
	private SearchRequestBean history;
	private boolean retrieveAllImages;

	public CheckCaptureRequestBean() {
		super();
	}

	/**
	 * @return the checkInfo
	 */
	public CheckInfoBean getCheckInfo() {
		return checkInfo;
	}

	public boolean isShowHistory() {
		return showHistory;
	}

	public void setShowHistory(boolean showHistory) {
		this.showHistory = showHistory;
	}

	/**
	 * @param checkInfo
	 *            the checkInfo to set
	 */
	public void setCheckInfo(CheckInfoBean checkInfo) {
		this.checkInfo = checkInfo;
	}

	/**
	 * @return the history
	 */
	public SearchRequestBean getHistory() {
		return history;
	}

	/**
	 * @param history
	 *            the history to set
	 */
	public void setHistory(SearchRequestBean history) {
		this.history = history;
	}

	/**
	 * @return the checkImage
	 */
	public ImageBean getCheckImage() {
		return checkImage;
	}

	/**
	 * @param checkImage
	 *            the checkImage to set
	 */
	public void setCheckImage(ImageBean checkImage) {
		this.checkImage = checkImage;
	}

	public boolean isRetrieveAllImages() {
		return retrieveAllImages;
	}

	public void setRetrieveAllImages(boolean retrieveAllImages) {
		this.retrieveAllImages = retrieveAllImages;
	}

	// The protected constructor
	protected CheckCaptureRequestBean(Init<?> init) {
		// Must be the first statement; it lets RequestBean take its own values from the same Init
		// before the check fields are copied.
		super(init);
		this.checkInfo = init.checkInfo;
		this.checkImage = init.checkImage;
		this.showHistory = init.showHistory;
		this.history = init.history;
		this.retrieveAllImages = init.retrieveAllImages;
	}

	/**
	 * For example, new
	 * CheckCaptureRequestBean.Builder().setShowHistory(true).setHistory(search).create() gives
	 * showHistory=true and history=search, with checkInfo and checkImage left null.
	 */
	public static class Builder extends Init<Builder> {

		@Override
		protected Builder self() {
			return this;
		}

	}

	/**
	 * Creates a CheckCaptureRequestBean class object.
	 * 
	 */
	public static abstract class Init<T extends Init<T>> extends
			RequestBean.Init<T> {
		CheckInfoBean checkInfo;
		ImageBean checkImage;
		boolean showHistory;
		SearchRequestBean history;
		boolean retrieveAllImages;

		protected Init() {
		}

		protected abstract T self();

		public T setHistory(SearchRequestBean history) {
			this.history = history;
			return self();
		}

		/**
		 * The parameter is named image but is stored in checkImage, the field the protected
		 * constructor reads.
		 */
		public T setCheckImage(ImageBean image) {
			this.checkImage = image;
			return self();
		}

		public T setCheckInfo(CheckInfoBean checkInfo) {
			this.checkInfo = checkInfo;
			return self();
		}

		public T setShowHistory(boolean showHistory) {
			this.showHistory = showHistory;
			return self();
		}

		
		/**
		 * Returns a new bean on each call, but the referenced CheckInfoBean, ImageBean and
		 * SearchRequestBean objects are shared between the Init and every bean it creates.
		 */
		public  CheckCaptureRequestBean create() {
			return new CheckCaptureRequestBean(this);
		}

		public T setRetrieveAllImages(boolean retrieveAllImages) {
			this.retrieveAllImages = retrieveAllImages;
			return self();
		}

		

	}

}
