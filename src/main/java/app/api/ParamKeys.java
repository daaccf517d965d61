/*
 * Parameter and field names used when talking to the server. errno, errmsg and data name the parts
 * of a response, and the others name request parameters. reg, pwd and chg are values for code_type
 * rather than keys.
 */
package app.api;

public class ParamKeys {

    public static final String ERRNO = "errno"; // 返回数据时的状态码
    public static final String ERRMSG = "errmsg"; // 返回数据时的错误信息
    public static final String DATA = "data"; // 返回数据时的数据体

    public static final String LOGIN_NAME = "login_name"; // 登录用户名
    public static final String LOGIN_PASS = "login_pass"; // 登录密码
    public static final String CODE_TYPE = "code_type"; // 验证码类型
    public static final String LOGIN_MOBILE = "login_mobile"; // 手机号码

    // 验证码类型
    public static final String REG = "reg"; // 注册
    public static final String PWD = "pwd"; // 修改密码
    public static final String CHG = "chg"; // 修改

    public static final String BY_SORT_VALUE = "by_sort_value"; // 排序参数值
    /**
     * The constant is named KEY_ID, but its text is simply id.
     */
    public static final String KEY_ID = "id"; // 编号
    public static final String COUNT = "count"; // 数量
    public static final String MESSAGE = "message"; // 消息内容
    public static final String CONTACT = "contact"; // 联系方式
    public static final String ENTITY_TYPE = "entity_type"; // 实体类型
    public static final String ENTITY_ID = "entity_id"; // 实体编号
    public static final String CONTENT = "content"; // 内容
    public static final String REPLY_COMMENT_ID = "reply_comment_id"; // 回复评论编号
    public static final String TITLE = "title"; // 标题
    public static final String TAGS = "tags"; // 标签

    public static final String FILE = "file"; // 文件
}
