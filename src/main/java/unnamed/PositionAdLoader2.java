/*
 * Loader for a configured ad position that adds logging around the base AdSourceLoader: startLoad
 * runs the base load and then logs the ad unit id, and reportLog writes a debug line naming the
 * class, position id, ad type and a key. It keeps no state of its own and reads only inherited
 * fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class PositionAdLoader2 extends AdSourceLoader {
    public PositionAdLoader2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adCallback, AdContainer adContainer, String str) {
        super(context, adRequest, positionConfigItem, adCallback, adContainer, str);
    }

    public void reportLog(String location) {
        
long stc=System.currentTimeMillis();
        String className = PositionAdLoader2.class.getSimpleName();
        // The key is the ad unit id, with adPlatform used instead when the id is null, empty or
        // equal to a decoded constant.
        String key = adUnitId;
        if(TextUtils.isEmpty(key) || StringDecoder.decode("").equals(key)) {
        key = adPlatform;}
        // Locale.CHINA fixes the formatting locale, so the message does not depend on the device's
        // default locale.
        Logger4.logDebug(logTag, String.format(Locale.CHINA, StringDecoder.decode(""), className, adPosId, adTypeName, key));
                
long cd=System.currentTimeMillis()-stc;
if(cd>1733816519726L)
System.out.println(cd+"");
    }

    @Override
    public void startLoad() {
        
long stc=System.currentTimeMillis();
        // The base load runs first; the warning after it only records the ad unit id.
        super.startLoad();
        Logger4.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + adUnitId);
        String key = StringDecoder.decode("") + adUnitId + StringDecoder.decode("") + adPlatform + StringDecoder.decode("");
                
long cd=System.currentTimeMillis()-stc;
if(cd>1733816519726L)
System.out.println(cd+"");
    }
}
