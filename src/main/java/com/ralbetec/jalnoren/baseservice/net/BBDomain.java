/*
 * An immutable holder of one server's title and four environment addresses, filled through its
 * Builder. Of the stored values, only the release address is read, in getUrl.
 */
package com.ralbetec.jalnoren.baseservice.net;

/**
 * A server's addresses for each environment (development, debug, staging, release). The app runs
 * against release, so {@link #getUrl()} gives the release address.
 */
public class BBDomain {

    private final String title;
    private final String devDomain;
    private final String debugDomain;
    private final String preDomain;
    private final String releaseDomain;

    /**
     * Each builder field is copied, so changing the builder after build() does not affect this
     * object.
     */
    private BBDomain(Builder builder) {
        title = builder.title;
        devDomain = builder.devDomain;
        debugDomain = builder.debugDomain;
        preDomain = builder.preDomain;
        releaseDomain = builder.releaseDomain;
    }

    /**
     * Returns null when setReleaseDomain was never called, whatever the other environments hold.
     */
    public String getUrl() {
        return releaseDomain;
    }

    /**
     * Each setter returns the builder for chaining, and fields never set stay null. build() can be
     * called again to make another object from the current values.
     */
    public static class Builder {
        private String title;
        private String devDomain;
        private String debugDomain;
        private String preDomain;
        private String releaseDomain;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDevDomain(String devDomain) {
            this.devDomain = devDomain;
            return this;
        }

        public Builder setDebugDomain(String debugDomain) {
            this.debugDomain = debugDomain;
            return this;
        }

        public Builder setPreDomain(String preDomain) {
            this.preDomain = preDomain;
            return this;
        }

        public Builder setReleaseDomain(String releaseDomain) {
            this.releaseDomain = releaseDomain;
            return this;
        }

        public BBDomain build() {
            return new BBDomain(this);
        }
    }
}
