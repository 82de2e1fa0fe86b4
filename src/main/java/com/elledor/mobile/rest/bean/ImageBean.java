/*
 * Carries one image: name, description, base64 data, ID, format and token, all strings. It can be
 * filled through setters after the public no-arg constructor, or built with Builder, whose chained
 * setters return the builder and whose create() copies every field into a new ImageBean.
 */
package com.elledor.mobile.rest.bean;

public class ImageBean {
	private String imageName;

	private String imageDescription;

	private String base64Image;

	/**
	 * Read and written through getID and setID.
	 */
	private String ID;

	public String getID()
	{
			return ID;
	}
	
	public void setID(String iD)
	{
		this.ID = iD;
	}

	/**
	 * Declared below the ID accessors, but still an ordinary instance field with the same defaults
	 * as the others.
	 */
	private String imageFormat;
	
	private String imageToken;

	public ImageBean() {
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageDescription() {
		return imageDescription;
	}

	public void setImageDescription(String imageDescription) {
		this.imageDescription = imageDescription;
	}


	public String getBase64Image() {
		return base64Image;
	}

	public void setBase64Image(String base64Image) {
		this.base64Image = base64Image;
	}

	public String getImageFormat() {
		return imageFormat;
	}

	public void setImageFormat(String imageFormat) {
		this.imageFormat = imageFormat;
	}

	public String getImageToken() {
		return imageToken;
	}

	public void setImageToken(String imageToken) {
		this.imageToken = imageToken;
	}

	/**
	 * Copies all six builder fields; an unset field stays null.
	 */
	protected ImageBean(Init<?> builder) {
		this.base64Image = builder.base64Image;

		this.imageName = builder.imageName;
		this.imageDescription = builder.imageDescription;
		this.ID = builder.ID;
		this.imageFormat = builder.imageFormat;
		this.imageToken = builder.imageToken;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * The self-typed generic lets subclass builders keep their own type through the chain;
	 * create() still returns a plain ImageBean.
	 */
	public static abstract class Init<T extends Init<T>> {
		String base64Image;
		String imageName;
		String imageDescription;
		String ID;
		String imageFormat;
		String imageToken;

		protected Init() {
		}

		public T setBase64Image(String base64Image) {
			this.base64Image = base64Image;
			return self();
		}

		public T setImageName(String imageName) {
			this.imageName = imageName;
			return self();
		}

		public T setImageDescription(String imageDescription) {
			this.imageDescription = imageDescription;
			return self();
		}

		public T setID(String ID) {
			this.ID = ID;
			return self();
		}

		public T setImageFormat(String imageFormat) {
			this.imageFormat = imageFormat;
			return self();
		}

		public T setImageToken(String imageToken) {
			this.imageToken = imageToken;
			return self();
		}

		public ImageBean create() {
			return new ImageBean(this);
		}

		protected abstract T self();
	}
}
