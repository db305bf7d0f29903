/*
 * Holds the shared constants the app reads for requests: an encryption switch, server addresses,
 * business codes, registration status letters, push-message tags and stored-preference keys.
 * Nothing here is computed or changed at run time. Each member is a static final boolean or String
 * set from a literal, so Java treats it as a compile-time constant and copies its value into every
 * class that reads it. A changed value therefore takes effect only once those reading classes are
 * recompiled too.
 */
package cn.com.miverel.app;

public final class Const {
    // 是否加密请求数据
    public static final boolean AES_OR_NOT = true;

    public static final String VALUE_URL_SERVER = "";

    /**
     * Unlike VALUE_URL_SERVER, this holds a complete address that already ends in the path of a
     * .cls resource, not a base to append to.
     */
    public static final String VALUE_URL_LOAD_HOSPITAL =
            "http://portal.example/dthealth/web/MHC.PublicService.cls";

    /* 医院服务接口 */

    /**
     * 20101, 病人信息 20102, 患者绑定/解绑 20103, 登录 20104, 修改密码 20105, 忘记密码 20109, 发送验证码
     */
    public static final String BIZ_CODE_PATINFO = "20101";
    /**
     * Business codes are kept as five-digit String literals rather than ints, so callers pass and
     * compare them as text; keep that form when adding one.
     */
    public static final String BIZ_CODE_BIND_OR_CANCEL = "20102";
    public static final String BIZ_CODE_LOGIN = "20103";
    public static final String BIZ_CODE_UPDATE_PSW = "20104";
    public static final String BIZ_CODE_LOSE_PSW = "20105";
    public static final String BIZ_CODE_SEND_CODE = "20109";


    /**
     * 20201, 科室列表数据 20202, 二级科室列表数据 20203, 专家信息 20204, 排班信息
     */
    public static final String BIZ_CODE_LIST_Department_1 = "20201";
    public static final String BIZ_CODE_LIST_Department_2 = "20202";
    public static final String BIZ_CODE_LIST_DOCTOR = "20203";// 专家
    public static final String BIZ_CODE_LIST_DOCTOR_DUTY = "20204";// 排班

    /**
     * These three codes follow 20204 in sequence and all name OPRegisterInfo, the registration
     * record entity in the entity package.
     */
    public static final String BIZ_CODE_POST_OPRegisterInfo = "20205";// 注册在请求
    public static final String BIZ_CODE_LIST_OPRegisterInfo = "20206";// 注册在请求
    public static final String BIZ_CODE_CANCEL_OPRegisterInfo = "20207";// 取消注册在请求

    /**
     * 20208,预约申请
     */
    public static final String BIZ_CODE_APPLY_APPOINTMENT = "20208";// 预约申请
    /**
     * 20209,获取预约记录
     */
    public static final String BIZ_CODE_LIST_APPOINTMENT = "20209";//获取预约记录
    /**
     * 20210,取消预约
     */
    public static final String BIZ_CODE_CANCEL_APPOINTMENT = "20210";//取消预约
    /**
     * 20211,获取预约单号
     */
    public static final String BIZ_CODE_GET_APPOINTMENT_NO = "20211";//获取预约单号

    /**
     * The favourite-doctor save, list and delete codes continue the 202xx sequence straight after
     * 20211.
     */
    public static final String BIZ_CODE_SAVE_FAVE_DOCTOR = "20212";//保存收藏医生
    public static final String BIZ_CODE_LIST_FAVE_DOCTOR = "20213";//收藏医生列表
    public static final String BIZ_CODE_DEL_FAVE_DOCTOR  = "20214";//取消收藏医生



    /**
     * 20301, 检验单列表 20302, 检验单列表数据 20501, 处方列表数据 20502, 处方明细/处方预览 20601
     * 门诊未缴费信息表头 20602 门诊账单明细 20701 病历摘要 20712 设置HIS结算信息
     */
    public static final String BIZ_CODE_LReportList = "20301";// 获取检验单列表
    public static final String BIZ_CODE_LReportList_ITEM = "20302";// 获取检验明细数据
    public static final String BIZ_CODE_PrescList = "20501";// 处方列表
    public static final String BIZ_CODE_PrescOrder_detail = "20502";// 处方列表明细
    public static final String BIZ_CODE_LIST_OPAdmInfo = "20601";// 门诊未缴费信息表头
    public static final String BIZ_CODE_LIST_TarCateItem = "20602";// 获取门诊账单明细
    public static final String BIZ_CODE_LIST_TarOrdItem = "20603";// 门诊收费的列表

    public static final String BIZ_CODE_CHARGE_OPAdmInfo = "20604";// 门诊/住院 列表查询

    public static final String BIZ_CODE_CHARGE_LOG_HIS = "20605";// HIS日志

    public static final String BIZ_CODE_LIST_Diagnosis = "20701";// 病历摘要
    public static final String BIZ_CODE_LIST_OPBillSetTradeNo = "20712";// 设置HIS结算信息
    /**
     * The codes here are not sorted: 20709 follows 20712, and the lock-order code below is 20226,
     * from the 202xx range, though it sits among 207xx codes.
     */
    public static final String BIZ_CODE_LIST_QurryLockOrder = "20709";// HIS查询锁定
    public static final String BIZ_CODE_LIST_LockOrder = "20226";// 锁单


    /**
     * 20401, 检查项目列表 20402, 检查项目列表明细
     */
    public static final String BIZ_CODE_RisReportList = "20401"; // 检查单列表
    public static final String BIZ_CODE_RisReportList_detail = "20402";// 检查明细

    /**
     * 20801,获取uniquid
     */
    public static final String BIZ_CODE_GUID = "20801"; // 获取uniquid

    /**
     * 20224, 支付宝/微信
     */
    public static final String BIZ_CODE_LIST_AliPay = "20224"; // 支付宝或者微信



    /**
     * 20901,满意度类别
     */
    public static final String BIZ_CODE_LIST_SURVEY = "20901"; // 满意度类别


    /**
     * 20902,满意度类别评分
     */
    public static final String BIZ_CODE_POST_SURVEY = "20902"; // 满意度类别评分


    /**
     * 20130, GetAppVersion 检测版本信息
     */
    public static final String BIZ_CODE_GetAppVersion = "20130";// 检测版本信息

    /**
     * 10101, 检测版本信息 10102, 版本信息查询
     */
    public static final String BIZ_CODE_CHECK_VERSION = "10101";// 检测版本
    public static final String BIZ_CODE_QUERY_VERSION = "10102";// 版本信息查询

    /**
     * Shares the 10xxx prefix with the version codes above, unlike the 20xxx hospital service
     * codes.
     */
    public static final String BIZ_CODE_LIST_HOSPITAL = "10001";

    // 挂号状态
    public static final String CODE_GUAHAO_NORMAL = "A";// 正常，可支付
    /**
     * Each status is one uppercase letter held as a String rather than a char, so it can be
     * compared with equals against a text field such as OPRegisterInfo.registerState.
     */
    public static final String CODE_GUAHAO_GO_LEAVE = "D";// 就诊
    public static final String CODE_GUAHAO_ADM_FINISH = "F";// 结束就诊
    public static final String CODE_GUAHAO_CANCELL = "C";// 取消
    public static final String SCHEDULE_TYPE = "N";

    // 推送消息，检验、检查、缴费、系统消息
    public static final String CODE_MSG_LIS = "lis";
    public static final String CODE_MSG_RIS = "ris";
    public static final String CODE_MSG_CHARGE = "charge";
    public static final String CODE_MSG_SYS = "sys";

    // for default hospital's last choice
    public static final String KEY_DEFAULT_HOS_ID = "HOSPITAL_ID";
    public static final String KEY_DEFAULT_HOS_NAME = "HOS_NAME";

    /*---------------------BEGIN 动态更换tab栏的相关数据 ---------------------*/
    public static final String KEY_XML_HOSPITAL = "KEY_DATA_HOSPITAL";
    /**
     * The tab keys share the KEY_TAB_ prefix and differ only by the suffix 0, 1, 2 or MORE;
     * KEY_XML_HOSPITAL's text differs from its constant name.
     */
    public static final String KEY_TAB_ID = "KEY_TAB_ID";
    public static final String KEY_TAB_0 = "KEY_TAB_0";
    public static final String KEY_TAB_1 = "KEY_TAB_1";
    public static final String KEY_TAB_2 = "KEY_TAB_2";
    public static final String KEY_TAB_MORE = "KEY_TAB_MORE";
    /*---------------------END 动态更换tab栏的相关数据 ---------------------*/

}
