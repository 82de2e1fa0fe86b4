package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder. self() returns this, so chained setters keep the Builder type.
 */
public class ResultBean$Builder extends ResultBean$Init<ResultBean$Builder> {
	@Override
	protected ResultBean$Builder self() {
		return this;
	}
}
