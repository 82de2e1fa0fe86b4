/*
 * Request carrying a document identifier and a BillPayImageCaptureBean image on top of the
 * RequestBean base. Builder closes the self-typed Init, which inherits RequestBean.Init's setters
 * and adds two of its own. create() passes the Init to the protected constructor, which lets
 * RequestBean copy its part first and then takes the identifier and the image.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.BillPayImageCaptureBean;

public class BillPayImageCaptureRequestBean extends RequestBean{

	private String documentIdentifer;
	private BillPayImageCaptureBean image;
	
	
	public BillPayImageCaptureRequestBean() {
		super();
	}
	
	
	/**
	 * @return the documentIdentifer
	 */
	public String getDocumentIdentifer() {
		return documentIdentifer;
	}


	/**
	 * @param documentIdentifer the documentIdentifer to set
	 */
	public void setDocumentIdentifer(String documentIdentifer) {
		this.documentIdentifer = documentIdentifer;
	}


	/**
	 * @return the image
	 */
	public BillPayImageCaptureBean getImage() {
		return image;
	}


	/**
	 * @param image the image to set
	 */
	public void setImage(BillPayImageCaptureBean image) {
		this.image = image;
	}


	protected BillPayImageCaptureRequestBean(Init<?> init) {
		// Must come first; it lets RequestBean read its own fields from the same Init before this
		// class copies its two.
		super(init);
		this.documentIdentifer = init.documentIdentifer;
		this.image = init.image;
	}
	/**
	 * Concrete Init whose self() returns this, so setters inherited from RequestBean.Init chain
	 * straight into setDocumentIdentifer and setImage.
	 */
	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
		
	}
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T>{
		
		String documentIdentifer;
		/**
		 * The image reference is stored as is, so the Init and every bean it creates point to the
		 * same BillPayImageCaptureBean object.
		 */
		BillPayImageCaptureBean image;
		
		protected Init() {
		}
		
		public T setDocumentIdentifer(String documentIdentifer){
			this.documentIdentifer = documentIdentifer;
			return self();
		}
		public T setImage(BillPayImageCaptureBean image){
			this.image = image;
			return self();
		}
		

		
		
		public BillPayImageCaptureRequestBean create(){
			return new BillPayImageCaptureRequestBean(this);
		}
		
	}
}
