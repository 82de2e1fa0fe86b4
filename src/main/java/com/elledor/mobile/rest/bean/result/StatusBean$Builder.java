package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder. self() returns this, so chained setters keep the Builder type.
 */
public class StatusBean$Builder extends StatusBean$Init<StatusBean$Builder> {
	@Override
	protected StatusBean$Builder self() {
		return this;
	}
}
