/* Stand-in for the UI library's (com.ab) view injection: marks a field that AbActivity fills from the layout. */
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	/** the id of the view in the layout */
	int id();
}
