package com.elledor.mobile.rest.bean.result;

/**
 * Result of a version check. enabled and upgradable are both false until set.
 */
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
     * super fills the base ResultBean fields before the two flags are copied.
     */
    protected AssertVersionResultBean(AssertVersionResultBean$Init<?> builder) {
        super(builder);
        this.enabled = builder.enabled;
        this.upgradable = builder.upgradable;
    }

}
