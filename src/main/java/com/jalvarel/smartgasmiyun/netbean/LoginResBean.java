/*
 * Carries a login reply: login and JPAliasID values, a name, a topic string and a nested
 * ClientInfo; it extends the empty DataBean.
 */
package com.jalvarel.smartgasmiyun.netbean;

/**
 * <p>@desc:扩展Json基类data类
 */

public class LoginResBean extends DataBean {
    private String login;
    private String JPAliasID;
    private String name;
    public ClientInfo clientInfo;
    public String topic;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getJPAliasID() {
        return JPAliasID;
    }

    public void setJPAliasID(String JPAliasID) {
        this.JPAliasID = JPAliasID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing LoginResBean; url and
     * port both stay strings.
     */
    public class ClientInfo {
        public String url;
        public String port;
    }
}
