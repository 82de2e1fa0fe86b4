package com.elledor.mobile.rest.bean.result;

public abstract class AssertVersionResultBean$Init<T extends AssertVersionResultBean$Init<T>> extends ResultBean$Init<T> {
    boolean enabled;
    boolean upgradable;

    protected AssertVersionResultBean$Init() {
    }

    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        return self();
    }

    public T setUpgradable(boolean upgradable) {
        this.upgradable = upgradable;
        return self();
    }

    /**
     * Covariant override so the chain yields an AssertVersionResultBean. Flags never set stay
     * false.
     */
    @Override
    public AssertVersionResultBean create() {
        return new AssertVersionResultBean(this);
    }
}
