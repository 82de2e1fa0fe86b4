/*
 * Result of a version check carrying two flags, enabled and upgradable, on top of ResultBean's
 * fields; both are false unless set, whether through the setters or through Builder, whose
 * create() returns this type.
 */
package com.elledor.mobile.rest.bean.result;

public class AssertVersionResultBean extends ResultBean {
    private boolean enabled;
    private boolean upgradable;

    public AssertVersionResultBean() {
        // do nothing
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUpgradable() {
        return upgradable;
    }

    public void setUpgradable(boolean upgradable) {
        this.upgradable = upgradable;
    }


    /**
     * super(builder) lets ResultBean.Init fill the inherited part before the two flags are copied.
     */
    protected AssertVersionResultBean(Init<?> builder) {
        super(builder);
        this.enabled = builder.enabled;
        this.upgradable = builder.upgradable;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {
        boolean enabled;
        boolean upgradable;

        protected Init() {
        }

        /**
         * Returns self() typed T, so a chain such as new
         * Builder().setEnabled(true).setUpgradable(true).create() yields an
         * AssertVersionResultBean.
         */
        public T setEnabled(boolean enabled) {
            this.enabled = enabled;
            return self();
        }

        public T setUpgradable(boolean upgradable) {
            this.upgradable = upgradable;
            return self();
        }

        @Override
        public AssertVersionResultBean create() {
            return new AssertVersionResultBean(this);
        }
    }
}
