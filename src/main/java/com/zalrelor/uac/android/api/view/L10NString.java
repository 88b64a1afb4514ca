/*
 * Serves UI text by key from in-memory tables built once when the class loads: an English table of
 * download notices, a Simplified Chinese table, and a Traditional Chinese table that is filled
 * only when the default locale string is exactly "zh_TW" at load time. Before any lookup, the
 * static initializer applies the "replaceStr" overrides found in the "uacConfig" resource to the
 * Simplified table. It then copies that whole table into the default table, so the default table
 * is the fallback for every locale. getString picks the table for the captured locale and falls
 * back to the default table when that gives nothing; the varargs overload formats the result with
 * String.format. The tables and locale are static and shared, and only the static initializer
 * writes to them.
 */
package com.zalrelor.uac.android.api.view;

import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class is used only through its getString methods. The JVM runs
 * the static block once, on first use, before any lookup can run, which is why the tables are
 * complete by the first call.
 */
public final class L10NString {

    /**
     * Log tag passed to LOG.w on both failure paths of override loading, so warnings from either
     * show under the same tag.
     */
    private static final String TAG = "L10NString";
    /**
     * The "operation" field of a config entry must equal this value for loadPrivateConfig to apply
     * the entry; entries with any other operation are skipped.
     */
    private static final String REPLACETEXT = "replaceStr";
    /**
     * Fallback table consulted by getString for every locale. It starts with the eight English
     * download entries and, at the end of the static block, receives every Simplified entry
     * through putAll, so a key present in both ends up with the Simplified value.
     */
    private static Map<String, String> defaultString = new ConcurrentHashMap<String, String>();
    /**
     * Simplified Chinese table, filled whatever the device locale is. It is the only table that
     * config overrides write into, and its final contents, overrides included, are copied into
     * defaultString.
     */
    private static Map<String, String> zh_rCN_string = new ConcurrentHashMap<String, String>();
    /**
     * Traditional Chinese table. It stays empty unless the locale string was "zh_TW" when the
     * class loaded. It also holds keys that no other table has, such as the update_* texts, so
     * those keys resolve only under that locale.
     */
    private static Map<String, String> zh_rTW_string = new ConcurrentHashMap<String, String>();
    /**
     * Locale string read once at class load and compared by exact equality with "zh_CN" and
     * "zh_TW". A later change of the device locale is not seen. A string with extra parts, such as
     * the script or variant suffix that Locale.toString appends, matches neither, so lookups go
     * straight to defaultString.
     */
    private static String language = Locale.getDefault().toString();
    /**
     * Locale captured at the same moment and passed to String.format by the varargs overload, so
     * formatting follows the load-time locale rather than the locale current at the call.
     */
    private static Locale locale = Locale.getDefault();

    static {
        // English entries for the eight download and storage notices. Under zh_CN these keys are
        // absent from the Simplified table unless an override adds them, so getString falls back
        // here and returns English. Under zh_TW the Traditional table supplies its own values for
        // them.
        defaultString.put("NFS_DOWNLOAD_TIPS", "DownLoad");
        defaultString.put("NFS_DOWNLOAD_TITLE", "Download Task");
        defaultString.put("NFS_DOWNLOAD_CONTENT", "task");
        defaultString.put("NFS_DOWNLOAD_ONE_TASK", "Downloadling");
        defaultString.put("NFS_NO_SPACE_TITLE", "No space");
        defaultString.put("NFS_NO_SPACE_CONTENT", "No space!");
        defaultString.put("NFS_DOWNLOAD_FAIL_TITLE", "Fail");
        defaultString.put("NFS_DOWNLOAD_FAIL_CONTENT", "Download Failed!");

        // These entries are written for every locale because the final putAll makes them the
        // fallback for locales without a table of their own. For example, an en_US device asking
        // for "umgr_title_login" receives this Simplified text from defaultString.
        zh_rCN_string.put("umgr_third_forward_start", "1.登录及绑定帐户");
        zh_rCN_string.put("umgr_third_forward_end", "2.迁移成功");
        zh_rCN_string.put("umgr_third_forward_useold", "已有酷云帐户");
        zh_rCN_string.put("umgr_third_forward_getnew", "创建酷云帐户并绑定");
        zh_rCN_string.put("umgr_third_forward_oldaccount_tip", "您将要升级的%s帐户是：");
        zh_rCN_string.put("umgr_third_forward_account", "您的酷云帐户：");
        zh_rCN_string.put("umgr_third_forward_passward", "您的酷云帐户密码：");
        zh_rCN_string.put("umgr_third_forward_account_hint", "请输入您的酷云帐户");
        zh_rCN_string.put("umgr_third_forward_pwd_hint", "请输入酷云帐户密码");

		// Logout dialog texts. The Traditional block repeats these four keys, so zh_TW does not
		// fall back to Simplified text for them.
		zh_rCN_string.put("uac_logout_title", "注销帐户");
        // Entries holding %s or %d are format patterns meant for the varargs getString overload.
        // Read through the one-argument overload, they come back with the placeholder still in the
        // text.
        zh_rCN_string.put("uac_logout_prompty_body",
                "当前帐户 %s"); // {username}
		zh_rCN_string.put("uac_logout_pwd_is_null", "密码不能为空");
        zh_rCN_string.put("uac_logout_progress_text", "正在退出中");
		
        zh_rCN_string.put("umgr_title_login", "酷云帐户");
        zh_rCN_string.put("umgr_title_register", "注册酷云帐户");
        zh_rCN_string.put("umgr_title_bind", "帐户绑定");
        zh_rCN_string.put("umgr_title_findpwd", "找回密码");
        zh_rCN_string.put("umgr_title_auth", "帐户授权");
        zh_rCN_string.put("umgr_title_agreement", "用户协议");
        zh_rCN_string.put("umgr_title_privacy", "隐私条款");
        zh_rCN_string.put("umgr_title_forward", "帐户升级");
        zh_rCN_string.put("umgr_title_switch_user", "切换帐户");
        zh_rCN_string.put("umgr_title_forwand_bind", "帐户升级绑定");
        zh_rCN_string.put("umgr_title_password_manage", "密码管理");
        zh_rCN_string.put("umgr_please_holdon", "请稍后......");
        zh_rCN_string.put("umgr_please_login", "请登录酷云帐户");
        zh_rCN_string.put("umgr_please_forward_format",
                "只需在此输入您的酷云帐户，即可将您的%s帐户和酷云帐户绑定"); // {第三方名字}
        zh_rCN_string.put("umgr_please_forward_default",
                "只需在此输入您的酷云帐户，即可将您的酷友社区帐户和酷云帐户绑定"); // 酷友社区
        zh_rCN_string.put("umgr_please_login_format", "使用酷云帐户登录 %s"); // {server name}
        zh_rCN_string.put("umgr_please_login_third_format1", "使用%s帐户登录");
        zh_rCN_string.put("umgr_login_use_third_format", "%s帐户登录"); // server name
        zh_rCN_string.put("umgr_login_use_third_format_default", "帐户登录");
        zh_rCN_string.put("umgr_login_use_third_default", "酷友社区帐户登录"); // 酷友社区

        zh_rCN_string.put("umgr_please_input_username", "请输入手机号/邮箱");
        zh_rCN_string.put("umgr_please_input_phone", "请输入手机号");
        zh_rCN_string.put("umgr_please_input_email", "请输入邮箱");
        zh_rCN_string.put("umgr_please_input_password", "请输入6至16位密码");
        zh_rCN_string.put("umgr_please_input_password_temp", "临时帐户退出不需要输入密码");
        zh_rCN_string.put("umgr_please_input_authcode", "短信验证码");
        zh_rCN_string.put("umgr_please_confirm_password", "请再次确认密码");
        zh_rCN_string.put("umgr_please_set_password", "请设置帐户密码");
        zh_rCN_string.put("umgr_please_input_username_registered", "请输入注册或绑定的手机号");
        zh_rCN_string.put("umgr_please_input_authcode_received", "请输入您手机收到的验证码");
        zh_rCN_string.put("umgr_please_input_new_password", "请输入您的新密码");
        zh_rCN_string.put("umgr_show_psw", "显示密码");
        zh_rCN_string.put("umgr_whether_forget_password_ornot", "忘记密码");
        zh_rCN_string.put("umgr_whether_register_ornot", "注册用户");

        // The spaces inside button labels like this one are part of the stored value and are
        // returned unchanged by getString.
        zh_rCN_string.put("umgr_login", "登   录");
        zh_rCN_string.put("umgr_register", "注 册");
        zh_rCN_string.put("umgr_bind", "绑   定");
        zh_rCN_string.put("umgr_skip", "直接跳过");
        zh_rCN_string.put("umgr_login_lightly", "快速登录");

        zh_rCN_string.put("umgr_register_agree_clause_1", "注册帐户即表示您同意遵守");
        zh_rCN_string.put("umgr_login_agree_clause_1", "登录帐户即表示您同意遵守");
        zh_rCN_string.put("umgr_agree_clause_2_user", "酷云帐户的");
        zh_rCN_string.put("umgr_agree_clause_2_agreement", "用户协议");
        zh_rCN_string.	put("umgr_agree_clause_2_and", "和");
        zh_rCN_string.put("umgr_agree_clause_2_privacy", "隐私条款");

        zh_rCN_string.put("umgr_prologue_prompt_1", "酷云帐户可以同步短信、联系人、照片等");
        zh_rCN_string.put("umgr_prologue_prompt_2", "手机数据，享受积分和酷云提供的多种服务");
        zh_rCN_string.put("umgr_login_registered", "使用已有帐户登录");
        zh_rCN_string.put("umgr_prologue_register", "注册新帐户");

        zh_rCN_string.put("umgr_get_authcode", "获取验证码");
        zh_rCN_string.put("umgr_psw_rules", "您的密码必须为6至16位字符，且必须包含一个数字、一个字母。"
                + "可以使用特殊字符，字母区分大小写");

        zh_rCN_string.put("umgr_last_step", "上一步");
        zh_rCN_string.put("umgr_next_step", "下一步");
        zh_rCN_string.put("umgr_complete_register", "完成注册");
        zh_rCN_string.put("umgr_registered_to_login", "您的帐户已经成功注册");
        zh_rCN_string.put("umgr_registered_to_login_format", "您的%s已经成功注册");
        zh_rCN_string.put("umgr_phonenumber", "号码");
        zh_rCN_string.put("umgr_email", "邮箱");
        zh_rCN_string.put("umgr_login_directly", "直接登录");
        zh_rCN_string.put("umgr_registe_by_other", "其他方式注册");
        zh_rCN_string.put("umgr_complete", "完   成");

        zh_rCN_string.put("umgr_findpwd", "找回密码");

        zh_rCN_string.put("umgr_allow_3th_access", "将允许当前应用使用您的酷云帐户进行以下操作");
        zh_rCN_string.put("umgr_allow_3th_access_format", "将允许 %s "
                + "使用您的酷云帐户进行以下操作"); // {第三方应用名字}
        zh_rCN_string.put("umgr_auth_and_login", "授权并登录");
        // %d needs an integral argument such as an Integer or Long. A String argument makes
        // String.format throw IllegalFormatConversionException. Example:
        // getString("umgr_auth_and_login_format", 10) returns the label with 10 inside the
        // parentheses.
        zh_rCN_string.put("umgr_auth_and_login_format", "授权并登录（%d秒）");
        zh_rCN_string.put("umgr_zalrelor_name", "酷云帐户");
        zh_rCN_string.put("umgr_3th_name", "第三方");
        // Worked example of the formatting overload: getString("umgr_countdown_format", 5) finds
        // "%d 秒" and returns "5 秒". The Traditional table stores the same pattern, so the result
        // is identical under zh_TW.
        zh_rCN_string.put("umgr_countdown_format", "%d 秒"); // {秒数}

        zh_rCN_string.put("umgr_register_complete_format", "您的%s帐户注册成功");
        zh_rCN_string.put("umgr_findpwd_complete_format", "您的%s帐户密码找回成功");

        zh_rCN_string.put("umgr_register_light_user", "您已注册以下帐户");
        zh_rCN_string.put("umgr_username_is", "用户名：");
        zh_rCN_string.put("umgr_login_account", "帐户");
        zh_rCN_string.put("umgr_login_password", "密码");
        zh_rCN_string.put("umgr_password_is", "密   码：");
        zh_rCN_string.put("umgr_start_3th", "进入应用");
        zh_rCN_string.put("umgr_exit", "退   出");

        zh_rCN_string.put("umgr_use_current", "使用当前帐户");
        zh_rCN_string.put("umgr_switch_user", "切换帐户");
        zh_rCN_string.put("umgr_switch_format", "已经检测到您系统有帐户登录");
        zh_rCN_string.put("umgr_coolpad_bbs", "酷友社区");

        zh_rCN_string.put("umgr_user_present_in_bbs", "当前酷云帐户已经登录过%s");
        zh_rCN_string.put("umgr_third_binded", "请使用绑定酷云帐户登录");

        // The umgr_rcode_* messages are reached only by key name; nothing in this class maps
        // numeric result codes to these keys.
        zh_rCN_string.put("umgr_rcode_illigel_request", "请求包错误");
        zh_rCN_string.put("umgr_rcode_user_unlogined", "用户尚未登录");
        zh_rCN_string.put("umgr_rcode_register_failure", "注册失败");
        zh_rCN_string.put("umgr_rcode_username_used", "用户名已经被使用");
        zh_rCN_string.put("umgr_rcode_user_absent", "用户不存在");
        zh_rCN_string.put("umgr_rcode_password_mismatch", "用户密码不匹配");
        zh_rCN_string.put("umgr_rcode_user_disabled", "帐户被停用，或者需要激活");
        zh_rCN_string.put("umgr_rcode_user_probation_expired", "帐户试用期已过");
        zh_rCN_string.put("umgr_rcode_device_register_user_too_much", "设备注册用户太多，超过限制");
        zh_rCN_string.put("umgr_rcode_link_failure", "链接失效");
        zh_rCN_string.put("umgr_rcode_modification_failure", "修改操作发生错误");
        zh_rCN_string.put("umgr_rcode_database_failure", "数据库操作失败");
        zh_rCN_string.put("umgr_rcode_device_login_user_too_much", "设备登录用户太多，超过限制");
        zh_rCN_string.put("umgr_rcode_get_password_failure", "获取密码失败");
        zh_rCN_string.put("umgr_rcode_incorrect_original_password", "原始密码不正确");
        zh_rCN_string.put("umgr_rcode_get_userinfo_failure", "获取用户信息失败");
        zh_rCN_string.put("umgr_rcode_user_activated", "帐户已经激活");
        zh_rCN_string.put("umgr_rcode_activate_link_failure", "激活链接已失效");
        zh_rCN_string.put("umgr_rcode_userinfo_modification_failure", "修改个人信息失败");
        zh_rCN_string.put("umgr_rcode_logout_failure", "帐户注销失败");
        zh_rCN_string.put("umgr_rcode_private_password_modification_failure", "修改私密密码失败");
        zh_rCN_string.put("umgr_rcode_phoneno_binded", "手机号已经被其他用户绑定，或者注册");
        zh_rCN_string.put("umgr_rcode_device_disabled", "设备已经被停用");
        zh_rCN_string.put("umgr_rcode_authcode_failure", "验证码错误");
        zh_rCN_string.put("umgr_rcode_authcode_expired", "验证码过期");
        zh_rCN_string.put("umgr_rcode_user_unbind_phoneno", "用户还没有绑定手机号");
        zh_rCN_string.put("umgr_rcode_password_modification_failure", "修改密码失败");
        zh_rCN_string.put("umgr_rcode_password_modification_succeed", "修改密码成功");
        zh_rCN_string.put("umgr_rcode_phoneno_register_required", "该号码尚未注册");
        zh_rCN_string.put("umgr_rcode_illigel_private_password", "私密密码不合法");
        zh_rCN_string.put("umgr_rcode_illigel_device", "非法设备");
        zh_rCN_string.put("umgr_rcode_user_unactivited", "帐号未激活");
        zh_rCN_string.put("umgr_rcode_user_password_empty", "尚未设置用户密码");
        zh_rCN_string.put("umgr_rcode_network_failure", "网络操作失败");
        zh_rCN_string.put("umgr_rcode_user_unauthed", "帐户未验证");
        zh_rCN_string.put("umgr_rcode_authcode_sent_beyond_maximum", "验证码发送次数超过最大限制");
        zh_rCN_string.put("umgr_rcode_nickname_existed", "昵称已存在");
        zh_rCN_string.put("umgr_rcode_user_forbidden", "帐号已被禁用");
        zh_rCN_string.put("umgr_rcode_session_expired", "会话Session失效");
        zh_rCN_string.put("umgr_rcode_deviceid_absent", "设备号不存在");
        zh_rCN_string.put("umgr_rcode_third_binded", "已经绑定了社区帐户");
        zh_rCN_string.put("umgr_rcode_api_unauthed", "应用使用API用户未授权");
        zh_rCN_string.put("umgr_rcode_illigel_response_type", "缺少响应类型或者响应类型非法");
        zh_rCN_string.put("umgr_rcode_appid_required", "缺少应用ID参数");
        zh_rCN_string.put("umgr_rcode_appkey_required", "缺少应用校验密码参数");
        zh_rCN_string.put("umgr_rcode_illigel_http_authorization", "HTTP包头中缺少鉴权信息");
        zh_rCN_string.put("umgr_rcode_illigel_grant_type", "缺少授权类型或者授权类型非法");
        zh_rCN_string.put("umgr_rcode_code_required", "缺少验证码参数");
        zh_rCN_string.put("umgr_rcode_refresh_token_required", "缺少刷新令牌参数");
        zh_rCN_string.put("umgr_rcode_access_token_required", "缺少刷新令牌参数");
        zh_rCN_string.put("umgr_rcode_appid_absent", "应用ID不存在或者应用未注册");
        zh_rCN_string.put("umgr_rcode_illigel_appkey", "应用应用校验密码非法或者不匹配");
        zh_rCN_string.put("umgr_rcode_illigel_redirect_url", "非法的回调地址");
        zh_rCN_string.put("umgr_rcode_app_offline", "应用没有上线");
        zh_rCN_string.put("umgr_rcode_illigel_access_token", "非法令牌参数");
        zh_rCN_string.put("umgr_rcode_access_token_expired", "过期的令牌");
        zh_rCN_string.put("umgr_rcode_access_token_abolished", "令牌被废除");
        zh_rCN_string.put("umgr_rcode_validate_access_token_failure", "验证令牌失败");
        zh_rCN_string.put("umgr_rcode_illigel_uid", "用户id不合法");
        zh_rCN_string.put("umgr_rcode_get_appid_failure", "获取应用ID失败");
        zh_rCN_string.put("umgr_rcode_get_code_failure", "获取验证码失败");
        zh_rCN_string.put("umgr_rcode_get_access_token_by_code_failure", "根据验证码获取数据访问令牌失败");
        zh_rCN_string.put("umgr_rcode_code_reused", "Code被重复使用");
        zh_rCN_string.put("umgr_rcode_get_access_token_failure", "获取数据访问令牌失败");
        zh_rCN_string.put("umgr_rcode_get_refresh_token_failure", "获取刷新令牌失败");
        zh_rCN_string.put("umgr_rcode_get_app_scope_failure", "获取APP权限列表失败");
        zh_rCN_string.put("umgr_rcode_get_app_scope_on_user_failure", "获取指定用户对指定应用的授权列表失败");
        zh_rCN_string.put("umgr_rcode_get_api_failure", "获取API信息失败");
        zh_rCN_string.put("umgr_rcode_authorize_scope_failure", "用户对指定APP授权失败");
        zh_rCN_string.put("umgr_rcode_authorize_expiretime_failure", "用户对指定APP授权失败");
        zh_rCN_string.put("umgr_rcode_api_unauthorized", "该应用使用API未经过用户授权");
        zh_rCN_string.put("umgr_rcode_app_apply_permissions_required", "应用尚未申请该API的权限");
        zh_rCN_string.put("umgr_rcode_http_failure", "网络传输错误");
        zh_rCN_string.put("umgr_rcode_http_post_required", "网络请求方法错误");
        zh_rCN_string.put("umgr_rcode_http_req_failure", "网络请求错误");
        zh_rCN_string.put("umgr_rcode_http_res_failure", "网络响应错误");
        zh_rCN_string.put("umgr_rcode_http_recv_failure", "网络接收数据时发生错误");
        zh_rCN_string.put("umgr_rcode_http_client_protocol_failure", "客户端协议错误");
        zh_rCN_string.put("umgr_rcode_http_ioexception", "网络请求出现异常");
        zh_rCN_string.put("umgr_rcode_input_appid_mismatch", "输入的应用ID和登记的应用ID不匹配");
        zh_rCN_string.put("umgr_rcode_json_parse_failure", "JSON解析失败");
        zh_rCN_string.put("umgr_rcode_server_uninstalled", "服务未安装");
        zh_rCN_string.put("umgr_rcode_server_startup_failure", "服务启动失败");
        zh_rCN_string.put("umgr_rcode_illigel_appid_configuration", "不合法的应用ID配置信息");
        zh_rCN_string.put("umgr_rcode_response_mismatch", "响应和请求不匹配");
        zh_rCN_string.put("umgr_rcode_rpc_failure", "远程调用失败");
        zh_rCN_string.put("umgr_rcode_zip_failure", "数据压缩失败");
        zh_rCN_string.put("umgr_rcode_unzip_failure", "数据解压失败");
        zh_rCN_string.put("umgr_rcode_userid_required", "需要传入用户ID");
        zh_rCN_string.put("umgr_rcode_get_local_logininfo_failed", "获取本地登录信息失败");
        zh_rCN_string.put("umgr_rcode_ok", "所有操作成功");

        zh_rCN_string.put("umgr_rcode_fail", "出现未知类型错误");

        zh_rCN_string.put("umgr_error_illigel_username", "用户不合法");
        zh_rCN_string.put("umgr_error_illigel_authcode", "验证码不是数字");
        zh_rCN_string.put("umgr_error_illigel_pwd", "密码不符合规则");
        zh_rCN_string.put("umgr_error_illigel_confirm_pwd", "两次密码不相同");
        zh_rCN_string.put("umgr_rcode_illigel_phone", "电话号码不符合规则");
		zh_rCN_string.put("umgr_rcode_illigel_mail", "邮箱不符合规则");
        zh_rCN_string.put("umgr_rcode_modify_pwd_success", "密码修改成功");

        zh_rCN_string.put("umgr_scope_unknown", "其它权限");
        zh_rCN_string.put("umgr_scope_getuserinfo", "获取用户基本信息");
        zh_rCN_string.put("umgr_modify_success", "修改成功");
        // Keys such as this dialog label and umgr_gameassist_gift exist only in the Simplified
        // table. Under zh_TW the Traditional lookup misses, so getString falls back to
        // defaultString and returns the Simplified text.
        zh_rCN_string.put("uac_dialog_cancel", "取消");
        zh_rCN_string.put("uac_dialog_ok", "确认");
		
		zh_rCN_string.put("umgr_gameassist_forum", "论坛");
        zh_rCN_string.put("umgr_gameassist_info", "个人信息");
		zh_rCN_string.put("umgr_gameassist_gift", "礼包");
        zh_rCN_string.put("umgr_gameassist_message", "消息");
		zh_rCN_string.put("umgr_gameassist_account_tip", "账户信息");
		zh_rCN_string.put("umgr_gameassist_phone", "手机号码绑定:%s");
		zh_rCN_string.put("umgr_gameassist_phone_tip", "绑定手机号码可以通过手机号码登录找回密码");
        zh_rCN_string.put("umgr_gameassist_pwd_manage_tip", "密码管理");
		zh_rCN_string.put("umgr_gameassist_pwd_url_tip", " 密码管理或修改密码功能请登录：");
		zh_rCN_string.put("umgr_gameassist_pwd_url", " account.example");
		zh_rCN_string.put("umgr_gameassist_switch_account", " 切换账户");
		zh_rCN_string.put("umgr_gameassist_developing", " 功能正在开发中");
		zh_rCN_string.put("uac_gameassist_loading", "正在加载，请稍候");
		zh_rCN_string.put("umgr_gameassist_tempuser_forward_succeed", "临时账户升级成功");
		
		zh_rCN_string.put("umgr_gameassist_upgrade", " 手机号码绑定");
		zh_rCN_string.put("umgr_gameassist_input_phone", " 手机号码：");
		zh_rCN_string.put("umgr_gameassist_code_tip", "验证码：");
		zh_rCN_string.put("umgr_gameassist_get_code", "获取验证码");
		zh_rCN_string.put("umgr_gameassist_pwd_tip", "输入密码：");
		zh_rCN_string.put("umgr_gameassist_confirm_pwd_tip", "确认密码：");
		zh_rCN_string.put("umgr_gameassist_submi", "确认");
		zh_rCN_string.put("uac_logout_succeed", "退出成功");
		zh_rCN_string.put("uac_cancal", "取消");
		zh_rCN_string.put("uac_yes", "确认");
		zh_rCN_string.put("umgr_title_activate", "一键激活");
        // Concatenated literals form one value with an embedded \n line break between its two
        // paragraphs. Any change must keep the whole message in this single put.
        zh_rCN_string.put("umgr_activate_clause",
                "如果您选择“直接激活”，将由您的手机向酷派服务器发送一条短信，用您当前手机号注册为酷云帐户，"
                        + "此激活过程仅由运营商收取您一条短信的费用，我们不会收取您任何费用！\n"
                        + "如果您选择“其他方式注册”，需要您输入手机号，此过程完全免费！");
        // The %s takes the phone number when formatted. Formatting it with no argument makes
        // String.format throw MissingFormatArgumentException.
        zh_rCN_string.put("umgr_activate_phone_present_format",
                "手机号%s已注册，点击“其他方式注册”，您可以重新注册不同的手机号，"
                        + "或者您也可以使用当前已注册的号码直接登录酷云帐号！");
        zh_rCN_string.put("uac_dialog_other", "其他方式注册");
        zh_rCN_string.put("uac_dialog_activate", "直接激活");

        // The Traditional table is filled only on an exact zh_TW match. On any other device it
        // stays empty, and getString never reads it, because language cannot change to "zh_TW"
        // after load.
        if ("zh_TW".equals(language)) {
            // These replace the English download notices for zh_TW. This table also adds
            // NFS_DOWNLOAD_SUCESS_* keys that no other table defines, so those keys return null
            // under every other locale.
            zh_rTW_string.put("NFS_DOWNLOAD_TIPS", "下載提示");
            zh_rTW_string.put("NFS_DOWNLOAD_TITLE", "下載工作");
            zh_rTW_string.put("NFS_DOWNLOAD_CONTENT", "個下載工作！");
            zh_rTW_string.put("NFS_DOWNLOAD_ONE_TASK", "正在下載中！");
            zh_rTW_string.put("NFS_NO_SPACE_TITLE", "空間不足");
            zh_rTW_string.put("NFS_NO_SPACE_CONTENT", "下載路徑空間不足！");
            zh_rTW_string.put("NFS_DOWNLOAD_FAIL_TITLE", "下載失敗");
            zh_rTW_string.put("NFS_DOWNLOAD_FAIL_CONTENT", "下載失敗！");
            zh_rTW_string.put("NFS_DOWNLOAD_SUCESS_TITLE", "下載成功");
            zh_rTW_string.put("NFS_DOWNLOAD_SUCESS_CONTENT", "下載成功！");
            // The update_* keys are defined only in this table. Under zh_CN or any other locale,
            // getString returns null for them, because neither the Simplified table nor
            // defaultString holds them.
            zh_rTW_string.put("update_app_name", "酷雲升級");
            zh_rTW_string.put("update_net_operation_failed", "網絡作業失敗");
            zh_rTW_string.put("update_no_effective_param", "無有效參數");
            zh_rTW_string.put("update_file_download_compelete", "%s下載完成，點擊安裝");
            // This key is put again further down in this block. ConcurrentHashMap.put replaces the
            // value, so lookups see the later text, not this one.
            zh_rTW_string.put("update_notification", "系統升級提示");
            zh_rTW_string.put("update_mount_success", "安裝成功");
            zh_rTW_string.put("update_one_have_avliable_app", "有新版本:%s");
            zh_rTW_string.put("update_notification_content", "您有%s個應用可以更新");
            zh_rTW_string.put("update_app_size", "大\t\t小：");
            zh_rTW_string.put("update_launch", "啟動");
            zh_rTW_string.put("update_can_not_launch", "不能啟動");
            zh_rTW_string.put("update_update", "升級");
            zh_rTW_string.put("update_download", "下載");
            zh_rTW_string.put("update_ignore", "忽略");
            zh_rTW_string.put("update_no_effective_networks", "沒有有效網絡");
            zh_rTW_string.put("update_please_insert_sdcard", "無SD卡或是SD卡容量不足10M");
            zh_rTW_string.put("update_notification", "提示");
            zh_rTW_string.put("update_ignore_ok", "确定忽略%s该次升級吗？");
            zh_rTW_string.put("update_cancel", "取消");
            zh_rTW_string.put("update_mount", "安裝");
            zh_rTW_string.put("update_delete", "删除");
            zh_rTW_string.put("update_delete_success", "已经删除");
            zh_rTW_string.put("update_mounting", "安裝中");
            zh_rTW_string.put("update_download_continue", "繼續");
            zh_rTW_string.put("update_pause", "暫停");
            zh_rTW_string.put("update_retry", "重試");
            zh_rTW_string.put("update_unvaliable_delete", "此工作不能刪除");
            zh_rTW_string.put("update_delete_ok", "刪除%s嗎？");
            zh_rTW_string.put("update_sure", "確定");
            zh_rTW_string.put("update_cancel_success", "取消成功");
            zh_rTW_string.put("update_download_failed", "下載失敗");
            zh_rTW_string.put("update_no_new_version", "您當前檔案為最新檔案");
            zh_rTW_string.put("update_down_notification", "升級提示");
            zh_rTW_string.put("update_package_version", "版本:");
            zh_rTW_string.put("update_package_size", "大小：");
            zh_rTW_string.put("update_download_install", "下載并安裝");
            // Second put of a key already set above with the same text, so the stored value is
            // unchanged.
            zh_rTW_string.put("update_download_continue", "繼續");
            zh_rTW_string.put("update_download_ongoing", "正在下載安裝包...");
            zh_rTW_string.put("update_update_connect_failer", "連接失敗，請檢查數據網路。");
            // This key is assigned again a few entries below. That later text replaces this one
            // for every lookup.
            zh_rTW_string.put("update_update_download_failure", "下載失敗，請檢查數據網路。");

            zh_rTW_string.put("update_update_checking", "正在檢查中，請稍候");
            zh_rTW_string.put("update_latest_version_tips", "提示信息");
            zh_rTW_string.put("update_official_website", "您當前檔案是最新的，去官網看看有驚喜哦！");
            zh_rTW_string.put("update_skip_official_website", "去官網看看");

            zh_rTW_string.put("update_update_download_updatenow", "即可升級");
            zh_rTW_string.put("update_update_download_updatelater", "以後再說");

            zh_rTW_string.put("update_update_download_preparing", "準備下載中...");
            zh_rTW_string.put("update_update_download_complete_percent", "已下載%s");
            zh_rTW_string.put("update_update_download_completed", "下載完成");
            zh_rTW_string.put("update_update_download_failure", "下載失敗，點擊重試！");
            zh_rTW_string.put("update_update_download_installing", "正在安裝，請稍候！");
            zh_rTW_string.put("update_update_download_installed", "安裝成功，點擊打開！");
            zh_rTW_string.put("update_update_download_install_failure", "安裝失敗，請手動安裝！");
            zh_rTW_string.put("update_notification_update_immediately", "馬上升級");
            zh_rTW_string.put("update_notification_replace_immediately", "馬上替換");
            zh_rTW_string.put("update_notification_oneupgrade_content", "%s有新版本，點擊查看");
            zh_rTW_string.put("update_notification_onereplace_content", "%s存在安全风险");
            zh_rTW_string.put("update_notification_onereplace_text", "建議您替換安裝官方正版應用");
            zh_rTW_string.put("update_notification_oneupgrade_tip", "雙指滑動可以展開!");
            zh_rTW_string.put("update_notification_moreupgrade_content", "%s款應用有新版本");
            zh_rTW_string.put("update_notification_morereplace_content", "%s款應用有安全風險");
            zh_rTW_string.put("update_notification_progress_text", "安裝包下載%s");
            // Two %s placeholders are filled in argument order, and %s accepts any object,
            // including integers. Example: getString("update_notification_downingstat_text", 2, 3)
            // returns "2個應用正在下載, 3個應用正在等待中".
            zh_rTW_string.put("update_notification_downingstat_text", "%s個應用正在下載, %s個應用正在等待中");
            zh_rTW_string.put("update_notification_install_ongoing_text", "%s正在安裝中");
            zh_rTW_string.put("update_notification_install_success_text", "%s安裝成功");


            // From here the Traditional table mirrors the Simplified account keys. This keeps
            // zh_TW lookups for these screens from falling back to Simplified text.
            zh_rTW_string.put("umgr_third_forward_start", "1.登入及綁定帳戶");
            zh_rTW_string.put("umgr_third_forward_end", "2.遷移成功");
            zh_rTW_string.put("umgr_third_forward_useold", "已有酷雲帳戶");
            zh_rTW_string.put("umgr_third_forward_getnew", "創建酷雲帳戶並綁定");
            zh_rTW_string.put("umgr_third_forward_oldaccount_tip", "您將要升級的%s帳戶是：");
            zh_rTW_string.put("umgr_third_forward_account", "您的酷雲帳戶：");
            zh_rTW_string.put("umgr_third_forward_passward", "您的酷雲帳戶密碼：");
            zh_rTW_string.put("umgr_third_forward_account_hint", "請輸入您的酷雲帳戶");
            zh_rTW_string.put("umgr_third_forward_pwd_hint", "請輸入酷雲帳戶密碼");

            zh_rTW_string.put("uac_logout_title", "註銷帳戶");
            zh_rTW_string.put("uac_logout_prompty_body", "當前帳戶 %s");
            zh_rTW_string.put("uac_logout_pwd_is_null", "密碼不能為空");
            zh_rTW_string.put("uac_logout_progress_text", "正在退出中");
        
            zh_rTW_string.put("umgr_title_login", "酷雲帳戶");
            zh_rTW_string.put("umgr_title_register", "註冊酷雲帳戶");
            zh_rTW_string.put("umgr_title_bind", "帳戶綁定");
            zh_rTW_string.put("umgr_title_findpwd", "找回密碼");
            zh_rTW_string.put("umgr_title_auth", "帳戶授權");
            zh_rTW_string.put("umgr_title_agreement", "使用者協定");
            zh_rTW_string.put("umgr_title_privacy", "隱私條款");
            zh_rTW_string.put("umgr_title_forward", "帳戶升級");
            zh_rTW_string.put("umgr_title_switch_user", "切換帳戶");
            zh_rTW_string.put("umgr_title_forwand_bind", "帳戶升級綁定");
            zh_rTW_string.put("umgr_title_password_manage", "密碼管理");
            zh_rTW_string.put("umgr_please_holdon", "請稍後......");
            zh_rTW_string.put("umgr_please_login", "請登入酷雲帳戶");
            zh_rTW_string.put("umgr_please_forward_format",
                    "只需在此輸入您的酷雲帳戶，即可將您的%s帳戶和酷雲帳戶綁定"); // {第三方名字}
            zh_rTW_string.put("umgr_please_forward_default",
                    "只需在此輸入您的酷雲帳戶，即可將您的酷友社區帳戶和酷雲帳戶綁定"); // 酷友社區
            zh_rTW_string.put("umgr_please_login_format", "使用酷雲帳戶登入 %s"); // {server name}
            zh_rTW_string.put("umgr_please_login_third_format1", "使用%s帳戶登入");
            zh_rTW_string.put("umgr_login_use_third_format", "%s帳戶登入"); // server name
            zh_rTW_string.put("umgr_login_use_third_format_default", "帳戶登入");
            zh_rTW_string.put("umgr_login_use_third_default", "酷友社區帳戶登入"); // 酷友社區

            zh_rTW_string.put("umgr_please_input_username", "請輸入手機號/郵箱");
            zh_rTW_string.put("umgr_please_input_phone", "請輸入手機號");
            zh_rTW_string.put("umgr_please_input_email", "請輸入郵箱");
            zh_rTW_string.put("umgr_please_input_password", "請輸入6至16位元密碼");
            zh_rTW_string.put("umgr_please_input_password_temp", "臨時帳戶退出不需要輸入密碼");
            zh_rTW_string.put("umgr_please_input_authcode", "訊息驗證碼");
            zh_rTW_string.put("umgr_please_confirm_password", "請再次確認密碼");
            zh_rTW_string.put("umgr_please_set_password", "請設置帳戶密碼");
            zh_rTW_string.put("umgr_please_input_username_registered", "請輸入註冊或綁定的手機號");
            zh_rTW_string.put("umgr_please_input_authcode_received", "請輸入您手機收到的驗證碼");
            zh_rTW_string.put("umgr_please_input_new_password", "請輸入您的新密碼");
            zh_rTW_string.put("umgr_show_psw", "顯示密碼");
            zh_rTW_string.put("umgr_whether_forget_password_ornot", "忘記密碼");
            zh_rTW_string.put("umgr_whether_register_ornot", "註冊用戶");

            zh_rTW_string.put("umgr_login", "登   錄");
            zh_rTW_string.put("umgr_register", "注 冊");
            zh_rTW_string.put("umgr_bind", "綁   定");
            zh_rTW_string.put("umgr_skip", "直接跳過");
            zh_rTW_string.put("umgr_login_lightly", "快速登入");

            zh_rTW_string.put("umgr_register_agree_clause_1", "註冊帳戶即表示您同意遵守");
            zh_rTW_string.put("umgr_login_agree_clause_1", "登入帳戶即表示您同意遵守");
            zh_rTW_string.put("umgr_agree_clause_2_user", "酷雲帳戶的");
            zh_rTW_string.put("umgr_agree_clause_2_agreement", "使用者協定");
            zh_rTW_string.put("umgr_agree_clause_2_and", "和");
            zh_rTW_string.put("umgr_agree_clause_2_privacy", "隱私條款");

            zh_rTW_string.put("umgr_prologue_prompt_1", "酷雲帳戶可以同步訊息、連絡人、照片等");
            zh_rTW_string.put("umgr_prologue_prompt_2", "手機資料，享受積分和酷雲提供的多種服務");
            zh_rTW_string.put("umgr_login_registered", "使用已有帳戶登入");
            zh_rTW_string.put("umgr_prologue_register", "註冊新帳戶");

            zh_rTW_string.put("umgr_get_authcode", "獲取驗證碼");
            zh_rTW_string.put("umgr_psw_rules", "您的密碼必須為6至16位元字元，且必須包含一個數位、一個字母。"
                    + "可以使用特殊字元，字母區分大小寫");

            zh_rTW_string.put("umgr_last_step", "上一步");
            zh_rTW_string.put("umgr_next_step", "下一步");
            zh_rTW_string.put("umgr_complete_register", "完成註冊");
            zh_rTW_string.put("umgr_registered_to_login", "您的帳戶已經成功註冊");
            zh_rTW_string.put("umgr_registered_to_login_format", "您的%s已經成功註冊");
            zh_rTW_string.put("umgr_phonenumber", "號碼");
            zh_rTW_string.put("umgr_email", "郵箱");
            zh_rTW_string.put("umgr_login_directly", "直接登入");
            zh_rTW_string.put("umgr_registe_by_other", "其他方式註冊");
            zh_rTW_string.put("umgr_complete", "完   成");

            zh_rTW_string.put("umgr_findpwd", "找回密碼");

            zh_rTW_string.put("umgr_allow_3th_access", "將允許當前應用使用您的酷雲帳戶進行以下操作");
            zh_rTW_string.put("umgr_allow_3th_access_format", "將允許 %s "
                    + "使用您的酷雲帳戶進行以下操作"); // {第三方應用名字}
            zh_rTW_string.put("umgr_auth_and_login", "授權並登入");
            zh_rTW_string.put("umgr_auth_and_login_format", "授權並登入（%d秒）");
            zh_rTW_string.put("umgr_zalrelor_name", "酷雲帳戶");
            zh_rTW_string.put("umgr_3th_name", "協力廠商");
            zh_rTW_string.put("umgr_countdown_format", "%d 秒"); // {秒數}

            zh_rTW_string.put("umgr_register_complete_format", "您的%s帳戶註冊成功");
            zh_rTW_string.put("umgr_findpwd_complete_format", "您的%s帳戶密碼找回成功");

            zh_rTW_string.put("umgr_register_light_user", "您已註冊以下帳戶");
            zh_rTW_string.put("umgr_username_is", "用戶名：");
            zh_rTW_string.put("umgr_login_account", "帳戶");
            zh_rTW_string.put("umgr_login_password", "密碼");
            zh_rTW_string.put("umgr_password_is", "密   碼：");
            zh_rTW_string.put("umgr_start_3th", "進入應用");
            zh_rTW_string.put("umgr_exit", "退   出");

            zh_rTW_string.put("umgr_use_current", "使用當前帳戶");
            zh_rTW_string.put("umgr_switch_user", "切換帳戶");
            zh_rTW_string.put("umgr_switch_format", "已經檢測到您系統有帳戶登入");
            zh_rTW_string.put("umgr_coolpad_bbs", "酷友社區");

            zh_rTW_string.put("umgr_user_present_in_bbs", "當前酷雲帳戶已經登入過%s");
            zh_rTW_string.put("umgr_third_binded", "請使用綁定酷雲帳戶登入");

            zh_rTW_string.put("umgr_rcode_illigel_request", "請求包錯誤");
            zh_rTW_string.put("umgr_rcode_user_unlogined", "用戶尚未登入");
            zh_rTW_string.put("umgr_rcode_register_failure", "註冊失敗");
            zh_rTW_string.put("umgr_rcode_username_used", "用戶名已經被使用");
            zh_rTW_string.put("umgr_rcode_user_absent", "用戶不存在");
            zh_rTW_string.put("umgr_rcode_password_mismatch", "使用者密碼不匹配");
            zh_rTW_string.put("umgr_rcode_user_disabled", "帳戶被停用，或者需要啟動");
            zh_rTW_string.put("umgr_rcode_user_probation_expired", "帳戶試用期已過");
            zh_rTW_string.put("umgr_rcode_device_register_user_too_much", "設備註冊使用者太多，超過限制");
            zh_rTW_string.put("umgr_rcode_link_failure", "連結失效");
            zh_rTW_string.put("umgr_rcode_modification_failure", "修改操作發生錯誤");
            zh_rTW_string.put("umgr_rcode_database_failure", "資料庫操作失敗");
            zh_rTW_string.put("umgr_rcode_device_login_user_too_much", "設備登入使用者太多，超過限制");
            zh_rTW_string.put("umgr_rcode_get_password_failure", "獲取密碼失敗");
            zh_rTW_string.put("umgr_rcode_incorrect_original_password", "原始密碼不正確");
            zh_rTW_string.put("umgr_rcode_get_userinfo_failure", "獲取使用者資訊失敗");
            zh_rTW_string.put("umgr_rcode_user_activated", "帳戶已經啟動");
            zh_rTW_string.put("umgr_rcode_activate_link_failure", "啟動連結已失效");
            zh_rTW_string.put("umgr_rcode_userinfo_modification_failure", "修改個人資訊失敗");
            zh_rTW_string.put("umgr_rcode_logout_failure", "帳戶註銷失敗");
            zh_rTW_string.put("umgr_rcode_private_password_modification_failure", "修改私密密碼失敗");
            zh_rTW_string.put("umgr_rcode_phoneno_binded", "手機號已經被其他用戶綁定，或者註冊");
            zh_rTW_string.put("umgr_rcode_device_disabled", "設備已經被停用");
            zh_rTW_string.put("umgr_rcode_authcode_failure", "驗證碼錯誤");
            zh_rTW_string.put("umgr_rcode_authcode_expired", "驗證碼過期");
            zh_rTW_string.put("umgr_rcode_user_unbind_phoneno", "用戶還沒有綁定手機號");
            zh_rTW_string.put("umgr_rcode_password_modification_failure", "修改密碼失敗");
            zh_rTW_string.put("umgr_rcode_password_modification_succeed", "修改密碼成功");
            zh_rTW_string.put("umgr_rcode_phoneno_register_required", "該號碼尚未註冊");
            zh_rTW_string.put("umgr_rcode_illigel_private_password", "私密密碼不合法");
            zh_rTW_string.put("umgr_rcode_illigel_device", "非法設備");
            zh_rTW_string.put("umgr_rcode_user_unactivited", "帳號未啟動");
            zh_rTW_string.put("umgr_rcode_user_password_empty", "尚未設置使用者密碼");
            zh_rTW_string.put("umgr_rcode_network_failure", "網路操作失敗");
            zh_rTW_string.put("umgr_rcode_user_unauthed", "帳戶未驗證");
            zh_rTW_string.put("umgr_rcode_authcode_sent_beyond_maximum", "驗證碼發送次數超過最大限制");
            zh_rTW_string.put("umgr_rcode_nickname_existed", "昵稱已存在");
            zh_rTW_string.put("umgr_rcode_user_forbidden", "帳號已被禁用");
            zh_rTW_string.put("umgr_rcode_session_expired", "會話Session失效");
            zh_rTW_string.put("umgr_rcode_deviceid_absent", "設備號不存在");
            zh_rTW_string.put("umgr_rcode_third_binded", "已經綁定了社區帳戶");
            zh_rTW_string.put("umgr_rcode_api_unauthed", "應用使用API用戶未授權");
            zh_rTW_string.put("umgr_rcode_illigel_response_type", "缺少回應類型或者回應類型非法");
            zh_rTW_string.put("umgr_rcode_appid_required", "缺少應用ID參數");
            zh_rTW_string.put("umgr_rcode_appkey_required", "缺少應用校驗密碼參數");
            zh_rTW_string.put("umgr_rcode_illigel_http_authorization", "HTTP包頭中缺少鑒權資訊");
            zh_rTW_string.put("umgr_rcode_illigel_grant_type", "缺少授權類型或者授權類型非法");
            zh_rTW_string.put("umgr_rcode_code_required", "缺少驗證碼參數");
            zh_rTW_string.put("umgr_rcode_refresh_token_required", "缺少刷新權杖參數");
            zh_rTW_string.put("umgr_rcode_access_token_required", "缺少刷新權杖參數");
            zh_rTW_string.put("umgr_rcode_appid_absent", "應用ID不存在或者應用未註冊");
            zh_rTW_string.put("umgr_rcode_illigel_appkey", "應用應用校驗密碼非法或者不匹配");
            zh_rTW_string.put("umgr_rcode_illigel_redirect_url", "非法的回檔地址");
            zh_rTW_string.put("umgr_rcode_app_offline", "應用沒有上線");
            zh_rTW_string.put("umgr_rcode_illigel_access_token", "非法權杖參數");
            zh_rTW_string.put("umgr_rcode_access_token_expired", "過期的權杖");
            zh_rTW_string.put("umgr_rcode_access_token_abolished", "權杖被廢除");
            zh_rTW_string.put("umgr_rcode_validate_access_token_failure", "驗證權杖失敗");
            zh_rTW_string.put("umgr_rcode_illigel_uid", "用戶id不合法");
            zh_rTW_string.put("umgr_rcode_get_appid_failure", "獲取應用ID失敗");
            zh_rTW_string.put("umgr_rcode_get_code_failure", "獲取驗證碼失敗");
            zh_rTW_string.put("umgr_rcode_get_access_token_by_code_failure", "根據驗證碼獲取資料訪問權杖失敗");
            zh_rTW_string.put("umgr_rcode_code_reused", "Code被重複使用");
            zh_rTW_string.put("umgr_rcode_get_access_token_failure", "獲取資料訪問權杖失敗");
            zh_rTW_string.put("umgr_rcode_get_refresh_token_failure", "獲取刷新權杖失敗");
            zh_rTW_string.put("umgr_rcode_get_app_scope_failure", "獲取APP許可權列表失敗");
            zh_rTW_string.put("umgr_rcode_get_app_scope_on_user_failure", "獲取指定用戶對指定應用的授權列表失敗");
            zh_rTW_string.put("umgr_rcode_get_api_failure", "獲取API資訊失敗");
            zh_rTW_string.put("umgr_rcode_authorize_scope_failure", "用戶對指定APP授權失敗");
            zh_rTW_string.put("umgr_rcode_authorize_expiretime_failure", "用戶對指定APP授權失敗");
            zh_rTW_string.put("umgr_rcode_api_unauthorized", "該應用使用API未經過用戶授權");
            zh_rTW_string.put("umgr_rcode_app_apply_permissions_required", "應用尚未申請該API的許可權");
            zh_rTW_string.put("umgr_rcode_http_failure", "網路傳輸錯誤");
            zh_rTW_string.put("umgr_rcode_http_post_required", "網路請求方法錯誤");
            zh_rTW_string.put("umgr_rcode_http_req_failure", "網路請求錯誤");
            zh_rTW_string.put("umgr_rcode_http_res_failure", "網路回應錯誤");
            zh_rTW_string.put("umgr_rcode_http_recv_failure", "網路接收資料時發生錯誤");
            zh_rTW_string.put("umgr_rcode_http_client_protocol_failure", "用戶端協定錯誤");
            zh_rTW_string.put("umgr_rcode_http_ioexception", "網路請求出現異常");
            zh_rTW_string.put("umgr_rcode_input_appid_mismatch", "輸入的應用ID和登記的應用ID不匹配");
            zh_rTW_string.put("umgr_rcode_json_parse_failure", "JSON解析失敗");
            zh_rTW_string.put("umgr_rcode_server_uninstalled", "服務未安裝");
            zh_rTW_string.put("umgr_rcode_server_startup_failure", "服務啟動失敗");
            zh_rTW_string.put("umgr_rcode_illigel_appid_configuration", "不合法的應用ID配置資訊");
            zh_rTW_string.put("umgr_rcode_response_mismatch", "回應和請求不匹配");
            zh_rTW_string.put("umgr_rcode_rpc_failure", "遠程調用失敗");
            zh_rTW_string.put("umgr_rcode_zip_failure", "資料壓縮失敗");
            zh_rTW_string.put("umgr_rcode_unzip_failure", "數據解壓失敗");
            zh_rTW_string.put("umgr_rcode_userid_required", "需要傳入使用者ID");
            zh_rTW_string.put("umgr_rcode_get_local_logininfo_failed", "獲取本地登入資訊失敗");
            zh_rTW_string.put("umgr_rcode_ok", "所有操作成功");

            zh_rTW_string.put("umgr_rcode_fail", "出現未知類型錯誤");

            zh_rTW_string.put("umgr_error_illigel_username", "用戶不合法");
            zh_rTW_string.put("umgr_error_illigel_authcode", "驗證碼不是數字");
            zh_rTW_string.put("umgr_error_illigel_pwd", "密碼不符合規則");
            zh_rTW_string.put("umgr_error_illigel_confirm_pwd", "兩次密碼不相同");
            zh_rTW_string.put("umgr_rcode_illigel_phone", "電話號碼不符合規則");
            zh_rTW_string.put("umgr_rcode_illigel_mail", "郵箱不符合規則");
            zh_rTW_string.put("umgr_rcode_modify_pwd_success", "密碼修改成功");

            zh_rTW_string.put("umgr_scope_unknown", "其它許可權");
            zh_rTW_string.put("umgr_scope_getuserinfo", "獲取使用者基本資訊");
            zh_rTW_string.put("umgr_modify_success", "修改成功");

            // Most keys in this group, such as umgr_gameassist_me and umgr_gameassist_bindphone,
            // appear only in this table. Only forum, info and tempuser_forward_succeed are shared
            // with the Simplified table, so the rest return null outside zh_TW.
            zh_rTW_string.put("umgr_gameassist_me", "我");
            zh_rTW_string.put("umgr_gameassist_bindphone", "綁定手機");
            zh_rTW_string.put("umgr_gameassist_chanageuser", "切換帳號");
            zh_rTW_string.put("umgr_gameassist_input_phone_hint", "請輸入手機號碼");
            zh_rTW_string.put("umgr_gameassist_phone_code", "驗證碼");
            zh_rTW_string.put("umgr_gameassist_phone_getcode", "獲取驗證碼");
            zh_rTW_string.put("umgr_gameassist_code_succeed", "驗證碼驗證成功");
            zh_rTW_string.put("umgr_gameassist_information_tip", "注：綁定手機可作為正式帳號登入");
            zh_rTW_string.put("umgr_gameassist_forum", "論壇");
            zh_rTW_string.put("umgr_gameassist_info", "個人資訊");
            zh_rTW_string.put("umgr_gameassist_changepwd", "修改密碼");
            zh_rTW_string.put("umgr_gameassist_back", "返回");
            zh_rTW_string.put("umgr_gameassist_backgame", "返回遊戲");
            zh_rTW_string.put("umgr_gameassist_yes", "確定");
            zh_rTW_string.put("umgr_gameassist_oldpwd", "原密碼");
            zh_rTW_string.put("umgr_gameassist_forgetpwd", "忘記密碼");
            zh_rTW_string.put("umgr_gameassist_newpwd", "新密碼");
            zh_rTW_string.put("umgr_gameassist_input_oldpwd_hint", "請輸入原密碼");
            zh_rTW_string.put("umgr_gameassist_input_newpwd_hint", "請輸入6位元以上密碼");
            zh_rTW_string.put("umgr_gameassist_forget_pwd", "忘記?");
            zh_rTW_string.put("umgr_gameassist_set_pwd", "設置密碼");
            zh_rTW_string.put("umgr_gameassist_phone_check", "手機驗證");
            zh_rTW_string.put("umgr_gameassist_user", "帳戶：%s");
            zh_rTW_string.put("umgr_gameassist_binded_phone", "已綁定手機：%s");
            zh_rTW_string.put("umgr_gameassist_changeuser_user_hint", "請輸入帳號或手機號碼");
            zh_rTW_string.put("umgr_gameassist_changeuser_pwd_hint", "請輸入密碼");
            zh_rTW_string.put("umgr_gameassist_login_succeed", "登入成功");
            zh_rTW_string.put("umgr_gameassist_resetpwd_succeed", "重置密碼成功");
            zh_rTW_string.put("umgr_gameassist_setnewpwd", "設置新密碼");
            zh_rTW_string.put("umgr_gameassist_net_error", "網路異常");
            zh_rTW_string.put("umgr_gameassist_binphone_forward", "綁定手機後才可查看個人資訊");
            zh_rTW_string.put("umgr_gameassist_tempuser_forward", "臨時帳戶升級後才可查看個人資訊");
            zh_rTW_string.put("umgr_gameassist_tempuser_changepwd_error", "臨時帳戶升級後才可修改密碼");
            zh_rTW_string.put("umgr_gameassist_tempuser_forward_succeed", "臨時帳戶升級成功");

            zh_rTW_string.put("uac_logout_succeed", "退出成功");
            zh_rTW_string.put("uac_cancal", "取消");
            zh_rTW_string.put("uac_yes", "確認");

            zh_rTW_string.put("umgr_title_activate", "一鍵激活");
            zh_rTW_string.put("umgr_activate_clause",
                    "如果您選擇“直接激活”，將有您的手機向酷派服務器發送一條短信，"
                            + "用您當前手機號註冊爲酷雲帳戶，此激活過程僅有運營商收取您一條短信的費用，"
                            + "我們不會收取您任何費用！\n"
                            + "如果您選擇“其它方式註冊”，需要您輸入手機號，此過程完全免費！");
            zh_rTW_string.put("umgr_activate_phone_present_format",
                    "手機號%s已註冊，點擊“其他方式註冊”，您可以重新註冊不同的手機號，"
                            + "或者您也可以使用當前已註冊的號碼直接登錄酷雲帳號！");
            zh_rTW_string.put("uac_dialog_other", "其他方式註冊");
            zh_rTW_string.put("uac_dialog_activate", "直接激活");

        }

        // Overrides are applied after both built-in tables are filled, so a replaceStr entry
        // replaces a built-in Simplified value rather than being overwritten by it. They touch
        // only the Simplified table, so a zh_TW lookup of a key present in the Traditional table
        // still returns the built-in Traditional text.
        loadPrivateConfig();

        // Runs last so the default table receives the Simplified entries with overrides already
        // applied. putAll overwrites, so an override using one of the eight English keys, for
        // instance NFS_DOWNLOAD_TITLE, replaces the English text for every locale other than
        // zh_TW.
        defaultString.putAll(zh_rCN_string);
    }

    /**
     * Applies one replaceStr entry: it reads the "key" and "str" fields and stores str under key
     * in the Simplified table, replacing any built-in value. If either field is missing,
     * JSONObject.getString throws. The broad catch logs a warning and skips only this entry, so
     * the loop in loadPrivateConfig moves on to the next one.
     */
    private static void doReplceStr(JSONObject arr) {
        try {
            String key = arr.getString("key");
            String str2 = arr.getString("str");
            zh_rCN_string.put(key, str2);
        } catch (Exception e) {
            LOG.w(TAG, "doExecute error : ", e);
        }
    }

    /**
     * Resolves a key in two steps. First it reads the table chosen by the load-time language
     * string; locales other than zh_CN and zh_TW have no table here. If that gives null or an
     * empty value, it reads defaultString. An empty key returns null without a lookup, and a key
     * missing from both steps also yields null. Example: with language "zh_TW" and key
     * "uac_dialog_cancel", the Traditional lookup misses, so the Simplified text from
     * defaultString is returned.
     */
    public static String getString(String key) {
        String ret = null;
        if (!TextUtils.isEmpty(key)) {
            if ("zh_CN".equals(language)) {
                ret = zh_rCN_string.get(key);
            } else if ("zh_TW".equals(language)) {
                ret = zh_rTW_string.get(key);
            }

            // Also catches an empty stored value. Under zh_CN, an override that stores "" falls
            // through to defaultString, which after the final putAll holds that same empty string,
            // so "" is still returned.
            if (TextUtils.isEmpty(ret)) {
                ret = defaultString.get(key);
            }
        }
        return ret;
    }

    /**
     * Looks up the pattern through getString(key) and formats it with String.format and the
     * captured Locale. The key must resolve, because String.format requires a non-null pattern.
     * Arguments beyond the placeholders are ignored, and too few make String.format throw
     * MissingFormatArgumentException.
     */
    public static String getString(String key, Object... args) {
        String str = getString(key);
        return String.format(locale, str, args);
    }

    /**
     * Reads the "uacConfig" string from CustomResourceMgmt and, if it is non-empty, parses it as a
     * JSON array of objects such as {"operation":"replaceStr","key":"umgr_login","str":"…"}. Each
     * object whose operation matches REPLACETEXT is passed to doReplceStr. It is called once, from
     * the static block, before the putAll into defaultString.
     */
    private static void loadPrivateConfig() {
        CustomResourceMgmt mgmt = CustomResourceMgmt.get(ContextUtils.getContext());
        String privateCnfig = mgmt.getString("uacConfig");
        if (!TextUtils.isEmpty(privateCnfig)) {
            try {
                // Text that is not a JSON array throws JSONException here, so no override is
                // applied and the built-in tables stay as they are.
                JSONArray arr = new JSONArray(privateCnfig);
                // An element that is not an object, or an object without "operation", throws
                // JSONException to the catch below, which ends the loop. Entries applied before
                // that point stay in the table, and the remaining ones are ignored.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject json = arr.getJSONObject(i);
                    // Entries with any other operation value are skipped without logging, unlike
                    // the failure paths.
                    if (TextUtils.equal(json.getString("operation"), REPLACETEXT)) {
                        doReplceStr(json);
                    }
                }
            } catch (JSONException e) {
                // The JSONException is logged and swallowed, so JSON syntax or structure errors in
                // the config do not abort class initialization, and the built-in strings stay in
                // effect.
                LOG.w(TAG, "loadPrivateConfig error : ", e);
            }
        }
    }
}
