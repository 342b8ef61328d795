package com.gartavia.utils;

// Stand-in for the JuHe channel user record a container hands back after login.
public class ChannelUserInfo {
    private String mChannelDeviceid;
    private String mChannelToken;
    private String mChannelUserid;
    private String mChannelUsername;

    public String getChannel_deviceid() {
        return mChannelDeviceid;
    }

    public void setChannel_deviceid(String channelDeviceid) {
        mChannelDeviceid = channelDeviceid;
    }

    public String getChannel_token() {
        return mChannelToken;
    }

    public void setChannel_token(String channelToken) {
        mChannelToken = channelToken;
    }

    public String getChannel_userid() {
        return mChannelUserid;
    }

    public void setChannel_userid(String channelUserid) {
        mChannelUserid = channelUserid;
    }

    public String getChannel_username() {
        return mChannelUsername;
    }

    public void setChannel_username(String channelUsername) {
        mChannelUsername = channelUsername;
    }
}
