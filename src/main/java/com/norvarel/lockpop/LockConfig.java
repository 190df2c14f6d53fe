package com.norvarel.lockpop;

class LockConfig {

    public boolean logEnable;
    public boolean screenMonitorEnable;

    public static Builder newBuilder() {
        return new Builder();
    }
    public boolean isLogEnable() {
        return logEnable;
    }

    public boolean isScreenMonitorEnable() {
        return screenMonitorEnable;
    }


    public LockConfig(Builder builder) {
        logEnable = builder.logEnable;
        screenMonitorEnable = builder.screenMonitorEnable;
    }

    public static final class Builder {

        public boolean logEnable;
        public boolean screenMonitorEnable;

        public LockConfig build() {
            return new LockConfig(this);
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder screenMonitorEnable(boolean screenMonitorEnable) {
            this.screenMonitorEnable = screenMonitorEnable;
            return this;
        }

    }
}
