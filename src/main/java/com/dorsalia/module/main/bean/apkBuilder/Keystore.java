/*
 * Holds the three values needed to open a signing keystore: the store password, the key alias and
 * the alias's own password. Each value is tied to a JSON key.
 */
package com.dorsalia.module.main.bean.apkBuilder;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class Keystore extends Bean {
    @JsonName("password")
    private String password;

    @JsonName("aliasPassword")
    private String aliasPassword;

    @JsonName("alias")
    private String alias;

    /**
     * All three parameters are Strings, so swapping alias and aliasPassword still compiles. Any
     * null passed here comes back as an empty string from the getters.
     */
    public Keystore(String password, String aliasPassword,String alias) {
        this.password = password;
        this.aliasPassword = aliasPassword;
        this.alias = alias;
    }

    public String getAlias() {
        return alias == null ? "" : alias;
    }

    public String getAliasPassword() {
        return aliasPassword == null ? "" : aliasPassword;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasPassword(String aliasPassword) {
        this.aliasPassword = aliasPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
