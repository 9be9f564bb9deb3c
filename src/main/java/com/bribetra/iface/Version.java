/*
 * Value object of an optional name and major.minor.patch numbers, constructible only within its
 * package; equals and hashCode use all four fields and treat two null names as equal.
 */
package com.bribetra.iface;

public class Version {

	private final String name;
	private final int major;
	private final int minor;
	private final int patch;

	Version(String name, int major, int minor, int patch) {
		this.name = name;
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	/**
	 * The two-number form leaves the name null and the patch at 0.
	 */
	Version(int major, int minor) {
		this(null, major, minor, 0);
	}

	@Override
	public boolean equals(Object other) {
		if(other == this)
			return true;

		if((other instanceof Version) == false)
			return false;

		Version otherVersion = (Version)other;
		return otherVersion.major == major && otherVersion.minor == minor && otherVersion.patch == patch
				&& (name == null ? otherVersion.name == null : name.equals(otherVersion.name));
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + major;
		result = 31 * result + minor;
		result = 31 * result + patch;
		return result;
	}

	@Override
	public String toString() {
		// A null name drops the prefix, so Version(2, 1) prints 2.1.0.
		return (name == null ? "" : name + " ") + major + "." + minor + "." + patch;
	}
}
