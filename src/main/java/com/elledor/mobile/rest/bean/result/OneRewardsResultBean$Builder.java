package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder. self() returns this, so chained setters keep the Builder type.
 */
public class OneRewardsResultBean$Builder extends OneRewardsResultBean$Init<OneRewardsResultBean$Builder> {
	@Override
	protected OneRewardsResultBean$Builder self() {
		return this;
	}
}
