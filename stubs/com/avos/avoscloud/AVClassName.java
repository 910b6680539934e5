// Stand-in for LeanCloud's AVClassName: names the store class of an AVObject subclass.
package com.avos.avoscloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AVClassName {
    String value();
}
