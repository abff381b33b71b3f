package to.gallalix.factorycraft.mythicdungeons.nbtapi.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Overrides either the method key automatically detected by the wrapper or the wrapper decision of a method
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NBTTarget {

	/**
	 * The nbt element used by this method
	 *
	 * @return the nbtelement
	 */
	String value();

	/**
	 * Type of this method
	 *
	 * @return NBTTarget type
	 */
	Type type() default Type.AUTOMATIC;

	public enum Type {
		AUTOMATIC, GET, SET, HAS
	}

}
