// Stand-in for the aggregator SDK's UserInfo: the signed-in user as the game sees it.
package com.quicksdk.entity;

public class UserInfo {
    private String UID, userName, token, realName, age, extra = "";
    public String getUID() { return UID; }
    public void setUID(String v) { UID = v; }
    public String getUserName() { return userName; }
    public void setUserName(String v) { userName = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getRealName() { return realName; }
    public void setRealName(String v) { realName = v; }
    public String getAge() { return age; }
    public void setAge(String v) { age = v; }
    public String getExtra() { return extra; }
}
