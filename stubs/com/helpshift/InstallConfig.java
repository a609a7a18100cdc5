// Stand-in for the Helpshift customer-support SDK (not available here): install options.
package com.helpshift;

public class InstallConfig {
    public static class Builder {
        /**
         * The flag is ignored here, whereas Helpshift's builder uses it to turn the SDK's logging
         * on.
         */
        public Builder setEnableLogging(boolean enableLogging) {
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig();
        }
    }
}
