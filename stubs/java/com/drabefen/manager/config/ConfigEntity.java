// A small replacement for the maker's SDK class com.drabefen.manager.config.ConfigEntity: the values of the
// android_server_config settings file.
package com.drabefen.manager.config;

public class ConfigEntity {

    /** true keeps the server the core has saved; false applies serverIp */
    public boolean isSaveDefaultServer = true;
    public String serverIp;
}
