/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.base.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the database an entity lives in, "model" or "instances". Here one database serves both.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DataBase {
	String value();
}
