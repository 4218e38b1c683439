/*
 * Parses and orders versions written as major.minor.micro with an optional fourth qualifier part.
 * A missing qualifier counts as 0, and the literal word qualifier maps to Long.MAX_VALUE, so it
 * sorts after any numeric qualifier. Ordering, equality and hashing all use the same four fields,
 * and toString writes the word back for that maximum value. Parts after the fourth are ignored.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

/**
 * Class providing functionality to parse and compare anylogic versions
 */
public final class Version implements Comparable<Version>
{
	
	public static final String QUALIFIER = "qualifier";
	
    private final int major;
    private final int minor;
    private final int micro;
    /**
     * Long.MAX_VALUE marks the literal qualifier word; numeric qualifiers replace it.
     */
    private long qualifier = Long.MAX_VALUE;
    
    private Version(int major, int minor, int micro, String qualifierStr) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        // A non-numeric fourth part other than the word throws NumberFormatException, which parse
        // logs and turns into IllegalArgumentException.
        if (!qualifierStr.equals(QUALIFIER))
    		qualifier = Long.parseLong(qualifierStr);
    }

    public static Version parse(String version) {
        if (version == null) {
        	throw new IllegalArgumentException();
        }

        // The string is split on literal dots: "1.2.3" yields three parts, and "1.2" is rejected.
        String[] inlineVersions = version.split("\\.");
        if (inlineVersions.length < 3)
            throw new IllegalArgumentException("Version must have at least 3 parts divided by '.'");

        try {        
            int firstDiff = Integer.parseInt(inlineVersions[0]);
            int secondDiff = Integer.parseInt(inlineVersions[1]);
            int thirdDiff = Integer.parseInt(inlineVersions[2]);
            if (inlineVersions.length == 3) {
            	return new Version(firstDiff, secondDiff, thirdDiff, "0");
            } else {
            	return new Version(firstDiff, secondDiff, thirdDiff, inlineVersions[3]);
            }
        } catch (NumberFormatException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
            throw new IllegalArgumentException();
        }
    }

    @Override
    public int compareTo(final Version o) {
        final int firstDiff = major - o.major;
        if (firstDiff != 0)
            return firstDiff;

        final int secondDiff = minor - o.minor;
        if (secondDiff != 0)
            return secondDiff;

        final int thirdDiff = micro - o.micro;
        if (thirdDiff != 0)
            return thirdDiff;
        
        if (qualifier != o.qualifier) {
        	if (qualifier > o.qualifier) return 1;
        	return -1;
        }

        // Reaching this point means all four fields match, so thirdDiff is zero here.
        return thirdDiff;
    }
    
    @Override
    public int hashCode() {
    	int result = 1;
    	result = 31 * result + micro;
    	result = 31 * result + major;
    	result = 31 * result + minor;
    	// The marker value hashes as 0; equal versions share a qualifier, so equal objects still
    	// get equal hashes.
    	result = 31 * result + (qualifier < Long.MAX_VALUE ? (int)qualifier : 0);
    	return result;
    }
    
    @Override
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	}
    	if (obj == null) {
    		return false;
    	}
    	if (getClass() != obj.getClass()) {
    		return false;
    	}
    	Version other = (Version) obj;
    	if (micro != other.micro) {
    		return false;
    	}
    	if (major != other.major) {
    		return false;
    	}
    	if (minor != other.minor) {
    		return false;
    	}
    	if (qualifier != other.qualifier) {
    		return false;
    	}
    	return true;
    }
    
    @Override
    public String toString() {
    	StringBuilder result = new StringBuilder();
    	result.append(major).append(".").append(minor).append(".").append(micro).append(".");
    	// Writes the word rather than the number, so parsing the output restores the marker value.
    	result.append(qualifier < Long.MAX_VALUE ? qualifier : QUALIFIER);
    	return result.toString();
    }

    public long getQualifier() {
    	return qualifier;
    }
}
