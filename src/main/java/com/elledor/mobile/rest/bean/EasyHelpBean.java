/*
 * Describes one EasyHelp search as three strings, set either through the plain setters or through
 * the chained builder below. Nothing is checked, and every field not given stays null.
 */
package com.elledor.mobile.rest.bean;

/**
 * An EasyHelp search: the base page, a type and a parameter.
 */
public class EasyHelpBean {

	private String basePage;
	private String type;
	private String param;

	public EasyHelpBean() {
	}

	public String getBasePage() {
		return basePage;
	}

	public void setBasePage(String basePage) {
		this.basePage = basePage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	protected EasyHelpBean(Init<?> init) {
		this.basePage = init.basePage;
		this.type = init.type;
		this.param = init.param;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed base: each setter returns self(), which Builder answers with this, so calls chain
	 * and end in create(); for example new EasyHelpBean.Builder().setType(t).setParam(p).create()
	 * leaves basePage null.
	 */
	public static abstract class Init<T extends Init<T>> {
		String basePage;
		String type;
		String param;

		protected Init() {
		}

		public T setBasePage(String basePage) {
			this.basePage = basePage;
			return self();
		}

		public T setType(String type) {
			this.type = type;
			return self();
		}

		public T setParam(String param) {
			this.param = param;
			return self();
		}

		public EasyHelpBean create() {
			return new EasyHelpBean(this);
		}

		protected abstract T self();
	}
}
