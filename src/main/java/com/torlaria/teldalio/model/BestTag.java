/*
 * A tag with a nullable id and name, compared by value so equal tags can be matched in sets and
 * maps.
 */
package com.torlaria.teldalio.model;

public class BestTag {
	
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public int hashCode() {
		// Null fields add nothing, so a tag with both fields null hashes to 0.
		int hashCode = 0;
		
		if( id != null ){
			hashCode += id.hashCode();
		}
		
		if( name != null ){
			hashCode += name.hashCode();
		}
		
		return hashCode;
	};
	
	@Override
	public boolean equals(Object o) {
		if( o instanceof BestTag ){
			BestTag tag = (BestTag) o;
			return 	(( id == null && tag.getId() == null ) || (id != null && id.equals(tag.getId())))
					&&
					(( name == null && tag.getName() == null ) || (name != null && name.equals(tag.getName())));
		} else {
			// Any other argument, null included, reaches Object's identity check, which can never
			// match this, so the result is false.
			return super.equals(o);
		}
	};
	
}
