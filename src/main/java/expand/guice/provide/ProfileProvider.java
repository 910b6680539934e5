/*
 * Supplies T from SharedPreferences, read from the key "Provider/" plus the class's simple name
 * and parsed by the expose-only Gson. When nothing parses, it falls back to a new instance built
 * with the no-arg constructor. commit writes an object under the same key scheme.
 */
package expand.guice.provide;

import android.content.SharedPreferences;

import expand.gson.GsonConfig;
import expand.guice.GuiceHelper;

public abstract class ProfileProvider<T> extends BaseProvider<T>
{
	@Override
	public T get(Class<T> cls) 
	{
        SharedPreferences pref = GuiceHelper.instance(SharedPreferences.class);
		T obj = null;
		try 
		{
	        // The empty default makes Gson return null, so a missing key falls through to the
	        // fallback.
	        String strData = pref.getString("Provider/" + cls.getSimpleName(), "");
	        obj = GsonConfig.Expose().fromJson(strData, cls);
	    	if (obj!=null) return obj;
		} 
		catch(Exception e) 
		{
		}

		try 
    	{
			// This needs an accessible no-arg constructor; if construction fails, the result is
			// null.
			obj = cls.newInstance();
		} 
    	catch (Exception e) 
    	{
    		new RuntimeException(e);
    		obj = null;
		}    	

    	return obj;
	}
	
	public static boolean commit(Object data)
	{
        SharedPreferences pref = GuiceHelper.instance(SharedPreferences.class);
        SharedPreferences.Editor editor = pref.edit();
		try 
		{
			String strData = GsonConfig.Expose().toJson(data);
	        // The key uses the runtime class, so it matches what get reads only when that class is
	        // exactly T.
	        editor.putString("Provider/" + data.getClass().getSimpleName(), strData);
	    	return editor.commit();
		}
		catch(Exception e) 
		{
		}
		
		return false;
	}
}
