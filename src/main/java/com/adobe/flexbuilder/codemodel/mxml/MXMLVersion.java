package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

/**
 * This class represents a mapping of the mxml, actionscript and avm versions
 * to a single meta-version with default namespace prefixes.
 * 
 * It also has a VersionDelta so that two of these can be compared.
 *
 * @see com.adobe.flexbuilder.codemodel.mxml.IMXMLCoreLanguage
 */
public class MXMLVersion implements Comparable<MXMLVersion> {

	/**
	 * Version Deltas - used to represent what version of delta two
	 * versions are different by
	 */
	public enum VersionDelta { 
		/** EQUAL means the same version */
		EQUAL, 
		/**EQUIVALENT means different actual versions but the same concrete language */
		EQUIVALENT, 
		/**NOT_EQUIVALENT means these are different versions of the language */
		NOT_EQUIVALENT };
	
	/** 
	 * Mxml Version 4.5 
	 * 
	 * Use this statically defined constant to get the 4.x.y version for delta equivalencing to
	 * the mxml 2009 language and names
	 */
	public static final MXMLVersion MXML_2009 = new MXMLVersion(
			new Version(4,5,0), new Version(5, 0, 0), new Version(4, 0, 0),
			"http://ns.adobe.com/mxml/2009", "fx"); //$NON-NLS-1$ //$NON-NLS-2$
		/** 
	 * Mxml Version 3.0 
	 * 
	 * Use this statically defined constant to get the 3.x.y version for delta equivalencing to
	 * the mxml 2006 language and names
	 */
	public static final MXMLVersion MXML_2006 = new MXMLVersion(
			new Version(3,0,0), new Version(4, 0, 0), new Version(2, 0, 0), 
			"http://www.adobe.com/2006/mxml", "mx"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final MXMLVersion CURRENT = MXMLVersion.MXML_2009;

	private String fLanguageNamespace;
	private String fDefaultLanguagePrefix;
	private int fHashCode;
	
	private Version fVersion;
	private Version fLower;
	private Version fUpper;
	private MXMLVersion( Version version, Version upper, Version lower, String languageNS, String langPrefix)
	{
		fVersion = version;
		fLower = lower;
		fUpper = upper;
		fLanguageNamespace = languageNS;
		fDefaultLanguagePrefix = langPrefix;
		fHashCode = (fVersion.hashCode() + fUpper.hashCode() + fLower.hashCode());
	}

	/**
	 * Gets the concrete core language object for this version.
	 * This language is used to create new nodes, as well as create new languages.
	 */
	public IMXMLCoreLanguage getCoreLanguage()
	{
		return CMFactoryInternal.getMXMLLanguageManager().getLanguageForVersion(this);	 
	}
	
	/**
	 * Gets the appropriate mxml class bridge for this class given a related project path
	 * 
	 * @param projectPath Project path of the file, which is needed to determine if editing library files.
	 */
	public MXMLClassBridge getClassBridge(IPath projectPath)
	{
		return CMFactoryInternal.getMXMLLanguageManager().getBridgeForVersion(this, projectPath);	 
	}

	
	/**
	 * Gets the default language namespace (canonical uri)
	 */
	public String getLanguageNamespace()
	{
		return fLanguageNamespace;
	}
	
	/**
	 * Gets the default prefix to use for language definitions
	 */
	public String getDefaultLanguagePrefix()
	{
		return fDefaultLanguagePrefix;
	}
	
	/** 
	 * Gets the delta for 2 different versions
	 * 
	 * @param version target version to get delta
	 */
	public VersionDelta getDelta(MXMLVersion version) {
		return getDelta(version.fVersion);
	}
	
	/** 
	 * Is the target version exactly equivalent to this version
	 * 
	 * @param version target version to get delta
	 */
	public boolean isEqual(MXMLVersion version) {
		if(getDelta(version) == VersionDelta.EQUAL ) {
			return true;
		}
		return false;
	}
	
	/** 
	 * Is the target version exactly equivalent to this version
	 * 
	 * @param version target version to get delta
	 */
	public boolean isEqual(Version version) {
		if(getDelta(version) == VersionDelta.EQUAL ) {
			return true;
		}
		return false;
	}
	
	/** 
	 * Is the target version exactly OR equivalently equivalent to this version
	 * 
	 * @param version target version to get delta
	 */
	public boolean isEquivalent(MXMLVersion version) {
		VersionDelta delta = getDelta(version);
		if(delta == VersionDelta.EQUAL || delta == VersionDelta.EQUIVALENT ) {
			return true;
		}
		return false;
	}

	/** 
	 * Is the target version exactly OR equivalently equivalent to this version
	 * 
	 * @param version target version to get delta
	 */
	public boolean isEquivalent(Version version) {
		VersionDelta delta = getDelta(version);
		if(delta == VersionDelta.EQUAL || delta == VersionDelta.EQUIVALENT ) {
			return true;
		}
		return false;
	}

	
	/**
	 * Gets the delta for the major version
	 * 
	 * @param major target major version number to get delta
	 */
	public VersionDelta getDelta(int major) {
		if(fVersion.getMajor() == major) {
			return VersionDelta.EQUAL;
		} else if(fUpper.getMajor() > major && fLower.getMajor() <= major) {
			return VersionDelta.EQUIVALENT;
		}
		return VersionDelta.NOT_EQUIVALENT;
	}
	
	/**
	 * Get the actual delta between two verions
	 * @param version the target version to compare with
	 * @return VersionDelta delta between the version using this as the base
	 */
	public VersionDelta getDelta(Version version) {
		if(version.equals(fVersion)) {
			return VersionDelta.EQUAL;
		}
		Version upper = getBase(fUpper);
		Version lower = getBase(fLower);
		Version target = getBase(version);
		if(target.compareTo(upper) < 0 && target.compareTo(lower) >= 0 ) {
			return VersionDelta.EQUIVALENT;
		}
		return VersionDelta.NOT_EQUIVALENT;
	}
	

	private int getValue(Version ver) {
		return (100 * ver.getMajor()) + (10 * ver.getMinor()) + ver.getMicro();
	}

	private static Version getBase(Version ver) {
		return new Version(ver.getMajor(), ver.getMinor(), ver.getMicro());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MXMLVersion) {
			if (((MXMLVersion) obj).hashCode() == this.hashCode()) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return fHashCode;
	}	

	/**
	 * Get the parsable version
	 * @return the major.minor id for this version
	 */
	public String getVersion() {
		return fVersion.getMajor() +
			"." +
			fVersion.getMinor();
	}
	
	/**
	 * Compares this MXML version with another MXML version
	 * @param o The target MXMLVersion to compare to
	 */
	public int compareTo(MXMLVersion o)
	{
		if(o.equals(fVersion)) {
			return 0;
		}
		return getBase(fVersion).compareTo(getBase(o.fVersion));
	}

	/**
	 * Compares this MXML version with a plain version
	 * @param o The target Version to compare to
	 */
	public int compareTo(Version o)
	{
		if(o.equals(fVersion)) {
			return 0;
		}
		return getBase(fVersion).compareTo(getBase(o));
	}
	
	
	

}
