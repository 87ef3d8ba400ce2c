// Stand-in for com.superrtc.CalledByNative, the marker the native chat engine (com.superrtc) puts on
// the Java members its C++ side calls. It has no effect here.
package com.superrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface CalledByNative {
}
