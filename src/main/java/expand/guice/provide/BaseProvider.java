/*
 * A Guice Provider base that finds its own type argument T from the concrete subclass when it is
 * built, and hands the real work to the subclass's get(Class). If T carries a scope annotation,
 * the constructor looks that scope up among the injector's scope bindings, walking up through
 * parent injectors. It then wraps get(mCls) in that scope. get() uses the scoped provider when
 * there is one, and otherwise calls get(mCls) on every request.
 */
package expand.guice.provide;

import com.google.common.reflect.TypeToken;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.internal.Annotations;
import com.google.inject.internal.Errors;

import expand.guice.GuiceHelper;

import java.lang.annotation.Annotation;

public abstract class BaseProvider<T> implements Provider<T>
{
    Class<T> mCls;

    Provider<T> realProvider;

    public final T get() 
    {
		return realProvider != null ? realProvider.get() : get(mCls);
    }
    
    @SuppressWarnings("unchecked")
	public BaseProvider()
	{
    	// Resolves T as the concrete subclass binds it; for example, a subclass declared as
    	// extends BaseProvider<Foo> gives Foo.
    	mCls = (Class<T>) TypeToken.of(getClass()).resolveType(BaseProvider.class.getTypeParameters()[0]).getType();

    	Class<? extends Annotation> scopeAnnotation = Annotations.findScopeAnnotation(new Errors(), mCls);

    	if (scopeAnnotation!=null)
    	{        	
    		// the app's scopes are bound in its injector or a parent of it
    		Scope scope = null;
    		// Stops at the first injector, walking up parents, that binds the annotation.
    		for (Injector injector = GuiceHelper.instance(Injector.class); scope == null && injector != null; injector = injector.getParent())
    			scope = injector.getScopeBindings().get(scopeAnnotation);

    		realProvider = scope.scope(Key.get(mCls), new Provider<T>()
    		{    				
    			@Override
    			public T get() 
    			{                                                        				
    				return BaseProvider.this.get(mCls);
    			}
    		});
    	}
	}
    
    public abstract T get(Class<T> cls);
}
