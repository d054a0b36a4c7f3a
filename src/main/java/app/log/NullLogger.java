/*
 * Offers no-op counterparts to Logger's methods, so calls switched to this class compile unchanged
 * but produce no output. Only the tag is computed, the same way as in Logger, with an empty string
 * on failure.
 */
package app.log;

import app.crypto.HexXorCipher;

/**
 * 
 * <p>请记得保持与Logger类的方法一致</p>
 */
public class NullLogger {

	final static String tag = resolveTag();
	
    private static String resolveTag(){
		String resolved = "";
		try {
			resolved = HexXorCipher.decryptHex("2a431b7f0251", "k3");
		} catch (Throwable e) {
			resolved = "";
		}
		return resolved;
	}
    
    public static void log(String message) {/* Empty block */}
    
    public static void info(String pattern, Object... args) {/* Empty block */}
    
    public static void info(String info, Throwable t) {/* Empty block */}
    
    public static void error(String info, Throwable t) {/* Empty block */}
    
    public static void warn(String info, Throwable t) {/* Empty block */}
    
    public static void error(Throwable t) {/* Empty block */}
    
    public static void warn(Throwable t) {/* Empty block */}
    
    public static void debug(Throwable t) {/* Empty block */}
    
    /**
     * Matches Logger.debugWithTag's signature; all arguments are ignored.
     */
    public static void debugWithTag(String tag, String pattern, Object... args) {/* Empty block */}
}
