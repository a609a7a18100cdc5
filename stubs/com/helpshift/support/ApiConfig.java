// Stand-in for the Helpshift customer-support SDK (not available here): options of a support call.
package com.helpshift.support;

public class ApiConfig {
    Metadata metadata;

    public static class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder setCustomMetadata(Metadata metadata) {
            config.metadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
