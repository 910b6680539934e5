/*
 * Wraps Gson's reflective adapters so that reading an object throws JsonParseException when a
 * bound, non-@Optional field is still null, or when a DataVerify object rejects itself. create
 * decides for each type whether to wrap it. StrictAdapter collects the checked fields once, from
 * the class and its superclasses, and read applies the checks after the delegate has filled the
 * object; write passes straight through.
 */
package expand.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Wraps reflective adapters so that non-optional fields must not be null after reading. */
public class StrictReflectiveTypeAdapterFactory implements TypeAdapterFactory {
	private final Excluder excluder;
	private Gson gson;
	private final boolean isForce;

	public StrictReflectiveTypeAdapterFactory(Gson gson, Excluder excluder,
			boolean isForce) {
		this.excluder = excluder;
		this.gson = gson;
		this.isForce = isForce;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// getDelegateAdapter skips this factory, so the wrapped adapter is the one Gson would
		// otherwise use.
		TypeAdapter<T> delegateAd = gson.getDelegateAdapter(this, type);
		// Only reflective adapters are wrapped; when isForce is false, only classes annotated
		// @Strict are wrapped.
		if (delegateAd != null
				&& (delegateAd instanceof ReflectiveTypeAdapterFactory.Adapter)
				&& (isForce || type.getRawType().getAnnotation(Strict.class) != null)) {
			return new StrictAdapter<T>(delegateAd, type, type.getRawType());
		}

		return delegateAd;
	}

	// true when the field is included (not excluded) for the given direction
	boolean excludeField(Field f, boolean serialize) {
		// A field counts as included only if neither its type nor the field itself is excluded;
		// under GsonConfig, for example, a field without @Expose is left unchecked.
		return !excluder.excludeClass(f.getType(), serialize)
				&& !excluder.excludeField(f, serialize);
	}

	class StrictAdapter<T> extends TypeAdapter<T> {
		TypeAdapter<T> delegate;
		List<Field> strickField;
		boolean verify;

		public StrictAdapter(TypeAdapter<T> delegate, TypeToken<?> type, Class<?> raw) {
			this.delegate = delegate;
			strickField = new ArrayList<Field>();
			verify = DataVerify.class.isAssignableFrom(raw);
			
			// Interfaces have no fields to collect, so only the verify check can apply.
			if (raw.isInterface()) {
				return;
			}

			// Walks up the hierarchy: raw is taken from the superclass token built at the end of
			// each pass, and the walk stops at Object.
			for (; raw != Object.class; raw = type.getRawType()) {
				Field[] fields = raw.getDeclaredFields();
				for (Field field : fields) {
					boolean serialize = excludeField(field, true);
					boolean deserialize = excludeField(field, false);
					if (serialize || deserialize) {
						field.setAccessible(true);
						Optional f = field.getAnnotation(Optional.class);
						if (f == null) {
							strickField.add(field);
						}
					}
				}
				type = TypeToken.get($Gson$Types.resolve(type.getType(), raw,
						raw.getGenericSuperclass()));
			}
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			delegate.write(out, value);
		}

		@Override
		public T read(JsonReader in) throws IOException {
			T t = delegate.read(in);
			// A JSON null gives a null result, which is returned without checks.
			if (t == null) {
				return null;
			}
			try {
				for (Field f : strickField) {
					// Primitive fields box to non-null values, so only reference fields can fail
					// this check.
					if (f.get(t) == null) {
						throw new JsonParseException("Strict check error:"
								+ t.getClass().getSimpleName() + "."
								+ f.getName() + " is null");
					}
				}
				if (verify && !((DataVerify)t).verify()) {
					throw new JsonParseException("Strict Verify error:" +
					 t.getClass().getSimpleName());
				}
				return t;

			} catch (IllegalAccessException e) {
				throw new JsonParseException(e);
			}

		}
	}
}
