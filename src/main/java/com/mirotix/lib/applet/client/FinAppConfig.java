package com.mirotix.lib.applet.client;

/**
 * The applet SDK's settings; logging follows the enabled flag that the host app sets.
 */
public class FinAppConfig {

    private final boolean enabled;

    /**
     * The built config is fixed; changing the builder afterwards doesn't reach it. Debug mode is
     * off unless setEnabled(true) was called.
     */
    private FinAppConfig(Builder builder) {
        enabled = builder.enabled;
    }

    public boolean isDebugMode() {
        return enabled;
    }

    public static class Builder {

        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public FinAppConfig build() {
            return new FinAppConfig(this);
        }
    }
}
