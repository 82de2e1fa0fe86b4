/*
 * Holds an application's balance text and numeric value plus lists of module names and features.
 * Unlike the other result beans it extends nothing, so its Init is a root builder with its own
 * abstract self(). Lists are created lazily by the add methods on both the bean and the builder,
 * and create() hands the builder's lists to the bean by reference.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.FeatureBean;

import java.util.ArrayList;

public class ApplicationResultBean {
    private String balance;
    /**
     * Not carried by Init, so a bean from create() holds 0.0 until setBalanceValue is called.
     */
    private double balanceValue;
    private ArrayList<String> modules;
    private ArrayList<FeatureBean> features;

    public ApplicationResultBean() {
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public ArrayList<String> getModules() {
        return modules;
    }

    public void setModules(ArrayList<String> modules) {
        this.modules = modules;
    }

    public void addModule(String module) {
        // On a fresh bean or after setModules(null) the list is null, and the first add creates
        // it; if a list was set, adding changes that caller's list.
        if (this.modules == null) {
            this.modules = new ArrayList<String>();
        }
        this.modules.add(module);
    }

    public void setFeatures(ArrayList<FeatureBean> features) {
        this.features = features;
    }

    public void addFeature(FeatureBean feature) {
        if (this.features == null) {
            this.features = new ArrayList<FeatureBean>();
        }
        this.features.add(feature);
    }

    public ArrayList<FeatureBean> getFeatures() {
        return this.features;
    }


    protected ApplicationResultBean(Init<?> builder) {
        this.balance = builder.balance;
        // The builder's lists become the bean's own, so modules or features added through the
        // builder after create() also appear in this bean.
        this.modules = builder.modules;
        this.features = builder.features;
    }

    public void setBalanceValue(double balanceValue) {
        this.balanceValue = balanceValue;
    }

    public double getBalanceValue() {
        return balanceValue;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> {
        String balance;
        ArrayList<String> modules;
        ArrayList<FeatureBean> features;

        protected Init() {
        }

        public T setBalance(String balance) {
            this.balance = balance;
            return self();
        }

        public T setModules(ArrayList<String> modules) {
            this.modules = modules;
            return self();
        }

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
}
