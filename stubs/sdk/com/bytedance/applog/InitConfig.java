// Stand-in for the analytics SDK's InitConfig: keeps what it is given, does nothing else.
package com.bytedance.applog;

public class InitConfig {
    public String appId, channel;
    public int uriConfig;
    public boolean enablePlay, abEnable, autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
