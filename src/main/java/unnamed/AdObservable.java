/*
 * Observable whose notifyObservers always marks itself changed first, because java.util.Observable
 * skips notification unless setChanged was called.
 */
package unnamed;

import java.util.Observable;

/**
 * 广告链状态的观察者通知：每次通知都视为有变化
 */
public class AdObservable extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
