/*
 * Pairs a template's Version with its quality. Both are set only in the constructor, and equality
 * depends on both fields.
 */
package com.bribetra.iface;

public class TemplateInfo {
	
	private Version version;
	private int quality;
	
	TemplateInfo(Version version, int quality){
		this.version = version;
		this.quality = quality;
	}
	
	public Version getVersion() {
		return version;
	}
	
	public int getQuality() {
		return quality;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other == this)
			return true;
		
		if((other instanceof TemplateInfo) == false)
			return false;
		
		TemplateInfo otherInfo = (TemplateInfo)other;
		return ((otherInfo.quality == this.quality) && otherInfo.version.equals(this.version));
	}
	
	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 hash over version and then quality, matching equals. A
		// null version throws NullPointerException here.
		int result = 17;
		result = 31 * result + version.hashCode();
		result = 31 * result + quality;
		return result;
	}
}
