package expand.guice.provide;

import com.google.common.reflect.TypeToken;
import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.internal.Annotations;
import com.google.inject.internal.Errors;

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
    	mCls = (Class<T>) TypeToken.of(getClass()).resolveType(BaseProvider.class.getTypeParameters()[0]).getType();

    	Class<? extends Annotation> scopedFactory = Annotations.findScopeAnnotation(new Errors(), mCls);

    	if (scopedFactory!=null)
    	{        	
    		Scope scope = Guice.createInjector().getScopeBindings().get(scopedFactory);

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
