/*
 * Describes an area template by an internal name, a display name and an icon. Equality and hashing
 * ignore case, so "Work" and "work" are equal. Ordering uses the case-sensitive compareTo,
 * however, so two equal templates can still compare as non-zero.
 */
package de.dalsatix.BalanceYourLife;

import android.graphics.drawable.Drawable;

import java.util.Locale;

public class AreaTemplate implements Comparable<AreaTemplate> {
	
	private static final String logTag = Core.getLogTag("AreaTemplate");
	
	/**
	 * The empty default keeps equals, hashCode and compareTo from failing on an instance built
	 * with the no-argument constructor.
	 */
	public String name = "";
	public String displayName = "";
	public Drawable drawable;

	public AreaTemplate() {
		
	}
	
	public AreaTemplate(String name, String displayName, Drawable drawable) {
		this.name = name;
		this.displayName = displayName;
		this.drawable = drawable;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		result.append(name).append(" | ");
		result.append(displayName);
		
		return result.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AreaTemplate)) return false;
		
		AreaTemplate otherAreaTemplate = (AreaTemplate)other;

		return this.name.equalsIgnoreCase(otherAreaTemplate.name);
	}
	
	@Override
	public int hashCode() {
		// Lower-casing with Locale.ROOT makes names that differ only in case hash alike, in line
		// with equalsIgnoreCase.
		return name.toLowerCase(Locale.ROOT).hashCode();
	}
	
	@Override
	public int compareTo(AreaTemplate otherAreaTemplate) {
		// Returning -1 places this template before a null one.
		if (otherAreaTemplate == null) return -1;
		
		return this.name.compareTo(otherAreaTemplate.name);
	}
	
}
