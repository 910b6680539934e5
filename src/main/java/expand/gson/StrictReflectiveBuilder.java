/*
 * Adds a strict type adapter factory to a given GsonBuilder, passing it the builder's own excluder
 * so the strict checks cover the same fields Gson binds. Any reflection failure is rethrown as a
 * RuntimeException.
 */
package expand.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

public class StrictReflectiveBuilder {	
	GsonBuilder gsonBuilder;

	public StrictReflectiveBuilder(GsonBuilder gsonBuilder, boolean isForce) {
		this.gsonBuilder = gsonBuilder;
		Gson g = this.gsonBuilder.create();
		try {
			// the builder's excluder is private, so read it reflectively
			Field f = GsonBuilder.class.getDeclaredField("excluder");
			f.setAccessible(true);
			Excluder excluder = (Excluder) f.get(gsonBuilder);
			// Because the factory is registered here, every later create() produces a Gson that
			// includes it.
			this.gsonBuilder.registerTypeAdapterFactory(
					new StrictReflectiveTypeAdapterFactory(g, excluder, isForce));
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	public Gson create() {
		return gsonBuilder.create();
	}
}
