/*
 * Builds Gson instances that bind only @Expose fields; Strick also adds strict null and verify
 * checks to every reflectively bound class.
 */
package expand.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonConfig {
	public static Gson Strick(){
		return new StrictReflectiveBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation(), true).create();
	}
	public static Gson Expose(){
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}
}
