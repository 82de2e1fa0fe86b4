/*
 * Help-content result holding a topAnswers flag, a URL, a header and a list of topics, built
 * through setters or through Builder. Both the bean and its builder start the topics list as an
 * empty ArrayList, so getTopics returns a list rather than null unless null is set explicitly.
 */
package com.elledor.mobile.rest.bean.result;

import java.util.ArrayList;

public class EasyHelpResultBean extends ResultBean {

    private boolean topAnswers;
    private String URL;
    private String header;
    private ArrayList<EasyHelpTopic> topics = new ArrayList<EasyHelpTopic>();

    public EasyHelpResultBean() {
    }

    protected EasyHelpResultBean(Init<?> builder) {
        super(builder);
        this.topAnswers = builder.topAnswers;
        this.header = builder.header;
        // Replaces the bean's own empty list with the builder's, by reference; a setTopics(null)
        // on the builder therefore makes getTopics return null.
        this.topics = builder.topics;
        this.URL = builder.URL;
    }

    public boolean isTopAnswers() {
        return topAnswers;
    }

    public void setTopAnswers(boolean topAnswers) {
        this.topAnswers = topAnswers;
    }

    public String getURL() {
        return URL;
    }

    /**
     * Assigns the URL field directly; the parameter name differs in case, so no this. qualifier is
     * needed.
     */
    public void setURL(String url) {
        URL = url;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<EasyHelpTopic> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<EasyHelpTopic> topics) {
        this.topics = topics;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {

        boolean topAnswers;
        String URL;
        String header;
        /**
         * Starts empty so that create() hands the bean a usable list even when setTopics is never
         * called.
         */
        ArrayList<EasyHelpTopic> topics = new ArrayList<EasyHelpTopic>();

        protected Init() {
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

        @Override
        protected abstract T self();
    }
}
