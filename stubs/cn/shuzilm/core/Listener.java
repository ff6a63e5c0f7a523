// Stand-in for the Shuzilm device-ID SDK's Listener (cn.shuzilm.core, not served): receives an ID.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
