/*
 * A nullable one-way conversion contract, plus a factory whose request and response converter
 * lookups return null unless a subclass overrides them.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public interface Converter<F, T> {
	@Nullable T convert(F value);
	 public static abstract class Factory {
		 public @Nullable Converter<?, RequestPayload>
		 requestBodyConverter(Type type,
							  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, ApiClient retrofit) {
		   return null;
		 }
		 public @Nullable Converter<ResponsePayload, ?> responseBodyConverter(Type type,
		     Annotation[] annotations, ApiClient retrofit) {
		   return null;
		 }
	 }
}
