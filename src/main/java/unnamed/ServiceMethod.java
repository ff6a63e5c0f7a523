/*
 * Turns one service interface method into a ServiceMethod: request details are parsed from its
 * annotations first, the generic return type is then checked, and building the callable is handed
 * to HttpServiceMethod.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Utils;

public abstract class ServiceMethod<T> {
  public static <T> ServiceMethod<T> parseAnnotations(Retrofit retrofit, Method method) {
    RequestFactory requestFactory = RequestFactory.parseAnnotations(retrofit, method);

    Type returnType = method.getGenericReturnType();
    // Rejects return types whose type arguments are a type variable or wildcard, such as List<?>.
    if (Utils.hasUnresolvableType(returnType)) {
      throw Utils.methodError(method,
          "Method return type must not include a type variable or wildcard: %s", returnType);
    }
    if (returnType == void.class) {
      throw Utils.methodError(method, "Service methods cannot return void.");
    }

    return HttpServiceMethod.parseAnnotations(retrofit, method, requestFactory);
  }

  @Nullable public abstract T invoke(Object[] args);
}
