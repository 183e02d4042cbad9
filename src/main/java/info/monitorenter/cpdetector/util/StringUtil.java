package info.monitorenter.cpdetector.util;

public class StringUtil {

    public static java.util.Map.Entry prefixIntersection(String first, String second){
        /*
            uses the first string as prefix for the second string or empty strings if
            the first does not occur in the second. Returns a Map.Entry of both parts, this way saving lines of code in the caller.
         */
        String prefix = "";
        String returnString = "";
        // This matches first only at the start of second and strips
        // first.length() leading characters; for "ab" in "abcd" the rest is "cd".
        if (second.startsWith(first)) {// first is a prefix of second
        	prefix = first;
            returnString =  second.substring(first.length());
        }
        // When there is no match, both parts are "".
        java.util.Map.Entry result = new java.util.AbstractMap.SimpleEntry(prefix,returnString);
        return result;
    }
    
	private static StringUtil instance = null;

	/**
	 * only needed for non static methods, this class will mostly provide static
	 * methods
	 * 
	 */
	private StringUtil() {
		super();
	}
}
