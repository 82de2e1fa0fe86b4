package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder. self() returns this, so chained setters keep the Builder type.
 */
public class LoginResultBean$Builder extends LoginResultBean$Init<LoginResultBean$Builder> {
	@Override
	protected LoginResultBean$Builder self() {
		return this;
	}
}
