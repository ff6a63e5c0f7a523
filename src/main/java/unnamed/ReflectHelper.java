/*
 * Walks from the target's class up through its superclasses and invokes the first declared
 * no-argument method with the given name.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * 按名字调用对象上的无参方法（取广告 SDK 对象里的竞价信息）；方法不存在或调用失败时为 null
 */
public class ReflectHelper {
    public static Object invoke(String methodName, Object target) {
        if (target == null || methodName == null || methodName.isEmpty()) {
            return null;
        }
        // getDeclaredMethod sees private methods but not inherited ones, hence the walk; a private
        // method on the parent class is found on the second pass.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName);
                // setAccessible allows calling private or protected methods.
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any failure other than a missing method ends the search at once, without trying
                // superclasses.
                return null;
            }
        }
        return null;
    }
}
