// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// names the JSON key of a field (the SDK's JSON binding, library.json.JsonUtils).
package com.galdarix.library.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String name();
}
