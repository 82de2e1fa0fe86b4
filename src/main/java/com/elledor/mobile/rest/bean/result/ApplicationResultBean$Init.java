package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.FeatureBean;

import java.util.ArrayList;

/**
 * Standalone builder base with no parent. T lets every setter return the concrete builder type.
 */
public abstract class ApplicationResultBean$Init<T extends ApplicationResultBean$Init<T>> {
    String balance;
    ArrayList<String> modules;
    ArrayList<FeatureBean> features;

    protected ApplicationResultBean$Init() {
    }

    public T setBalance(String balance) {
        this.balance = balance;
        return self();
    }

    public T setModules(ArrayList<String> modules) {
        this.modules = modules;
        return self();
    }

    /**
     * Creates the list if none is held, so addModule works with or without an earlier setModules.
     * After setModules, it appends into the caller's list.
     */
    public T addModule(String module) {
        if (this.modules == null) {
            this.modules = new ArrayList<String>();
        }
        this.modules.add(module);
        return self();
    }

    public T setFeatures(ArrayList<FeatureBean> features) {
        this.features = features;
        return self();
    }

    /**
     * Same rule for features: lazy creation, entries kept in call order, duplicates allowed.
     */
    public T addFeature(FeatureBean feature) {
        if (this.features == null) {
            this.features = new ArrayList<FeatureBean>();
        }
        this.features.add(feature);
        return self();
    }

    public ApplicationResultBean create() {
        return new ApplicationResultBean(this);
    }

    protected abstract T self();

}
