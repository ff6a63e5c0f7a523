// Stand-in for the Shuzilm device-ID SDK (cn.shuzilm.core): the callback its lookups answer through.
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
