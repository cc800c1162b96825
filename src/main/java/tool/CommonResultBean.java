/*
 * Five text properties with getters and setters. rtnValues is kept as a String, so a caller that
 * needs a typed payload parses it again, for example with JsonParser. httpImgDomain is public and
 * also has accessors.
 */
package tool;

/**
 * The envelope of every server reply.
 */
public class CommonResultBean {
	private String code;
	private String msg;
	private String rtnValues;
	public String httpImgDomain;
	private String sysTime;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getRtnValues() { return rtnValues; }
	public void setRtnValues(String rtnValues) { this.rtnValues = rtnValues; }
	public String getHttpImgDomain() { return httpImgDomain; }
	public void setHttpImgDomain(String httpImgDomain) { this.httpImgDomain = httpImgDomain; }
	public String getSysTime() { return sysTime; }
	public void setSysTime(String sysTime) { this.sysTime = sysTime; }
}
