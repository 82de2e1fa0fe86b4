/*
 * Builds a sign-in request either by setters or by a chained builder. Its Init extends
 * RequestBean.Init, so one chain can call the inherited builder methods together with setUsername,
 * setPassword and setUid before create() returns a LoginRequestBean.
 */
package com.elledor.mobile.rest.bean.request;

/**
 * Sign-in request: user name, password and the device's unique id.
 */
public class LoginRequestBean extends RequestBean {

	private String username;
	private String password;
	private String uid;

	public LoginRequestBean() {
		super();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	protected LoginRequestBean(Init<?> init) {
		// The same builder goes to the RequestBean constructor first, and only then are the three
		// login fields copied; any that were not given stay null.
		super(init);
		this.username = init.username;
		this.password = init.password;
		this.uid = init.uid;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {
		String username;
		String password;
		String uid;

		protected Init() {
		}

		public T setUsername(String username) {
			this.username = username;
			return self();
		}

		public T setPassword(String password) {
			this.password = password;
			return self();
		}

		public T setUid(String uid) {
			this.uid = uid;
			return self();
		}

		/**
		 * Overrides the inherited create() with a covariant return, so a chain ending here yields
		 * a LoginRequestBean.
		 */
		@Override
		public LoginRequestBean create() {
			return new LoginRequestBean(this);
		}
	}
}
