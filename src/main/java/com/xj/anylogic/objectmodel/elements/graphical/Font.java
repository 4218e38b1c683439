/*
 * A font value made of a name, a size and a style, all held in public final fields. The copy
 * constructor rejects null, and clone goes through that constructor. The derive methods return a
 * new Font with one field changed and leave the original untouched. equals and hashCode both use
 * all three fields and allow a null name. Because equals compares getClass, an instance of a
 * subclass never equals a plain Font.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public class Font implements Cloneable {

	public static final int DEFAULT_SIZE = 12;
	public static final String DEFAULT_NAME = "SansSerif";

	public final String name; 
	public final int size;
	public final int style;

    /**
     * Copies every field from the given font and throws IllegalArgumentException if it is null.
     */
    public Font(Font font) {
        if (font == null) throw new IllegalArgumentException("'font' parameter should be specified");
        
        this.name = font.name; 
        this.size = font.size;
        this.style = font.style;
    }
	
	public Font(String name, int size, int style) {
		this.name = name;
		this.size = size;
		this.style = style;
	}

    public String getName() {
        return name;
    }
    
	public int getSize() {
		return size;
	}

	public int getStyle() {
		return style;
	}
	
    @Override
    public Object clone() {
        return new Font(this);
    }
	
	@Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// A null name adds 0 to the hash, which matches equals treating two null names as equal.
    	result = prime * result + ((name == null) ? 0 : name.hashCode());
    	result = prime * result + size;
    	result = prime * result + style;
    	return result;
    }

	@Override
    public boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	Font other = (Font) obj;
    	if (size != other.size)
    		return false;
    	if (style != other.style)
    		return false;
    	if (name == null) {
    		if (other.name != null)
    			return false;
    	} else if (!name.equals(other.name))
    		return false;
    	return true;
    }
	
    public Font deriveWithName(String name) {
        return new Font(name, this.size, this.style);
    }

    public Font deriveWithSize(int size) {
        return new Font(this.name, size, this.style);
    }

    public Font deriveWithStyle(int style) {
        return new Font(this.name, this.size, style);
    }
}
