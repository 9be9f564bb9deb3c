package com.bribetra.commons;

public class EnumUtils {

	/** Enum whose constants stand for a value of the native library. */
	public interface IHasNativeValue {
		int getNativeValue();
	}

	public interface IntComparable {
		boolean equalsInt(int i);
	}

	public interface StringComparable {
		boolean equalsStr(String s);
	}

	/** Returns the constant of enumClass that equals the given native value, or null if none does. */
	public static <T extends Enum<T> & IntComparable> T get(Class<T> enumClass, int value) {
		for (T constant : enumClass.getEnumConstants()) {
			if (constant.equalsInt(value))
				return constant;
		}
		return null;
	}
}
