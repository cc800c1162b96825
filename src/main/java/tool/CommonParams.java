/*
 * Six plain text properties, each with a getter and setter and no checks or defaults; a property
 * never set stays null. A bean-based JSON library derives property names from these accessors, so
 * renaming one changes the key it writes or reads.
 */
package tool;

/**
 * The commonParams field of every request.
 */
public class CommonParams {
	private String loginKey;
	private String loginId;
	private String appId;
	private String deviceId;
	private String version;
	private String deviceType;

	public String getLoginKey() { return loginKey; }
	public void setLoginKey(String loginKey) { this.loginKey = loginKey; }
	public String getLoginId() { return loginId; }
	public void setLoginId(String loginId) { this.loginId = loginId; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getDeviceType() { return deviceType; }
	public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
}
