package tool;

/**
 * Holds the server address and the service URLs built from it. The host comes from the sxb.server
 * system property, with a built-in default.
 */
public class Constant {
	
	//服务器地址：默认 203.0.113.10:5099，系统属性 sxb.server 可改为本机
	public static String server=System.getProperty("sxb.server","203.0.113.10:5099");
	public static String urlhead="http://"+server+"/sxtservice/";
	public static String userauthhead ="http://"+server+"/userAuth/";
	public static String userchat="http://"+server+"/userChat/";
	public static String Activation_Teacher=urlhead+"/mobile/activateUserService"; //老师激活的接口
	public static String Authorize_Url=userauthhead+"/mobile/userAuthService";
	/**
	 * Class_Url, Class_Notice_List, Class_Notice_Detail and PushTag_Url all resolve to the same
	 * userService endpoint.
	 */
	public static String Class_Url=urlhead+"/mobile/userService";
	public static String Found_Url=urlhead+"/mobile/discoverService"; //发现接口
	/**
	 * Msg_Url is built on userauthhead, while Msg_Service_Url below uses userchat.
	 */
	public static String Msg_Url=userauthhead+"/mobile/UserChatService"; //老师和教育专家聊天记录接口
	public static String Msg_Service_Url=userchat+"/mobile/userChatService"; //老师和教育专家聊天记录接口
	public static String Class_Notice_List=urlhead+"/mobile/userService";  //班级提醒列表
	public static String Class_Notice_Detail=urlhead+"/mobile/userService";  
	
	//保存Tag
	public static String PushTag_Url=urlhead+"/mobile/userService";
	
}
