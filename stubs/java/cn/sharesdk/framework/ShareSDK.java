/* Stand-in for the share SDK's registry of platforms: it knows one, the system's share sheet. */
package cn.sharesdk.framework;

public class ShareSDK {
	/** the name of the stand-in's one platform */
	public static final String SYSTEM = "System";

	/** the platform's id, or -1 for a name the stand-in does not know */
	public static int platformNameToId(String name) {
		return SYSTEM.equals(name) ? 1 : -1;
	}
}
