/*
 * Supplies permissive defaults for the AdRequest hooks: nothing is skipped or filtered, the
 * listener reports itself enabled, initialization does nothing, and the default title comes from
 * StringDecoder. Each method only runs the shared timing check before returning its constant; that
 * check prints the elapsed milliseconds when they exceed a fixed constant.
 */
package unnamed;

import android.content.Context;

public class DefaultAdListener extends AdRequest {

    @Override
    public boolean shouldSkip(int type) {
        long b12 = System.currentTimeMillis();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if(b2>1733816519794L){
            System.out.println(b2+"");
        }
        return false;
    }

    @Override
    public void initAd(Context context, AdSdkConfig config) {
        long b12 = System.currentTimeMillis();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if(b2>1733816519794L){
            System.out.println(b2+"");
        }
    }

    @Override
    public boolean shouldFilter(int ad) {
        long b12 = System.currentTimeMillis();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if(b2>1733816519794L){
            System.out.println(b2+"");
        }
        return false;
    }

    @Override
    public String getDefaultTitle() {
        long b12 = System.currentTimeMillis();
        String s = StringDecoder.decode("");
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if(b2>1733816519794L){
            System.out.println(b2+"");
        }
        return s;
    }

    @Override
    public boolean isEnabled() {
        long b12 = System.currentTimeMillis();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if(b2>1733816519794L){
            System.out.println(b2+"");
        }
        return true;
    }
}
