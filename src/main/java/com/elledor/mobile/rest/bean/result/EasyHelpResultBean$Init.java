package com.elledor.mobile.rest.bean.result;

import java.util.ArrayList;

public abstract class EasyHelpResultBean$Init<T extends EasyHelpResultBean$Init<T>> extends ResultBean$Init<T> {

    boolean topAnswers;
    String URL;
    String header;
    /**
     * Starts empty, so create() hands over a null list only after setTopics(null). There is no add
     * method, so the list is supplied whole.
     */
    ArrayList<EasyHelpTopic> topics = new ArrayList<EasyHelpTopic>();

    protected EasyHelpResultBean$Init() {
    }

    public T setTopAnswers(boolean topAnswers) {
        this.topAnswers = topAnswers;
        return self();
    }

    public T setHeader(String header) {
        this.header = header;
        return self();
    }

    public T setTopics(ArrayList<EasyHelpTopic> topics) {
        this.topics = topics;
        return self();
    }

    public T setURL(String url) {
        this.URL = url;
        return self();
    }

    @Override
    public EasyHelpResultBean create() {
        return new EasyHelpResultBean(this);
    }

    /**
     * Redeclared abstract, so each concrete builder must still supply self().
     */
    @Override
    protected abstract T self();
}
