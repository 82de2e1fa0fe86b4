package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder. self() returns this, so chained setters keep the Builder type.
 */
public class GreenDotResultBean$Builder extends GreenDotResultBean$Init<GreenDotResultBean$Builder> {
	@Override
	protected GreenDotResultBean$Builder self() {
		return this;
	}
}
