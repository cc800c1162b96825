/*
 * Keeps a local SQLite chat store and talks to a remote message service. prepareDatabase copies a
 * bundled Chat.db onto the app's database path the first time it runs, then sets the shared static
 * openHelper that every database method below uses, so it must run before any of them. The query
 * methods return open cursors, which the caller must close. The write methods keep four tables in
 * step: sessions, messages, session-to-message mapping rows that carry a read status, and avatar
 * rows. The network methods post an action, commonParams and a JSON params string through
 * VolleyRequest, and report the outcome through callbacks.
 */
package tool;

import activity.sxb.com.shangxuebao.Myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ls.shangxuebao.volley.tool.StringUtil;
import com.ls.shangxuebao.volley.tool.SxtMsgCallBack;
import com.ls.shangxuebao.volley.tool.SxtMyMsgSendCallBack;
import com.sl.shangxuebao.fragment.MessageFragment;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SendMsgIdBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SendMsgParamsBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.SessionSonBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static. The only database state is openHelper, which stays null until
 * prepareDatabase runs, so calling any other database method first throws a NullPointerException.
 */
public class DatabaseTool {
    /**
     * This is set again on each prepareDatabase call, and it is set even when the asset copy
     * failed.
     */
    public static SQLiteOpenHelper openHelper;
    public static void prepareDatabase(Context context) {
        // getDatabasePath resolves to the app's private databases directory. The absolute path is
        // then passed to SQLiteOpenHelper as its name, and a full path is accepted there.
        File dbFile = context.getDatabasePath("Chat.db");
        String dbName = dbFile.getAbsolutePath();
        try {
            File file = new File(dbName);
            // The copy happens only when no file exists yet, so a database that already holds chat
            // history is never overwritten by the bundled one.
            if (!file.exists()) {
                File parent = file.getParentFile();
                // The databases directory may not exist yet on a fresh install. The
                // FileOutputStream below needs its parent directory in place.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // 从assets目录中复制数据库到这里
                // Both streams are closed when the copy ends, whether or not it throws.
                try (InputStream fis = context.getClass().getClassLoader().getResourceAsStream("assets/database/Chat.db");
                     FileOutputStream fos = new FileOutputStream(dbName, false)) {
                    // Bytes are copied in 1024-byte chunks until read returns -1. For example, a
                    // 2500-byte asset is written as 1024, 1024 and 452 bytes, and the loop stops
                    // at the following -1.
                    byte buff[] = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            // A missing resource or an I/O error ends up here and is only printed. The helper
            // below is still created either way.
            e.printStackTrace();
        }

        // The tables come only from the copied file, because onCreate and onUpgrade do nothing.
        // Whatever version below 3 the file carries is simply stamped as 3 on first open, without
        // any schema change.
        openHelper = new SQLiteOpenHelper(context, dbName, null, 3) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // do nothing
            }

        };
    }

    /**
     * 查询指定用户与目标的会话
     */
    public static Cursor getCursor(String loginId ,String targetId,String type) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The cursor holds the sessionId and name of matching sessions. An empty cursor means this
        // owner, target and type have no local session yet.
        String sql = "select sessionId,name from tb_chat_session where owner=? and target=? and type=?";
        return db.rawQuery(sql,new String[]{loginId,targetId,type});
    }

    public static Cursor getCursorMsgs(String sessionId ) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // This looks a session up by id alone, whatever its owner, and returns the same two
        // columns as getCursor.
        String sql = "select sessionId,name from tb_chat_session where sessionId=?";
        return db.rawQuery(sql,new String[]{sessionId});
    }
    public static Cursor getCursorMsg(String loginId) {
        System.out.println("登陆id水水水水水水水水水水水水水水水水水水" + loginId);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Returns one row per session owned by loginId. GROUP BY takes msg.CreateTime from no
        // particular message, so callers order the rows by each session's newest. ct counts that
        // session's mapping rows with status 0 (unread), and m.img is the sender's avatar (type 0)
        // or null when none is stored.
        String sql = "SELECT s.sessionId, s.name, map.sid, msg.id, msg.Msg, msg.MsgLen, msg.Type, msg.CreateTime,(SELECT COUNT(1) FROM tb_chat_session_msg_mapping m WHERE m.sid=s.sessionId AND m.status=0) ct,  m.img ,s.type sessiontype, s.target FROM tb_chat_session s, tb_chat_session_msg_mapping map, tb_chat_msg msg  left join tb_chat_img m on msg.sendId=m.id and m.type=0 WHERE s.sessionId = map.Sid AND map.Mid = msg.Id AND s.Owner=? GROUP BY s.sessionId ORDER BY msg.CreateTime DESC";
        // The joins are inner joins, so a session with no mapped message at all has no row here
        // and does not show in the list.
        return db.rawQuery(sql, new String[]{loginId});
    }


    /**
     * 删除登录用户的指定会话及其消息映射
     */
    public static void deleteSession(String sessionId, String loginId) {
        // The mapping rows are removed first, because their subquery needs the session row to
        // still exist and be owned by loginId. With the order reversed, the subquery would match
        // nothing and the mapping rows would remain. Rows in tb_chat_msg are not deleted.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql_map = "delete from tb_chat_session_msg_mapping where sid in (select sessionId from tb_chat_session where sessionId=? and owner=?)";
        db.execSQL(sql_map, new Object[]{sessionId, loginId});
        String sql = "delete from tb_chat_session where sessionId=? and owner=?";
        db.execSQL(sql, new Object[]{sessionId, loginId});
    }

    /**
     * 会话不存在时插入会话
     */

    public static void queryInsertSession(String sessionId, String name, String target, String type, String createTime, String loginId) throws Exception {

        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Existence is checked by sessionId alone, whatever the owner. A repeated call with the
        // same id therefore does nothing. A failing insert throws to the caller.
        String querySql = "select 1 from tb_chat_session where sessionId=?";
        Cursor cusor = db.rawQuery(querySql, new String[]{sessionId});
        int count = cusor.getCount();
        cusor.close();
        if (count == 0) {//如果没有就插入会话sql语句，否则 什么都不做
            String sql = "insert into tb_chat_session(sessionId,name,target,type,createTime,owner) values (?,?,?,?,?,?);";

            db.execSQL(sql, new Object[]{sessionId, name, target, type, createTime, loginId});

        }
    }

    /**
     * 接收到消息插入表
     *
     * @param status
     */

    public static void insert_chat_msg_mapping(String status, List<MessageDtailsBean> myMsgListBeans) {
        System.out.println("得到插入的bean的值为" + myMsgListBeans.toString());

        // status is stored unchanged on each new mapping row. getCursorMsg counts the rows with 0
        // as unread, and updateStatus later sets them to 1.
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String msgSql = "INSERT INTO tb_chat_msg (id, msg,msgLen,type,SendId,createTime,SendName) VALUES (?, ?,?,?,?,?,?)";
        String mapSql = "INSERT INTO tb_chat_session_msg_mapping(sid,mid,status,createTime) values(?,?,?,?)";

        String mapImgeSql = "INSERT INTO tb_chat_img(id,type,img,createTime) values(?,?,?,?)";
        String updateImageSql = "update tb_chat_img set img=?,updateTime=? where id=? and type=0";//如果插入之前表有图片路径将其修改掉，否则往表插入一条数据
        // Everything below runs in one transaction. It is committed only if the loop finishes
        // without throwing, so a partly inserted batch is not kept; it is ended, and the
        // statements closed, either way.
        db.beginTransaction();
        // The three statements are compiled once and reused for every bean. clearBindings resets
        // their arguments between uses.
        SQLiteStatement msgStmt = db.compileStatement(msgSql);
        SQLiteStatement mapStmt = db.compileStatement(mapSql);
        SQLiteStatement imgStmt = db.compileStatement(mapImgeSql);
        try {
            // A message whose id is already stored is skipped as a whole: no mapping row and no
            // avatar is written for it. For example, with a batch of ids 5 and 6 where 5 exists,
            // only message 6 and one mapping row are inserted.
            for (MessageDtailsBean bean : myMsgListBeans) {
                //判断id是否在数据库存在，存在就不插入，否则直接插入
                 String msgSelect = "SELECT 1 FROM tb_chat_msg msg WHERE msg.id =?";
                Cursor msgCursor = db.rawQuery(msgSelect, new String[]{bean.msg.getId()});
                int stored = msgCursor.getCount();
                msgCursor.close();
                if(stored==0) {

                    // bindString throws IllegalArgumentException for a null value. Any null field
                    // in a bean therefore aborts the loop, and the whole batch is rolled back.
                    msgStmt.bindString(1, bean.msg.getId());//表示第几列
                    msgStmt.bindString(2, bean.msg.getMsg());
                    msgStmt.bindString(3, bean.msg.getLen());
                    msgStmt.bindString(4, bean.msg.getType());
                    msgStmt.bindString(5, bean.sender.getUid());
                    msgStmt.bindString(6, bean.getMsg().getCreateTime());
                    msgStmt.bindString(7, bean.sender.getName());
                    msgStmt.execute();//执行sql
                    // 2.map就是映射表
                    msgStmt.clearBindings();//每次使用前须清除上次使用的参数列表
                    // The mapping row links the bean's session to the new message id and reuses
                    // the message's createTime.
                    mapStmt.bindString(1, bean.session.getSessionId());
                    mapStmt.bindString(2, bean.msg.getId());
                    mapStmt.bindString(3, status);
                    mapStmt.bindString(4, bean.getMsg().getCreateTime());
                    mapStmt.execute();
                    mapStmt.clearBindings();//每次使用前须清除上次使用的参数列表
                    // The avatar is kept as one row per sender uid with type 0. That row is
                    // updated when it exists and inserted otherwise. Nothing is written when the
                    // sender has no img.
                    if (!(bean.sender.getImg() == null)) {
                        System.out.println("表中头像" + bean.sender.getImg());
                        String sql_select = "select 1 from tb_chat_img where id=? and type=0";
                        Cursor c = db.rawQuery(sql_select, new String[]{bean.sender.getUid()});
                        int counts = c.getCount();
                        c.close();
                        System.out.println("得到count的值是" + counts);
                        if (counts > 0) {
                            System.out.println("有头像就修改表");
                            System.out.println("得到修改表的时候的参数" + bean.sender.getImg() + bean.getMsg().getCreateTime() + bean.sender.getUid());
                            // The update also sets updateTime. The insert path below leaves
                            // updateTime unset, since its column list lacks it.
                            db.execSQL(updateImageSql, new Object[]{bean.sender.getImg(), bean.getMsg().getCreateTime(), bean.sender.getUid()});
                        } else {//表中没有该头像就插入头像路径
                            System.out.println("表中没有该头像就插入头像路径" + bean.sender.getImg());
                            imgStmt.bindString(1, bean.sender.getUid());
                            imgStmt.bindString(2, "0");
                            imgStmt.bindString(3, bean.sender.getImg());
                            imgStmt.bindString(4, bean.getMsg().getCreateTime());
                            imgStmt.execute();
                            imgStmt.clearBindings();
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            msgStmt.close();
            mapStmt.close();
            imgStmt.close();
            db.endTransaction();
        }
    }

    /**
     * 消息接收确认
     */
    public static void received(final Context context, List<String> list, final SxtMsgCallBack callBack) {
        // The list is sent as a JSON array string, so a list of "7" and "8" becomes ["7","8"] in
        // the params entry.
        String parans = JSON.toJSONString(list);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "received");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(context));
        params.put("params", parans);
        System.out.println("得到消息值参数" + params.toString());
        VolleyRequest.RequestPost(context, "abcs", Constant.Msg_Service_Url, params, new VolleyInterface(context, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("消息已收到返回过来的值" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, context);
                // Nothing is called when getResult yields null or no callback was given. Code "0"
                // counts as success, and any other code passes the server's msg to callFailed.
                if (commonResultBean != null && callBack != null) {
                    if ("0".equals(commonResultBean.getCode())) {
                        //返回结果正确
                        callBack.callSuccess("");
                    } else {
                        //返回结果错误
                        callBack.callFailed(commonResultBean.getMsg());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("输出异常" + error.toString());
                // Transport errors reach callFailed with the error's text.
                if (callBack != null) {
                    callBack.callFailed(error.toString());
                }
            }
        });
    }

/**
     * 将指定会话中消息的status置为1
     *
     * @param sessionId 会话id
     *
     */

    public static void updateStatus(String sessionId) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // This marks every mapping row of the session as read, so the session's ct in getCursorMsg
        // drops to 0.
        String sql = "update tb_chat_session_msg_mapping set status=1 where sid=?";
        db.execSQL(sql,new Object[]{sessionId});
    }


   /**
     * 得到本地数据库中该会话消息最大id的值
     *
     */
        public static Cursor getMyDatabaseMaxid(String sessionId){
                // max over no rows still returns one row, so the cursor always has a row, and its
                // single column is null when the session has no messages.
                String sql="select max(msg.id) from tb_chat_msg msg,tb_chat_session_msg_mapping map where msg.id=map.mid and map.sid=?";
            SQLiteDatabase db = openHelper.getReadableDatabase();
            return db.rawQuery(sql, new String[]{sessionId});
        }

    /**
     * 分页查询会话的消息数据（页数和pageSize）
     */

    public static Cursor getMyData10Data(String sessionId, int pageSize, int currentPage) {
        SQLiteDatabase db = openHelper.getReadableDatabase();

        // currentPage counts from 0, and the offset is currentPage*pageSize. For example, pageSize
        // 10 and currentPage 2 give limit 20,10, which is the 21st to 30th message by descending
        // id. Both ints are concatenated into the SQL; only sessionId is bound.
        String sql = "  select msg.id,msg.msg,msg.msgLen,msg.type,msg.createTime,msg.sendId,m.img,msg.sendName from tb_chat_msg msg,tb_chat_session_msg_mapping map  left join tb_chat_img m on msg.sendId=m.id and m.type=0 where msg.id=map.mid and map.sid=? order by msg.id desc limit " +(currentPage*pageSize) + "," + pageSize + "";
        return db.rawQuery(sql, new String[]{sessionId});
    }


    /**
     * 初次加载数据
     */
    public static Cursor fristLoadMyData(String sessionId) {
        SQLiteDatabase db = openHelper.getReadableDatabase();

        // This is the same query as getMyData10Data(sessionId, 10, 0): the ten highest message ids
        // of the session.
        String sql = "  select msg.id,msg.msg,msg.msgLen,msg.type,msg.createTime,msg.sendId,m.img,msg.sendName from tb_chat_msg msg,tb_chat_session_msg_mapping map  left join tb_chat_img m on msg.sendId=m.id and m.type=0 where msg.id=map.mid and map.sid=? order by msg.id desc limit 0,10";
        return db.rawQuery(sql, new String[]{sessionId});
    }

    /**
     * 得到需要发送消息时封装好的参数
     */
    public static String loadSendMsgParams(String sessionId, String msg, String len, String type) {
        // The result is a JSON object with sid and a nested msg object, which fastjson builds from
        // the SendMsgParamsBean properties.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sid", sessionId);

        SendMsgParamsBean msgBean = new SendMsgParamsBean();
        msgBean.setMsg(msg);
        msgBean.setLen(len);
        msgBean.setType(type);

        map.put("msg", msgBean);
        String sendMsgParams = JSON.toJSONString(map);
        System.out.println("发送消息得到参数" + sendMsgParams);
        return sendMsgParams;
    }
   /**
     *发送消息，成功后将服务器返回的消息id和时间传给回调
     */
  public static void sendMsg(final Context context, String sessionId, String msg, String len, String type, final SxtMyMsgSendCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "sendMsg");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(context));
        params.put("params", loadSendMsgParams(sessionId, msg, len, type));
        System.out.println("得到消息值参数" + params.toString());
        VolleyRequest.RequestPost(context, "abcs", Constant.Msg_Service_Url, params, new VolleyInterface(context, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到服务器消息数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, context);
                if (commonResultBean != null ) {
                    // The server's sysTime is read as epoch milliseconds and formatted as
                    // yyyy-MM-dd HH:mm:ss. This happens before the code check, so a failed
                    // response also needs a numeric sysTime, or Long.valueOf throws.
                    Date date = new Date(Long.valueOf(commonResultBean.getSysTime()));
                    String createTime = StringUtil.getInstance().getDate(date, "yyyy-MM-dd HH:mm:ss");
                    SendMsgIdBean sendMsgIdBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), SendMsgIdBean.class);
                    // Without a callback the parsed result is dropped. On code "0" the callback
                    // receives the parsed id bean together with the formatted server time.
                    if (callBack != null) {

                        if ("0".equals(commonResultBean.getCode())) {
                            //返回结果正确,传入已发送的消息id
                            callBack.callSuccess(sendMsgIdBean,createTime);

                        } else {
                            //返回结果错误
                            callBack.callFailed(commonResultBean.getMsg());

                        }
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // The callback is not called on a transport error. The user only sees a toast.
                Toast.makeText(context,"消息发送失败",Toast.LENGTH_SHORT).show();
                System.out.println("输出异常" + error.toString());
            }

        });

    }
    /**
     * 从服务器获取会话信息，本地表中没有该会话时插入
     */
    public static void loadSessionData(final Context context, String target, final String loginId, String type, final SxtMsgCallBack callBack) {
        System.out.println("当表中没有Session时得到的参数为：" + target + "   :" + loginId + "    :" + type);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "getSessionInfo");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(context));
        // The request's params entry is {"id":target,"type":type}, built by sessionParams.
        params.put("params", sessionParams(target, type));
        System.out.println("消息会话参数" + params.toString());
        VolleyRequest.RequestPost(context, "abcs", Constant.Msg_Service_Url, params, new VolleyInterface(context, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("得到消息会话数据" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, context);
                if (commonResultBean != null) {
                    // The stored session fields come from the server's response, not from the
                    // method arguments. The stored createTime is the device's current time.
                    SessionBean sessionBean = JsonParser.getJsonToBean(commonResultBean.getRtnValues(), SessionBean.class);

                    String createTime = StringUtil.getInstance().getNow("yyyy-MM-dd HH:mm:ss");
                        String name = sessionBean.getName();
                        String sessionId = sessionBean.getSessionId();
                    System.out.println("getSessionIdgetSessionIdgetSessionIdgetSessionIdgetSessionId"+sessionId);

                    String target = sessionBean.getTarget();
                        String type = sessionBean.getType();
                    try {
                        // callSuccess runs only after the local insert returns. A thrown SQL error
                        // shows a toast instead, and the callback is not told.
                        queryInsertSession(sessionId, name, target, type, createTime, loginId);
                        callBack.callSuccess(sessionBean);
                    } catch (Exception e) {
                        System.out.println(StringUtil.getInstance().getExceptionprintStackTrace(e));
                        Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("异常输出" + error.toString());
                Toast.makeText(context,"网络不稳定",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 查询会话数据(表中有，无则进行插入)
     */
    public static void activationSession(SessionSonBean bean, String systime, String loginId) throws Exception {
        // systime must be an epoch-millisecond number in string form. The session is then stored
        // the same way as in loadSessionData, but with no network call.
        Date date = new Date(Long.valueOf(systime));
        String createTime= StringUtil.getInstance().getDate(date, "yyyy-MM-dd HH:mm:ss");

        String name = bean.getName();
        String sessionId = bean.getSessionId();
        String target = bean.target;
        String type =bean.getType();
      queryInsertSession(sessionId, name, target, type, createTime,  loginId);
    }

    //得到会话参数
    static String sessionParams(String target, String type) {
        // The result is a JSON object holding the id and type; loadSessionData sends it as the
        // params value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", target);
        map.put("type", type);
        String params = JSON.toJSONString(map);
        return params;
    }

    //保存当前会话Id，sessionId为空时清除chatActivity引用并保存为0
    public static void setMsgSettingForChatActivity(ChatActivity chatActivity, String sessionId){

        // Clearing stores "0" as the current session. chatActivity must be non-null in both
        // branches, because its SharedPreferences are used below.
        if (sessionId==null) {
            Myapplication.chatActivity = null;
            sessionId="0";
        } else {
            Myapplication.chatActivity = chatActivity;
        }

        SharedPreferences sp = chatActivity.getSharedPreferences("msg_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();

        et.putString("current_msg_session", sessionId);

        // commit writes synchronously, so the value is stored by the time this method returns.
        et.commit();

}

    /**
     *
     * 保存或清除messageFragment的引用
     */
    public static  void setMsgSettingForMessageFragment(MessageFragment messageFragment,boolean isOut){
        // Passing true clears the shared fragment reference, and false stores the given fragment.
        if(isOut){
            Myapplication.messageFragment=null;
        }else{
            Myapplication.messageFragment=messageFragment;
        }
    }

    /**
     * 查询消息表中是否存在该id的消息
     *
     * @param id 表中id
     */
    public static Cursor getInsertDataIstrue(String  id) {
            SQLiteDatabase db = openHelper.getReadableDatabase();
            // A cursor with count 0 means no message has this id.
            String sql = "select 1 from tb_chat_msg where id=?";
            return db.rawQuery(sql, new String[]{id});
    }

    /**
     * 消息接收确认
     */
    public static void receiveds(final Context context, List<String> list, final SxtMsgCallBack callBack) {
        // This sends the same request and handles the callback the same way as received.
        String parans = JSON.toJSONString(list);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "received");
        params.put("commonParams", CommonRequestParams.getSuccessCommparams(context));
        params.put("params", parans);
        System.out.println("得到消息值参数" + params.toString());
        VolleyRequest.RequestPost(context, "abcs", Constant.Msg_Service_Url, params, new VolleyInterface(context, VolleyInterface.mListener, VolleyInterface.mErrorLisener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("消息已收到返回过来的值" + result);
                CommonResultBean commonResultBean = CommonReqProcessor.getResult(result, context);
                if (commonResultBean != null && callBack != null) {


                    if ("0".equals(commonResultBean.getCode())) {
                        //返回结果正确
                        callBack.callSuccess("");
                    } else {
                        //返回结果错误
                        callBack.callFailed(commonResultBean.getMsg());
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("输出异常" + error.toString());
                if (callBack != null) {
                    callBack.callFailed(error.toString());
                }
            }
        });
    }
//根据 sendId(即target)查找头像
    public static String getTarget(String tarGet) {
        System.out.println("目标id"+tarGet);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // There is no type filter, so rows of any type for this id match. The method returns ""
        // when none exist, and otherwise the img of the last row read, which may be null.
        String sql = "select img from tb_chat_img where id=?";
        Cursor c = db.rawQuery(sql, new String[]{tarGet});
        String img = null;
        //返回结果
        if (c.getCount() == 0) {
            img = "";
        } else {
            while (c.moveToNext()) {
               img= c.getString(0);
            }
        }
        c.close();
            return img;

    }

    /**
     *插入头像
     *表中无值则插入进去，有值就修改掉
     */
    public static void insert_chat_head_image(String imageUrl,String uid,String createTime) {
        System.out.println("插入头像路径，当表中有图片路径时做修改操作否则做插入操作"+imageUrl+uid+createTime);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The existence check and the upsert run in one transaction, so they are committed
        // together; it is ended, and the statement closed, even when the upsert throws.
        db.beginTransaction();
        String mapImgeSql = "INSERT INTO tb_chat_img(id,type,img,createTime) values(?,?,?,?)";
        SQLiteStatement imgStmt = db.compileStatement(mapImgeSql);
        try {
            String updateImageSql = "update tb_chat_img set img=?,updateTime=? where id=? and type=0";//如果插入之前表有图片路径将其修改掉，否则往表插入一条数据
            // This is the same update-or-insert on the type-0 row as in insert_chat_msg_mapping. A
            // null argument makes bindString throw, and the transaction is then rolled back.
            String sql_select = "select 1 from tb_chat_img where id=? and type=0";
            Cursor c = db.rawQuery(sql_select, new String[]{uid});
            int counts = c.getCount();
            c.close();
            System.out.println("得到count的值是" + counts);
            if (counts > 0) {

              db.execSQL(updateImageSql, new Object[]{imageUrl, createTime,uid});
            } else {//表中没有该头像就插入头像路径

                System.out.println("表中没有该头像就插入头像路径2"+imageUrl);
                imgStmt.bindString(1, uid);
                imgStmt.bindString(2, "0");
                imgStmt.bindString(3, imageUrl);
                imgStmt.bindString(4, createTime);
                imgStmt.execute();
                imgStmt.clearBindings();

            }
            db.setTransactionSuccessful();
        } finally {
            imgStmt.close();
            db.endTransaction();
        }
    }

    /**
     * This runs the same update-or-insert without a transaction or compiled statement. execSQL
     * binds a null argument as NULL rather than throwing, so a null imageUrl is stored as NULL.
     */
    public static void insert_chat_head_images(String imageUrl,String uid,String createTime) {
        System.out.println("ssssss修改或者插入修改或者插入修改或者插入ssssss"+imageUrl+uid+createTime);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql_select = "select 1 from tb_chat_img where id=? and type=0";

        Cursor c = db.rawQuery(sql_select, new String[]{uid});
        int counts = c.getCount();
        c.close();
        System.out.println("得到count的值是" + counts);
        if (counts > 0) {
            String updateImageSql = "update tb_chat_img set img=?,updateTime=? where id=? and type=0";
            db.execSQL(updateImageSql, new Object[]{imageUrl, createTime,uid});
        } else {//表中没有该头像就插入头像路径
            String mapImgeSql = "INSERT INTO tb_chat_img(id,type,img,createTime) values(?,?,?,?)";
            db.execSQL(mapImgeSql, new Object[]{uid,"0", imageUrl, createTime});

        }
    }
    public static void clearMappingMyDatabaseData(){
        // This deletes the mapping rows of every owner. Sessions and messages remain, but
        // getCursorMsg lists no session until new mappings are written.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql_clear_mapping = "delete from tb_chat_session_msg_mapping";
        db.execSQL(sql_clear_mapping);

    }

    public static void clearMsgMyDatabaseData(){
        // This deletes every message. Mapping rows that still point at them no longer join in
        // getCursorMsg or in the page queries.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql_clear_msg = "delete from tb_chat_msg";
        db.execSQL(sql_clear_msg);

    }

    public static  void clearSessionMyDatabaseData(){
        // This deletes the sessions of every owner. Mapping and message rows are left in place.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql_clear_session = "delete from tb_chat_session";
        db.execSQL(sql_clear_session);
    }
}
